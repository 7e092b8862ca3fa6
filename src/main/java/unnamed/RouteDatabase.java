/*
 * Stores routes and folders in the SQLite file "routes.db", spread over four tables: "routes" (one
 * row per route or folder), "routepoints", "routecontour" and "instructions", with the last three
 * linked to a route by route_id. One shared instance is reached through getInstance. Reads build
 * Route objects in queryRouteItems, and separate loaders fetch the points, contour and
 * instructions of one id. The multi-table writes (insertRoute, saveImportedRoute, updateRoute,
 * deleteRoute) run inside a transaction, so a route row and its child rows change together. Export
 * turns stored ids into RouteRecords for a format writer, import stores the first segment of a
 * parsed file, and updateRouteValues tells registered listeners about a changed row.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.miberen.mallorca.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.xml.sax.SAXException;

/**
 * Acts both as the export source for stored routes and as the provider of its open database, which
 * getDatabase hands out as the same connection it uses itself.
 */
public final class RouteDatabase implements TrackExporter2, DatabaseProvider {
    /**
     * Shared instance holder, built with the constructor reference; getInstance passes the
     * caller's context to it.
     */
    public static final SingletonHolder<RouteDatabase> holder;

    static {
        SingletonHolder<RouteDatabase> factory = new SingletonHolder<>(RouteDatabase::new);
        holder = factory;
    }

    public static RouteDatabase getInstance(Context context) {
        return holder.getInstance(context);
    }

    /**
     * Opened writable once in the constructor and used by every query and transaction here, so
     * transactions begun by deleteRoutes and deleteRoute nest on this one connection.
     */
    public final SQLiteDatabase database;
    /**
     * Raw list of WaypointListener; every read and write of it synchronizes on the list itself,
     * and notification works on a copy taken under that lock.
     */
    public final ArrayList listeners;
    /**
     * Application context, kept so that holding the shared instance does not keep the caller's
     * activity alive; duplicateRoute reads localized strings from it.
     */
    public final Context appContext;

    /**
     * Projection for queryRouteItems, which reads each of these columns by name; a name missing
     * from the table makes the query fail, and queryRouteItems then returns an empty list.
     */
    public static final String[] routeColumns = {
            "_id", "name", "activity", "desc", "icon", "distance", "points", "time",
            "rtime", "elev", "src", "provider", "profile", "instrRef", "imported",
            "itemType", "parentId", "global_id"
    };

    /**
     * Includes "label", which parsePoint reads when present; loadRoutePoints and
     * getFirstRoutePoint use this projection.
     */
    public static final String[] routePointColumns = {
            "route_id", "lat", "lon", "alt", "label"
    };

    /**
     * Contour rows carry altitude but no label.
     */
    public static final String[] contourColumns = {
            "route_id", "lat", "lon", "alt"
    };

    /**
     * Projection shared by loadInstructions and the instruction check in queryRouteItems.
     */
    public static final String[] instructionColumns = {
            "_id", "route_id", "txt", "distance", "rtime", "interval", "sign", "exit_no", "turn_angle"
    };

    public RouteDatabase(Context context) {
        // Only the application context is kept, for the reason given on appContext.
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
        // getWritableDatabase opens, creates or upgrades the file on the calling thread, so the
        // first getInstance call does disk work.
        SQLiteDatabase writableDatabase = new WaypointOpenHelper(applicationContext, "routes.db", (SQLiteDatabase.CursorFactory) null, 14, 8).getWritableDatabase();
        this.database = writableDatabase;
        this.listeners = new ArrayList();
    }

    /**
     * Reads lat, lon and alt by column name from the row the cursor is on, so it works with any
     * projection containing them. "label" is optional: when the column is absent,
     * getColumnIndexOrThrow throws and the exception is ignored. A null or empty label is not
     * stored as an extra.
     */
    public static GeoPoint parsePoint(Cursor cursor) {
        double latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("lat"));
        double longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("lon"));
        float altitude = cursor.getFloat(cursor.getColumnIndexOrThrow("alt"));
        GeoPoint geoPoint = new GeoPoint(latitude, longitude, altitude);
        try {
            String label = cursor.getString(cursor.getColumnIndexOrThrow("label"));
            if (label != null && label.length() > 0) {
                geoPoint.putExtra("label", label);
            }
        } catch (Exception e) {
        }
        return geoPoint;
    }

    @Override
    public final File export(Context context, ExportFormat exportFormat, File file, String str, long[] jArr) {
        // Each getClass call fails fast with a NullPointerException on a null argument; str is not
        // checked here.
        context.getClass();
        exportFormat.getClass();
        file.getClass();
        jArr.getClass();
        if (jArr.length == 0) {
            return null;
        }
        ArrayList positions = new ArrayList();
        ArrayList metaData = new ArrayList();
        for (long j : jArr) {
            Route route = getRouteById(j);
            if (route != null) {
                ArrayList loadRoutePointsById = loadRoutePoints(j);
                ArrayList contourPoints = loadContour(j);
                // the contour describes the shape best, the route points serve as fallback
                ArrayList shapePoints = contourPoints == null ? loadRoutePointsById : contourPoints;
                // The bounding box is computed from the same points chosen as the shape, so it
                // matches the contour whenever one exists.
                BoundingBox data = BoundingBox.fromPoints(shapePoints);
                positions.add(new RouteRecord(route, data, loadRoutePointsById, contourPoints, null));
                metaData.add(route);
            }
        }
        String fileName = FileNameBuilder.build(str, exportFormat);
        File file3 = new File(file, fileName);
        // The mapping depends on the declaration order of ExportFormat's constants; reordering
        // them changes which writer a format gets.
        int ordinal = exportFormat.ordinal();
        PlainValueFacade trackExporter;
        if (ordinal != 0) {
            if (ordinal == 1) {
                trackExporter = new ExportWriter(1);
            } else if (ordinal == 2) {
                trackExporter = new KmlExporter();
            } else {
                trackExporter = null;
            }
        } else {
            String string = context.getString(R.string.app_name);
            string.getClass();
            trackExporter = new TrackExporter(string);
        }
        if (trackExporter != null) {
            trackExporter.writeFile(context, file3, positions, null);
            return file3;
        }
        // Ordinals above 2 have no writer and end here.
        Errors.throwNoWhenBranch();
        return null;
    }

    /**
     * Synchronized on the list so a registration cannot interleave with the copy taken in
     * updateRouteValues.
     */
    public final void addListener(WaypointListener waypointListener) {
        waypointListener.getClass();
        synchronized (this.listeners) {
            this.listeners.add(waypointListener);
        }
    }

    @Override
    public final SQLiteDatabase getDatabase() {
        return this.database;
    }

    /**
     * A folder is a routes row with itemType 1, the localized "folder" text as description, the
     * current time and no points. The new row id is not returned.
     */
    public final void insertFolder(Context context, String str) {
        str.getClass();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", str);
        contentValues.put("desc", context.getString(R.string.folder));
        contentValues.put("time", Long.valueOf(System.currentTimeMillis()));
        contentValues.put("itemType", 1);
        this.database.insert("routes", "name", contentValues);
    }

    /**
     * Copies route j under a new name: "Name (reversed)" when z is true, otherwise the localized
     * copy_of_0 text with the old name. Returns the new id, or -1 when the route does not exist or
     * has no points. When reversing, the points are reversed, and the contour is reversed only if
     * it has entries; the bounding box then comes from the contour. Without reversing, the contour
     * is copied as loaded and the box comes from the points.
     */
    public final long duplicateRoute(boolean z, long j) {
        Route routeById = getRouteById(j);
        if (routeById != null) {
            StringBuilder stringBuilder = new StringBuilder();
            String str = routeById.name;
            Context context = this.appContext;
            if (z) {
                stringBuilder.append(str);
                stringBuilder.append(" (");
                stringBuilder.append(context.getString(R.string.reversed));
                stringBuilder.append(")");
            } else {
                stringBuilder.append(context.getString(R.string.copy_of_0, str));
            }
            String string = stringBuilder.toString();
            // Renaming changes only the Route object just read; the source row keeps its name.
            routeById.name = string;
            BoundingBox mapArchiveBuilder = new BoundingBox();
            ArrayList loadRoutePoints = loadRoutePoints(j);
            ArrayList contour = loadContour(j);
            if (!loadRoutePoints.isEmpty()) {
                if (z) {
                    Collections.reverse((List<?>) loadRoutePoints);
                }
                if (!z || contour == null || contour.isEmpty()) {
                    BoundingBox data = BoundingBox.fromPoints(loadRoutePoints);
                    mapArchiveBuilder.set(data);
                } else {
                    Collections.reverse(contour);
                    BoundingBox data2 = BoundingBox.fromPoints(contour);
                    mapArchiveBuilder.set(data2);
                }
                // insertRoute gives the copy its own id, uuid and time, and the instructions slot
                // is null, so the copy stores no instructions and no instrRef.
                return insertRoute(new RouteRecord(routeById, mapArchiveBuilder, loadRoutePoints, contour, null));
            }
        }
        return -1;
    }

    /**
     * Removes the route row and its child rows by id. Exceptions are swallowed: when a delete
     * throws, setTransactionSuccessful is skipped and endTransaction rolls back, but the caller
     * gets no signal. Rows whose parentId holds this id are left as they are.
     */
    public final void deleteRoute(long j) {
        SQLiteDatabase sQLiteDatabase = this.database;
        try {
            // When called from deleteRoutes this transaction is nested, and on Android an
            // unsuccessful nested transaction makes the outer one roll back at its end as well.
            sQLiteDatabase.beginTransaction();
            String[] strArr = {Long.toString(j)};
            sQLiteDatabase.delete("routes", "_id=?", strArr);
            // The route row, its points, its contour and its instructions go in one transaction. A
            // failure is logged and all four deletes roll back.
            sQLiteDatabase.delete("routepoints", "route_id=?", strArr);
            sQLiteDatabase.delete("routecontour", "route_id=?", strArr);
            sQLiteDatabase.delete("instructions", "route_id=?", strArr);
            sQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            sQLiteDatabase.endTransaction();
        }
    }

    /**
     * Wraps all deletes in one outer transaction around the nested ones in deleteRoute. If any
     * single delete fails, its nested transaction stays unmarked and the whole batch rolls back at
     * the final endTransaction, even though this method still marks success.
     */
    public final void deleteRoutes(long[] jArr) {
        SQLiteDatabase sQLiteDatabase = this.database;
        try {
            sQLiteDatabase.beginTransaction();
            for (long j : jArr) {
                deleteRoute(j);
            }
            sQLiteDatabase.setTransactionSuccessful();
        } finally {
            sQLiteDatabase.endTransaction();
        }
    }

    /**
     * Builds "str N" for the smallest N from 1 to 998 not already used by any row, folders
     * included. Existing names are compared trimmed and lower-cased. Example: with "Hike 1" and
     * "hike 2" stored, "Hike" yields "Hike 3", keeping the caller's case. When every number is
     * taken, str comes back unchanged without a number.
     */
    public final String uniqueRouteName(String str) {
        String[] strArr = {"_id", "name"};
        ArrayList arrayList = new ArrayList();
        Cursor query = this.database.query("routes", strArr, (String) null, (String[]) null, (String) null, (String) null, (String) null);
        try {
            boolean moveToFirst = query.moveToFirst();
            if (moveToFirst) {
                do {
                    String string = query.getString(query.getColumnIndexOrThrow("name"));
                    string.getClass();
                    arrayList.add(StringsKt.trim((CharSequence) string).toString().toLowerCase(Locale.ROOT));
                    moveToFirst = query.moveToNext();
                } while (moveToFirst);
            }
        } catch (Throwable th) {
            // Closes the cursor, keeping the original failure, before rethrowing it.
            CloseableKt.closeFinally(query, th);
            throw th;
        }
        query.close();
        StringBuilder sb = new StringBuilder(str);
        sb.append(" ");
        for (int i = 1; i < 999; i++) {
            // Remembers where the number starts, so the delete below strips just the number and
            // the next try reuses "str ".
            int length = sb.length();
            sb.append(Integer.toString(i));
            // Only the candidate is lower-cased here; the stored names were already trimmed and
            // lower-cased above.
            String lowerCase = sb.toString().toLowerCase(Locale.ROOT);
            lowerCase.getClass();
            if (!arrayList.contains(lowerCase)) {
                return sb.toString();
            }
            sb.delete(length, sb.length());
        }
        return str;
    }

    /**
     * The query has a limit of "1" and no ORDER BY, so the result is the row SQLite yields first;
     * null when the route has no points.
     */
    public final GeoPoint getFirstRoutePoint(long j) {
        String[] strArr = {String.valueOf(j)};
        Cursor query = this.database.query("routepoints", routePointColumns, "route_id=?", strArr, (String) null, (String) null, (String) null, "1");
        GeoPoint geoPoint = null;
        try {
            if (query.moveToFirst()) {
                geoPoint = parsePoint(query);
            }
        } catch (Throwable th) {
            CloseableKt.closeFinally(query, th);
            throw th;
        }
        query.close();
        return geoPoint;
    }

    /**
     * Returns null rather than an empty list when the route has no contour rows. export,
     * insertRoute and duplicateRoute rely on that null to fall back to the route points.
     */
    public final ArrayList loadContour(long j) {
        String[] strArr = {String.valueOf(j)};
        Cursor query = this.database.query("routecontour", contourColumns, "route_id=?", strArr, (String) null, (String) null, (String) null);
        ArrayList contour = null;
        try {
            ArrayList arrayList = new ArrayList();
            while (query.moveToNext()) {
                double latitude = query.getDouble(query.getColumnIndexOrThrow("lat"));
                double longitude = query.getDouble(query.getColumnIndexOrThrow("lon"));
                float altitude = query.getFloat(query.getColumnIndexOrThrow("alt"));
                arrayList.add(new GeoPoint(latitude, longitude, altitude));
            }
            if (!arrayList.isEmpty()) {
                contour = arrayList;
            }
        } catch (Throwable th) {
            CloseableKt.closeFinally(query, th);
            throw th;
        }
        query.close();
        return contour;
    }

    /**
     * Counts every row in routes, folders included. Returns -1 when compiling or running the
     * statement throws; try-with-resources closes the statement either way.
     */
    public final long countRoutes() {
        try {
            try (SQLiteStatement statement = this.database.compileStatement("SELECT COUNT(_id) FROM routes")) {
                return statement.simpleQueryForLong();
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /** The route to share with its points; null when there is none. */
    public final Route getRouteWithPoints(long j) {
        // Delegates to getRouteById, so the result carries the row's fields and the contour and
        // instruction flags; points are read by loadRoutePoints.
        return getRouteById(j);
    }

    /**
     * The first match or null. A failed query also gives null, because queryRouteItems returns an
     * empty list then.
     */
    public final Route getRouteById(long j) {
        return (Route) CollectionsKt.firstOrNull(queryRouteItems("_id=?", (String) null, (String) null, new String[]{String.valueOf(j)}));
    }

    /**
     * Runs a routes query with selection str, its args strArr, extra ordering str2 and limit str3,
     * and builds one Route per row. Each row costs two more queries to set hasContour and
     * hasInstructions. A failure while building the query returns an empty list. A failure while
     * reading rows returns the routes built so far.
     */
    public final ArrayList queryRouteItems(String str, String str2, String str3, String[] strArr) {
        SQLiteDatabase db = this.database;
        ArrayList list = new ArrayList();
        String[] contourProjection;
        Cursor cursor;
        try {
            contourProjection = new String[]{"route_id", "lat", "lon"};
            // folders come first
            StringBuilder orderBy = new StringBuilder("itemType DESC");
            if (str2 != null) {
                orderBy.append(", ");
                orderBy.append(str2);
            }
            cursor = db.query("routes", routeColumns, str, strArr, (String) null, (String) null, orderBy.toString(), str3);
        } catch (Exception e) {
            return list;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    Route route = new Route(name, id);
                    route.activity = cursor.getString(cursor.getColumnIndexOrThrow("activity"));
                    route.description = cursor.getString(cursor.getColumnIndexOrThrow("desc"));
                    // The icon value is read and discarded; it is not stored on the Route.
                    cursor.getInt(cursor.getColumnIndexOrThrow("icon"));
                    route.distance = cursor.getDouble(cursor.getColumnIndexOrThrow("distance"));
                    route.pointCount = cursor.getInt(cursor.getColumnIndexOrThrow("points"));
                    route.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                    route.rtime = cursor.getLong(cursor.getColumnIndexOrThrow("rtime"));
                    // "imported" is likewise read and not kept.
                    cursor.getInt(cursor.getColumnIndexOrThrow("imported"));
                    route.parentId = cursor.getLong(cursor.getColumnIndexOrThrow("parentId"));
                    // Any positive itemType counts as a folder; insertFolder writes 1.
                    route.isFolder = cursor.getInt(cursor.getColumnIndexOrThrow("itemType")) > 0;
                    route.elevation = cursor.getInt(cursor.getColumnIndexOrThrow("elev"));
                    route.source = cursor.getInt(cursor.getColumnIndexOrThrow("src"));
                    route.provider = cursor.getString(cursor.getColumnIndexOrThrow("provider"));
                    route.profile = cursor.getString(cursor.getColumnIndexOrThrow("profile"));
                    String instrRef = cursor.getString(cursor.getColumnIndexOrThrow("instrRef"));
                    // Only the exact text "end" selects EndSegment; any other value, null
                    // included, gives StartSegment.
                    InstructionReference reference = InstructionReference.EndSegment;
                    if (!Objects.equals(instrRef, "end")) {
                        reference = InstructionReference.StartSegment;
                    }
                    route.instrRef = reference;
                    // A route counts as having elevation only when elev is positive.
                    route.hasElevation = route.elevation > 0;
                    route.hasContour = false;
                    // Only whether any contour row exists matters here; all rows for the id are
                    // fetched just for that check.
                    Cursor contourCursor = db.query("routecontour", contourProjection, "route_id=?", new String[]{String.valueOf(id)}, (String) null,
                            (String) null, (String) null, (String) null);
                    if (contourCursor != null) {
                        if (contourCursor.moveToFirst() && contourCursor.getCount() > 0) {
                            route.hasContour = true;
                        }
                        contourCursor.close();
                    }
                    // A failing instruction query leaves hasInstructions unchanged instead of
                    // aborting the whole list.
                    Cursor instructionCursor = null;
                    try {
                        instructionCursor = db.query("instructions", instructionColumns, "route_id=?", new String[]{String.valueOf(id)},
                                (String) null, (String) null, (String) null, (String) null);
                        if (instructionCursor != null && instructionCursor.moveToFirst() && instructionCursor.getCount() > 0) {
                            route.hasInstructions = true;
                        }
                    } catch (Exception e) {
                    } finally {
                        if (instructionCursor != null) {
                            instructionCursor.close();
                        }
                    }
                    list.add(route);
                } while (cursor.moveToNext());
            }
        } catch (Throwable th) {
            // closeFinally closes the cursor and rethrows, and the catch turns an Exception into
            // the partial result.
            try {
                CloseableKt.closeFinally(cursor, th);
                throw th;
            } catch (Exception e) {
                return list;
            }
        }
        try {
            cursor.close();
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Returns null, not an empty list, for an empty id list. Otherwise it builds one placeholder
     * per id, so three ids give "_id IN (?, ?, ?)" with three string args. Results follow
     * queryRouteItems' ordering, not the input order.
     */
    public final ArrayList getRoutesByIds(List<Long> list) {
        String obj;
        list.getClass();
        if (list.isEmpty()) {
            return null;
        }
        int size = list.size();
        String[] strArr = new String[size];
        StringBuilder sb2 = new StringBuilder("_id IN (");
        for (int i = 0; i < size; i++) {
            sb2.append("?");
            if (i < size - 1) {
                sb2.append(", ");
            }
            strArr[i] = String.valueOf(list.get(i).longValue());
        }
        sb2.append(")");
        obj = sb2.toString();
        obj.getClass();
        return queryRouteItems(obj, (String) null, (String) null, strArr);
    }

    /**
     * Returns null when the route has no instructions, otherwise one Instruction per row. The sign
     * is stored as an index into Sign.ENTRIES, matching the ordinal written by insertRoute, so the
     * order of Sign constants must stay fixed. The interval is stored as "start;end": "12;30"
     * gives intervalStart 12 and intervalEnd 30. exit_no and turn_angle are read only when the
     * sign's code is 11 or 12.
     */
    public final ArrayList loadInstructions(long j) {
        String[] strArr = {String.valueOf(j)};
        Cursor query = this.database.query("instructions", instructionColumns, "route_id =?", strArr, (String) null, (String) null, (String) null);
        ArrayList arrayList = null;
        try {
            ArrayList arrayList2 = new ArrayList();
            if (query.moveToFirst()) {
                do {
                    Instruction instruction = new Instruction();
                    instruction.id = query.getLong(query.getColumnIndexOrThrow("_id"));
                    instruction.text = query.getString(query.getColumnIndexOrThrow("txt"));
                    instruction.distance = query.getDouble(query.getColumnIndexOrThrow("distance"));
                    instruction.rtime = query.getLong(query.getColumnIndexOrThrow("rtime"));
                    // An index outside Sign.ENTRIES throws here, and the exception propagates
                    // after the cursor is closed.
                    Sign sign = Sign.ENTRIES.toArray(new Sign[0])[query.getInt(query.getColumnIndexOrThrow("sign"))];
                    sign.getClass();
                    instruction.sign = sign;
                    String string = query.getString(query.getColumnIndexOrThrow("interval"));
                    int[] iArr = null;
                    if (string != null) {
                        // A limit of 0 means no limit on parts; a part that is not an integer
                        // makes parseInt throw.
                        List split = StringsKt.split(string, new char[]{';'}, false, 0);
                        int size = split.size();
                        iArr = new int[size];
                        for (int k = 0; k < size; k++) {
                            iArr[k] = Integer.parseInt((String) split.get(k));
                        }
                    }
                    if (iArr != null) {
                        // Needs at least two parts; a value without ';' has one part, and reading
                        // index 1 throws.
                        instruction.intervalStart = iArr[0];
                        instruction.intervalEnd = iArr[1];
                    }
                    int i = instruction.sign.code;
                    if (i == 11 || i == 12) {
                        instruction.exitNo = query.getInt(query.getColumnIndexOrThrow("exit_no"));
                        instruction.turnAngle = query.getDouble(query.getColumnIndexOrThrow("turn_angle"));
                    }
                    arrayList2.add(instruction);
                } while (query.moveToNext());
                arrayList = arrayList2;
            }
        } catch (Throwable th) {
            CloseableKt.closeFinally(query, th);
            throw th;
        }
        query.close();
        return arrayList;
    }

    /**
     * Never null: a route without points gives an empty list. There is no ORDER BY, so the points
     * come in the order SQLite returns them.
     */
    public final ArrayList loadRoutePoints(long j) {
        String[] strArr = {String.valueOf(j)};
        Cursor query = this.database.query("routepoints", routePointColumns, "route_id=?", strArr, (String) null, (String) null, (String) null);
        ArrayList arrayList;
        try {
            arrayList = new ArrayList();
            while (query.moveToNext()) {
                arrayList.add(parsePoint(query));
            }
        } catch (Throwable th) {
            CloseableKt.closeFinally(query, th);
            throw th;
        }
        query.close();
        return arrayList;
    }

    /**
     * Picks an importer by format ordinal: 0 is GpxImporter(0, true), 1 is KmlImporter, 2 is
     * GpxImporter(1, false) and 3 is GpxImporter(false, false). Only the first segment of the
     * first track is stored, through saveImportedRoute. The result is null for other ordinals, a
     * SAX parse error (logged), no tracks, an invalid first track or an empty first segment. A
     * null name falls back to the localized "route" text.
     */
    public final long[] importRoute(Context context, ExportFormat exportFormat, Uri uri, String str, ProgressCallback progressCallback, ImportOptions importOptions) throws IOException, JSONException {
        GeoImporter appSpecificsProvider;
        uri.getClass();
        int ordinal = exportFormat.ordinal();
        if (ordinal == 0) {
            GpxImporter gpxImporter = new GpxImporter(0, true);
            appSpecificsProvider = gpxImporter;
        } else if (ordinal == 1) {
            KmlImporter kmlImporter = new KmlImporter();
            appSpecificsProvider = kmlImporter;
        } else if (ordinal == 2) {
            GpxImporter gpxImporter2 = new GpxImporter(1, false);
            appSpecificsProvider = gpxImporter2;
        } else if (ordinal == 3) {
            GpxImporter gpxImporter3 = new GpxImporter(false, false);
            appSpecificsProvider = gpxImporter3;
        } else {
            appSpecificsProvider = null;
        }
        if (appSpecificsProvider != null) {
            TrackSegment trackSegment;
            boolean valid;
            try {
                ImportResult importResult = new ImportResult();
                // The importer fills importResult from the uri and reports progress through the
                // callback.
                appSpecificsProvider.importInto(context, importResult, uri, progressCallback);
                ArrayList tracks = importResult.getTracks();
                if (tracks.isEmpty()) {
                    return null;
                }
                trackSegment = (TrackSegment) tracks.get(0);
                // Validity is checked before any segment is read.
                valid = trackSegment.isValid();
            } catch (SAXException sAXException) {
                LogTags.error(sAXException.getLocalizedMessage());
                return null;
            }
            ArrayList segments = trackSegment.segments;
            if (!valid) {
                return null;
            }
            Collection firstPoints = ((SegmentData) CollectionsKt.first(segments)).points;
            if (firstPoints != null && !firstPoints.isEmpty()) {
                ArrayList points = ((SegmentData) CollectionsKt.first(segments)).points;
                points.getClass();
                if (str == null) {
                    String string = context.getString(R.string.route);
                    string.getClass();
                    str = string;
                }
                return saveImportedRoute(points, str, importOptions.simplify);
            }
            return null;
        }
        return null;
    }

    /**
     * Stores one imported route and returns a one-element array with its new id, or null when
     * anything throws, in which case the transaction rolls back. Distance is always taken from the
     * full point list. With simplify set, the simplified points become route points, the originals
     * go to the contour and the name gets " (DP)". For example, 1200 points simplified to 80 give
     * points=80, 80 routepoints rows and 1200 routecontour rows. Only lat and lon are written, not
     * altitude.
     */
    public final long[] saveImportedRoute(ArrayList<TrackPoint> arrayList, String str, boolean importOptions2) {
        ArrayList<TrackPoint> arrayList3 = arrayList;
        SQLiteDatabase db = this.database;
        double measure = GeoCalc.totalDistance(arrayList3);
        // When simplifying, this empty list is replaced by the simplifier output below.
        ArrayList<TrackPoint> arrayList4 = importOptions2 ? new ArrayList<>() : arrayList3;
        // when simplifying, the original points are kept as contour
        ArrayList<TrackPoint> arrayList5 = importOptions2 ? arrayList3 : null;
        if (importOptions2) {
            // The tolerance 25.0 is passed to the simplifier as is.
            arrayList4 = new TrackSimplifier(8, new SimplifierMetric(8), new TrackPoint(0.0, 0.0)).simplify(25.0f, arrayList3);
        }
        try {
            db.beginTransaction();
            ContentValues contentValues = new ContentValues();
            // Each stored route gets a fresh random uuid.
            contentValues.put("uuid", UUID.randomUUID().toString());
            contentValues.put("name", importOptions2 ? str.concat(" (DP)") : str);
            contentValues.put("points", Integer.valueOf(arrayList4.size()));
            contentValues.put("distance", Double.valueOf(measure));
            contentValues.put("time", Long.valueOf(System.currentTimeMillis()));
            contentValues.put("imported", 1);
            long insert = db.insert("routes", "name", contentValues);
            // One ContentValues is reused for every point: route_id is set once, and lat and lon
            // are overwritten on each pass.
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("route_id", Long.valueOf(insert));
            Iterator it = arrayList4.iterator();
            it.getClass();
            while (it.hasNext()) {
                Object next = it.next();
                next.getClass();
                TrackPoint trackPoint = (TrackPoint) next;
                contentValues2.put("lat", Double.valueOf(trackPoint.latitude));
                contentValues2.put("lon", Double.valueOf(trackPoint.longitude));
                db.insert("routepoints", "route_id", contentValues2);
            }
            if (arrayList5 != null && arrayList5.size() > 0) {
                ContentValues contentValues3 = new ContentValues();
                contentValues3.put("route_id", Long.valueOf(insert));
                int size = arrayList5.size();
                for (int i = 0; i < size; i++) {
                    TrackPoint trackPoint2 = arrayList5.get(i);
                    contentValues3.put("lat", Double.valueOf(trackPoint2.latitude));
                    contentValues3.put("lon", Double.valueOf(trackPoint2.longitude));
                    db.insert("routecontour", "route_id", contentValues3);
                }
            }
            db.setTransactionSuccessful();
            return new long[]{insert};
        } catch (Exception e) {
            return null;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Synchronized for the same reason as addListener.
     */
    public final void removeListener(WaypointListener waypointListener) {
        waypointListener.getClass();
        synchronized (this.listeners) {
            this.listeners.remove(waypointListener);
        }
    }

    /**
     * Writes a RouteRecord as a new route with its points, contour and instructions in one
     * transaction, and returns the new id, or -1 when anything throws (everything rolls back). The
     * stored time is now and imported is 0. profile is written only when non-null, desc only when
     * non-blank, and instrRef only when there are instructions.
     */
    public final long insertRoute(RouteRecord record) {
        SQLiteDatabase db = this.database;
        record.getClass();
        List<Instruction> list = record.instructions;
        List<GeoPoint> list2 = record.points;
        Route route = record.route;
        long time = System.currentTimeMillis();
        List<GeoPoint> list3 = record.contour;
        // Distance follows the drawn shape: the contour when present, otherwise the points. For
        // example, a 3-point route with a 40-point contour gets the contour's length.
        double measure = GeoCalc.totalDistance(list3 == null ? list2 : list3);
        List<Instruction> list4 = list;
        try {
            db.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put("uuid", UUID.randomUUID().toString());
            contentValues.put("name", route.name);
            contentValues.put("points", list2.size());
            contentValues.put("distance", measure);
            contentValues.put("rtime", route.rtime);
            contentValues.put("time", time);
            contentValues.put("imported", 0);
            contentValues.put("vehicle", (String) null);
            contentValues.put("ascend", Double.valueOf(record.ascend));
            contentValues.put("descend", Double.valueOf(record.descend));
            contentValues.put("elev", route.elevation);
            contentValues.put("src", route.source);
            contentValues.put("provider", route.provider);
            String str2 = route.profile;
            if (str2 != null) {
                contentValues.put("profile", str2);
            }
            boolean z = false;
            if (list4 != null && !list4.isEmpty()) {
                z = true;
            }
            if (z) {
                contentValues.put("instrRef", route.instrRef.code);
            }
            contentValues.put("parentId", route.parentId);
            String str3 = route.description;
            if (str3 != null) {
                if (!StringsKt.isBlank(str3)) {
                    contentValues.put("desc", route.description);
                }
            }
            long routeId = db.insert("routes", "name", contentValues);
            if (!list2.isEmpty()) {
                ContentValues v = new ContentValues();
                v.put("route_id", routeId);
                // Only lat and lon go into routepoints here; labels and altitude are not written.
                for (GeoPoint point : list2) {
                    v.put("lat", point.latitude);
                    v.put("lon", point.longitude);
                    db.insert("routepoints", "route_id", v);
                }
            }
            if (list3 != null && !list3.isEmpty()) {
                ContentValues contentValues2 = new ContentValues();
                contentValues2.put("route_id", routeId);
                list3.getClass();
                // Contour rows keep altitude, which loadContour reads back.
                for (GeoPoint geoPoint : list3) {
                    contentValues2.put("lat", geoPoint.latitude);
                    contentValues2.put("lon", geoPoint.longitude);
                    contentValues2.put("alt", geoPoint.altitude);
                    db.insert("routecontour", "route_id", contentValues2);
                }
            }
            if (list4 != null && !list4.isEmpty()) {
                ContentValues contentValues3 = new ContentValues();
                contentValues3.put("route_id", routeId);
                list4.getClass();
                for (Instruction instruction : list4) {
                    contentValues3.put("txt", instruction.text);
                    contentValues3.put("rtime", instruction.rtime);
                    contentValues3.put("distance", instruction.distance);
                    // Encodes the interval as "start;end", for example 12 and 30 as "12;30", the
                    // form loadInstructions splits on ';'.
                    int[] iArr = {instruction.intervalStart, instruction.intervalEnd};
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < 2; i++) {
                        stringBuilder.append(Integer.toString(iArr[i]));
                        if (i < 1) {
                            stringBuilder.append(';');
                        }
                    }
                    contentValues3.put("interval", stringBuilder.toString());
                    // The ordinal is stored; loadInstructions turns it back by indexing
                    // Sign.ENTRIES.
                    contentValues3.put("sign", instruction.sign.ordinal());
                    Sign sign = instruction.sign;
                    if (sign == Sign.UseRoundabout || sign == Sign.UseRoundaboutLeft) {
                        contentValues3.put("exit_no", instruction.exitNo);
                        contentValues3.put("turn_angle", instruction.turnAngle);
                    }
                    db.insert("instructions", "route_id", contentValues3);
                }
            }
            db.setTransactionSuccessful();
            return routeId;
        } catch (Exception e) {
            return -1;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces route.id's name, point count, distance and time, and all of its point rows, with
     * the given list. Other columns and the contour are untouched. Point labels are stored.
     * Returns route.id, or -1 after a rollback when anything throws.
     */
    public final long updateRoute(Route route, List<GeoPoint> list) {
        SQLiteDatabase db = this.database;
        route.getClass();
        list.getClass();
        try {
            String[] args = new String[1];
            int ai = 0;
            args[ai] = String.valueOf(route.id);
            db.beginTransaction();
            long time = System.currentTimeMillis();
            // Distance is recomputed from the new points only, even if the route has a contour.
            double measure = GeoCalc.totalDistance(list);
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", route.name);
            contentValues.put("points", list.size());
            contentValues.put("distance", measure);
            contentValues.put("time", time);
            db.update("routes", contentValues, "_id=?", args);
            db.delete("routepoints", "route_id=?", args);
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("route_id", route.id);
            for (GeoPoint geoPoint : list) {
                contentValues2.put("lat", geoPoint.latitude);
                contentValues2.put("lon", geoPoint.longitude);
                // Removing "label" when the point has none keeps the reused ContentValues from
                // carrying the previous point's label into this row.
                String label = (String) geoPoint.getExtra("label");
                if (label != null) {
                    contentValues2.put("label", label);
                } else {
                    contentValues2.remove("label");
                }
                db.insert("routepoints", "route_id", contentValues2);
            }
            db.setTransactionSuccessful();
            return route.id;
        } catch (Exception e) {
            return -1;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes each route's parentId in one transaction. An exception inside the loop is swallowed
     * and success is still marked, so the updates made before the failure are committed and the
     * rest are skipped.
     */
    public final void updateParents(List<Route> list) {
        SQLiteDatabase db;
        ContentValues values;
        list.getClass();
        db = this.database;
        db.beginTransaction();
        try {
            try {
                values = new ContentValues();
                for (Route route : list) {
                    values.put("parentId", Long.valueOf(route.parentId));
                    db.update("routes", values, "_id=?", new String[]{String.valueOf(route.id)});
                }
            } catch (Exception e) {
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Applies arbitrary column values to row j and returns true when at least one row changed.
     * Only then are listeners told, with ChangeType.ROUTE and the single id. The listener list is
     * copied under the lock, and the callbacks run on the caller's thread outside it, so a
     * listener may add or remove listeners during its callback.
     */
    public final boolean updateRouteValues(long j, ContentValues contentValues) {
        String[] args = {String.valueOf(j)};
        boolean booleanValue = false;
        if (this.database.update("routes", contentValues, "_id=?", args) > 0) {
            booleanValue = true;
        }
        if (booleanValue) {
            long[] ids = {j};
            ArrayList<WaypointListener> snapshot;
            synchronized (this.listeners) {
                snapshot = new ArrayList<WaypointListener>(this.listeners);
            }
            for (WaypointListener listener : snapshot) {
                listener.onChanged(ChangeType.ROUTE, ids);
            }
        }
        return booleanValue;
    }
}
