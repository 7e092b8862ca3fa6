/*
 * Stores waypoints, folders (groups) and their photo records in SQLite and imports or exports them
 * in several file formats. The shared instance comes from the holder, and every waypoint read
 * builds Waypoint objects from rows of the "waypoints" table through queryWaypoints, while photo
 * rows live in "wp_photos" keyed by fk_wp_id. insertWaypoint signals the BackupManager;
 * updateById, updateAndNotify, updateAll and deleteWaypoints tell registered listeners, whose list
 * is guarded by synchronizing on itself. Batch writes run inside one transaction that is ended in
 * a finally block, so they commit together or roll back together.
 */
package unnamed;

import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;

import com.miberen.mallorca.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeSet;
import java.util.UUID;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.xml.sax.SAXException;

/**
 * This is the model class.
 *
 * It manages the database access for creating, updating, deleting waypoints
 * and the importing and exporting.
 */
public final class WaypointStore implements TrackExporter2, DatabaseProvider {

    /**
     * Every access synchronizes on this list; notifyDeleted copies it under the lock and calls out
     * afterwards, so a listener may add or remove listeners from inside its callback.
     */
    public final ArrayList<WaypointListener> listeners;

    /**
     * Opened once in the constructor and shared by every query and transaction of this instance.
     */
    public final SQLiteDatabase database;

    public final Context appContext;

    public final BackupManager backupManager;

    /**
     * getInstance delegates to this holder, which builds the store through the constructor
     * reference from the given Context.
     */
    public static final SingletonHolder<WaypointStore> holder;

    public static final List<ExportFormat> exportFormats;

    static {
        SingletonHolder<WaypointStore> factory = new SingletonHolder<>(WaypointStore::new);
        holder = factory;
        exportFormats = CollectionsKt.listOf(new ExportFormat[]{ExportFormat.GPX, ExportFormat.KML, ExportFormat.KMZ, ExportFormat.CSV});
    }

    public WaypointStore(Context ctx) {
        // Only the application context is kept, so the long-lived store holds no reference to an
        // activity.
        this.appContext = ctx.getApplicationContext();

        WaypointOpenHelper cpwOpenHelper = new WaypointOpenHelper(ctx, "waypoints.db", null, 15, 11);
        database = cpwOpenHelper.getWritableDatabase();

        backupManager = new BackupManager(ctx);

        listeners = new ArrayList<>();
    }

    public static WaypointStore getInstance(Context ctx) {
        return holder.getInstance(ctx);
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Projection used by queryWaypoints; each name must exist in the table, because rows are read
     * with getColumnIndexOrThrow, which throws on an unknown column.
     */
    public static final String[] columns = {
            "_id",
            "uuid",
            "name",
            "desc",
            "lat",
            "lon",
            "timestamp",
            "zoom",
            "icon",
            "hasAlt",
            "alt",
            "itemType",
            "isPinned",
            "autostop",
            "parentId"
    };

    /**
     * Queries waypoints without a limit. If bit 4 of {@code mask} is set, no order is applied.
     */
    public static ArrayList<Waypoint> query(WaypointStore store, String selection, String[] selectionArgs, String orderBy, int mask) {
        // Limit is always null. Example: mask 4 or 5 drops orderBy and leaves the row order to
        // SQLite, while mask 2 keeps orderBy.
        return store.queryWaypoints(selection, (mask & 4) != 0 ? null : orderBy, null, selectionArgs);
    }

    /**
     * Any failure to compile or run the statement returns -1 instead of throwing, so callers must
     * treat a negative count as unknown.
     */
    public long count() {
        try {
            SQLiteStatement stmt = database.compileStatement("SELECT COUNT(_id) FROM waypoints");
            try {
                return stmt.simpleQueryForLong();
            } finally {
                // Closed in finally so the compiled statement is released even when the query
                // throws.
                stmt.close();
            }
        } catch (Exception ignore) {
            return -1L;
        }
    }

    /**
     * Arguments go straight to SQLiteDatabase.query; a null selection matches every row and a null
     * limit returns all matches. The result is an empty list, never null, when nothing matches.
     */
    public ArrayList<Waypoint> queryWaypoints(String selection, String orderBy, String limit, String[] selectionArgs) {
        ArrayList<Waypoint> result = new ArrayList<>();

        Cursor c = database.query("waypoints", columns, selection, selectionArgs, null, null, orderBy, limit);
        try {

            // moveToFirst returns false on an empty cursor, which skips the do-while body
            // entirely.
            if (c.moveToFirst()) {
                do {
                    long id = c.getLong(c.getColumnIndexOrThrow("_id"));
                    String uuid = c.getString(c.getColumnIndexOrThrow("uuid"));
                    String name = c.getString(c.getColumnIndexOrThrow("name"));
                    String desc = c.getString(c.getColumnIndexOrThrow("desc"));
                    double lat = c.getDouble(c.getColumnIndexOrThrow("lat"));
                    double lon = c.getDouble(c.getColumnIndexOrThrow("lon"));
                    long time = c.getLong(c.getColumnIndexOrThrow("timestamp"));
                    int iconId = c.getInt(c.getColumnIndexOrThrow("icon"));
                    int zoom = c.getInt(c.getColumnIndexOrThrow("zoom"));
                    int itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
                    long parentId = c.getLong(c.getColumnIndexOrThrow("parentId"));
                    // Any stored value above zero counts as true; 0 counts as false.
                    boolean isPinned = c.getInt(c.getColumnIndexOrThrow("isPinned")) > 0;
                    boolean autostop = c.getInt(c.getColumnIndexOrThrow("autostop")) > 0;

                    // Only id, name, position, timestamp and zoom pass through the constructor;
                    // the remaining columns are assigned field by field below.
                    Waypoint aw = new Waypoint(id, name, lat, lon, false, time, zoom);
                    aw.uuid = uuid;
                    aw.description = desc;
                    aw.iconId = iconId;
                    // itemType 1 marks a folder and any other value a plain waypoint, matching the
                    // 1 or 0 written by insertWaypoint and the itemType=1 filter in getItemGroups.
                    aw.isFolder = itemType == 1;
                    aw.pinned = isPinned;
                    aw.autostop = autostop;
                    aw.parentId = parentId;

                    // Altitude is applied only when hasAlt is positive, so a row written without
                    // altitude leaves the location without one even though alt may hold a value.
                    int hasAltCol = c.getInt(c.getColumnIndexOrThrow("hasAlt"));
                    if (hasAltCol > 0) {
                        aw.setAltitude(c.getFloat(c.getColumnIndexOrThrow("alt")));
                    }

                    result.add(aw);
                } while (c.moveToNext());
            }
        } catch (Throwable e) {
            // On failure the cursor is closed with the error attached and the error rethrown; on
            // success it is closed after the try instead.
            CloseableKt.closeFinally(c, e);
            throw e;
        }
        c.close();

        return result;
    }

    public void setPinned(Waypoint waypoint) {
        ContentValues values = new ContentValues();
        // Writes this single column only; no listener is told and no backup is signalled.
        values.put("isPinned", waypoint.pinned);
        database.update("waypoints", values, "_id=?", new String[]{String.valueOf(waypoint.id)});
    }

    public void setAutostop(Waypoint waypoint) {
        ContentValues values = new ContentValues();
        values.put("autostop", waypoint.autostop);
        database.update("waypoints", values, "_id=?", new String[]{String.valueOf(waypoint.id)});
    }

    /**
     * Returns the {@link Waypoint} with the provided id.
     *
     * @param id The wanted waypoint's id.
     * @return The matching {@link Waypoint} or null.
     */
    public Waypoint getById(long id) {
        // firstOrNull turns an empty result into null.
        return CollectionsKt.firstOrNull(queryWaypoints("_id=?", null, null, new String[]{String.valueOf(id)}));
    }

    public boolean updateById(long id, ContentValues values) {
        // update returns the number of rows changed, so listeners hear only when the id existed;
        // notifyDeleted reports this as a change through onChanged, not as a deletion.
        boolean updated = database.update("waypoints", values, "_id=?", new String[]{String.valueOf(id)}) > 0;
        if (updated) notifyDeleted(new long[]{id});
        return updated;
    }

    /**
     * Picks an importer by format, parses the whole file into an ImportResult, then saves every
     * parsed waypoint through saveImported under importName. Returns the new row ids, or null when
     * the format has no importer, when parsing throws a SAXException (which is only logged) or
     * when nothing was parsed; IOException and JSONException reach the caller.
     */
    public long[] importFile(Context ctx, ExportFormat format, Uri waypointsFileUri, String importName,
                             ProgressCallback mediaLookup, ImportOptions errorCallback) throws IOException, JSONException {
        GeoImporter importModule;
        switch(format) {
            case GPX:
                importModule = new GpxImporter(0, true);
                break;
            case KMZ:
                importModule = new KmlImporter();
                break;
            case KML:
                importModule = new GpxImporter(1, true);
                break;
            case OZI:
                importModule = new PlainWaypointReader(1);
                break;
            case TCX:
                importModule = new GpxImporter(true, true);
                break;
            // Any other format, CSV included, has no importer here, and the method ends with null.
            default:
                importModule = null;
        }

        if (importModule != null) {
            try {
                ImportResult importTarget = new ImportResult();
                importModule.importInto(ctx, importTarget, waypointsFileUri, mediaLookup);
                // saveImported returns null when the importer produced no waypoints.
                return saveImported(importName, importTarget.waypoints);
            } catch (SAXException se) {
                LogTags.warn(se.getLocalizedMessage());
            }
        }

        return null;
    }

    /**
     * Example: one waypoint with groupName "  Trip " is renamed "Trip" and saved without a group;
     * three waypoints with a blank name get a new group named after the current date and time, and
     * each waypoint's parentId is set to it. Returns ids in input order, without the group's own
     * id, or null for a null or empty list.
     */
    public long[] saveImported(String groupName, ArrayList<Waypoint> waypoints) {
        String parentName = null;
        if ((waypoints != null) && !waypoints.isEmpty()) {
            if ((groupName == null) || StringsKt.isBlank(groupName)) {
                groupName = null;
            } else {
                groupName = StringsKt.trim((CharSequence) groupName).toString();
            }

            if (waypoints.size() == 1) {
                if (groupName != null) {
                    waypoints.get(0).name = groupName;
                }
            } else if (waypoints.size() > 1) {
                if (groupName == null) {
                    groupName = DateFormats.formatDateTime(System.currentTimeMillis());
                }
                parentName = groupName;
            }

            // -1 stands for no group; a failed group insert also returns -1, and the waypoints
            // then keep their own parentId.
            long groupId = -1L;
            // The group row is inserted inside the same transaction as its members, so they commit
            // together.
            database.beginTransaction();
            if (parentName != null) {
                Waypoint group = Waypoint.createGroup(appContext, parentName);
                groupId = insertWaypoint(group, false);
            }
            ArrayList<Long> idList = new ArrayList<>();
            try {
                for (Waypoint waypoint : waypoints) {
                    // When a group was created this overwrites any parentId the waypoint already
                    // had.
                    if (groupId != -1) waypoint.parentId = groupId;
                    idList.add(insertWaypoint(waypoint, false));
                }
                // Without this call endTransaction rolls back every insert made since
                // beginTransaction.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            return CollectionsKt.toLongArray(idList);
        }

        return null;
    }

    /**
     * Adds and saves an {@link Waypoint} to the local database.
     *
     * @param waypoint The {@link Waypoint} to be added.
     * @param checkName Stored as the source flag of the record.
     */
    public long insertWaypoint(Waypoint waypoint, boolean checkName) {
        ContentValues values = new ContentValues();
        // Each insert gets a fresh random UUID, so importing the same file twice creates distinct
        // records.
        values.put("uuid", UUID.randomUUID().toString());
        values.put("name", waypoint.name);
        values.put("desc", waypoint.description);
        Location loc = waypoint.location;
        values.put("lat", loc.getLatitude());
        values.put("lon", loc.getLongitude());
        if (loc.hasAltitude()) {
            values.put("hasAlt", 1);
            values.put("alt", waypoint.getAltitude());
        } else {
            values.put("hasAlt", 0);
        }
        // The stored timestamp is the insertion time, not the waypoint's own time; update later
        // writes the location's time instead.
        values.put("timestamp", System.currentTimeMillis());
        values.put("zoom", waypoint.zoom);
        values.put("icon", waypoint.iconId);
        // The source column records the flag as 1 or 0; the name itself is not checked here.
        values.put("source", checkName ? 1 : 0);
        values.put("itemType", waypoint.isFolder ? 1 : 0);

        values.put("parentId", waypoint.parentId);

        // insert returns the new row id, or -1 on error; the waypoint takes that id so the photo
        // step and callers can use it.
        long id = database.insert("waypoints", "name", values);
        waypoint.id = id;

        if (!waypoint.isFolder && waypoint.hasExtra("img_path")) {
            Context appCtx = appContext.getApplicationContext();
            File cacheDir = appCtx.getCacheDir();
            HashMap extras = waypoint.extras;
            String imgPath = (String) (extras == null ? null : extras.get("img_path"));
            File tmpFile = new File(cacheDir, imgPath);
            if (tmpFile.exists()) {
                String imgFileName =  waypoint.id + "_" + tmpFile.getName();
                File destFile = new File(appCtx.getExternalFilesDir(Environment.DIRECTORY_PICTURES), imgFileName);
                FileCopier.copy(tmpFile, destFile);

                addPhoto(waypoint.id, destFile);
            }
        }

        // Tells Android's backup service that the data changed so a backup can be scheduled.
        backupManager.dataChanged();
        return id;
    }

    public void addListener(WaypointListener l) {
        // Throws NullPointerException for a null listener before the lock is taken.
        l.getClass();
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    public void removeListener(WaypointListener l) {
        l.getClass();
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    /**
     * Collects every stored name trimmed and lower-cased, then returns the first of "001" to "998"
     * not yet used; with "001" and "002" taken the answer is "003". defName comes back only when
     * all 998 are taken, and "999" is never tried because the loop stops at i < 999.
     */
    public String nextAvailableName(String defName) {
        ArrayList<String> names = new ArrayList<>();
        String[] columns = new String[]{"_id", "name"};
        final Cursor c = database.query("waypoints", columns, null, null, null, null, null);
        try {
            int idxName = c.getColumnIndexOrThrow("name");
            while (c.moveToNext()) {
                names.add(StringsKt.trim((CharSequence) c.getString(idxName)).toString().toLowerCase(Locale.ROOT));
            }
        } catch (Throwable e) {
            CloseableKt.closeFinally(c, e);
            throw e;
        }
        c.close();
        NumberFormat numberFormat = new DecimalFormat("#000");
        String name;
        for (int i = 1; i < 999; i++) {
            name = numberFormat.format(i);
            if(!names.contains(name)) {
                return name;
            }
        }
        return defName;
    }

    /**
     * Returns null for null ids; ids without a row are skipped, so the list can be shorter than
     * the input. All lookups run inside one transaction.
     */
    public ArrayList<Waypoint> getByIds(long[] ids) {
        if (ids == null) return null;
        ArrayList<Waypoint> result = new ArrayList<>();
        database.beginTransaction();
        try {
            for (long id : ids) {
                Waypoint wp = getById(id);
                if (wp != null) result.add(wp);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    @Override
    public File export(Context ctx, ExportFormat format, File tmpDir, String name, long[] ids) {
        ArrayList<Waypoint> exportItems = getByIds(ids);
        return exportItems == null ? null : writeExportFile(ctx, format, tmpDir, name, exportItems);
    }

    /**
     * Builds the file name from the format, writes the items into tmpDir and returns that file, or
     * null when no writer matches the format.
     */
    public File writeExportFile(Context ctx, ExportFormat format, File tmpDir, String toWriteName, ArrayList<Waypoint> exportItems) {
        String fileName = FileNameBuilder.build(toWriteName, format);
        File file = new File(tmpDir, fileName);
        PlainValueFacade fw = null;

        // The writer is chosen by the format's declaration position.
        switch (format.ordinal()) {
            // Because the switch uses ordinals, reordering the ExportFormat constants changes
            // which writer each format gets.
            case 0:
                fw = new GpxWriter(Objects.requireNonNull(ctx.getString(R.string.app_name)), 1);
                break;
            case 1:
                fw = new KmlExporter(ctx);
                break;
            case 2:
                // attachPhotoFiles puts each first photo on its item under "wp_photo_file" and
                // returns whether any item had one; the KMZ writer receives that flag.
                fw = new KmzWriter(ctx, attachPhotoFiles(exportItems));
                break;
            case 5:
                fw = new CsvWriter();
                break;
            case 8:
                // JSON export also gets the photo files attached, but the returned flag is not
                // used.
                attachPhotoFiles(exportItems);
                fw = new JsonWriter(0);
                break;
            default:
                // fw stays null here, so no file is written and the method returns null.
                LogTags.log("unsupported format");
        }

        if (fw != null) {
            fw.writeFile(ctx, file, exportItems, toWriteName);
            return file;
        }
        return null;
    }

    /**
     * Returns a {@link List} of all item groups.
     *
     * @return {@link List} of {@link RouteBase}.
     */
    public ArrayList<RouteBase> getItemGroups() {
        // Only folder rows (itemType 1) are read, sorted by name; just _id and name are used, each
        // becoming a RouteBase with the true flag.
        ArrayList<RouteBase> result = new ArrayList<>();
        final String[] cols = {
                "_id",
                "name",
                "desc",
                "timestamp",
                "icon",
                "itemType",
                "global_id"};
        Cursor c = database.query("waypoints",
                cols, "itemType=?", new String[]{"1"}, null, null, "name ASC");
        try {
             while (c.moveToNext()) {
                long id = c.getLong(c.getColumnIndexOrThrow("_id"));
                String name = c.getString(c.getColumnIndexOrThrow("name"));
                result.add(new RouteBase(id, name, true));
            }
        } catch (Throwable e) {
            CloseableKt.closeFinally(c, e);
            throw e;
        }
        c.close();

        return result;
    }

    /**
     * Notifies all registered {@link WaypointListener}s about the changed items.
     *
     * @param ids Array of changed item ids.
     */
    public void notifyDeleted(long[] ids) {
        // Copies under the lock and calls listeners outside it, so a slow or re-entrant listener
        // does not hold the lock; each gets onChanged despite this method's name.
        ArrayList<WaypointListener> snapshot;
        synchronized (listeners) {
            snapshot = new ArrayList<>(listeners);
        }
        for (WaypointListener l : snapshot) {
            l.onChanged(ChangeType.WAYPOINT, ids);
        }
    }

    /**
     * Insert a photo record, or replace the existing one and delete its old files.
     *
     * @param wpId The waypoint's id.
     * @param photoFile The photo file.
     */
    public void addPhoto(long wpId, File photoFile) {
        // Keeps one photo per waypoint: with no rows a new one is inserted, otherwise the old
        // files are deleted and every row for this waypoint is repointed to the new path. Any
        // exception is swallowed, so insertWaypoint carries on when a photo cannot be recorded.
        try {
            ContentValues values = new ContentValues();
            values.put("fk_wp_id", wpId);
            values.put("localFilePath", photoFile.getAbsolutePath());

            ArrayList<PhotoRecord> existingPhotos = getPhotos(wpId);
            if (existingPhotos.isEmpty()) {
                database.insert("wp_photos", "_id", values);
            } else {
                for (PhotoRecord pr : existingPhotos) {
                    File f = new File(pr.path);
                    if (f.exists()) {
                        f.delete();
                    }
                }

                database.update("wp_photos", values, "fk_wp_id=?", new String[]{String.valueOf(wpId)});
            }
        } catch (Exception e) {
        }
    }

    /**
     * Get the photos of the waypoint with the provided id.
     *
     * @param wpId The waypoint's id.
     * @return {@link ArrayList} with {@link PhotoRecord}s.
     */
    public ArrayList<PhotoRecord> getPhotos(long wpId) {
        return queryPhotos("fk_wp_id=?", new String[]{String.valueOf(wpId)});
    }

    /**
     * Attaches the existing photo files to the waypoint objects.
     *
     * @param items The waypoint objects. Each one with a photo gets its first photo file
     *              under the key "wp_photo_file".
     * @return true if any of the items has a photo file.
     */
    public boolean attachPhotoFiles(List<Waypoint> items)
    {
        // Runs one photo query per item and attaches only the first photo found. Example: three
        // items, one of which has photos, give one attached file and true; an empty list gives
        // false.
        ArrayList<PhotoRecord> photos;
        Waypoint item;
        boolean atLeastOne = false;
        for (Waypoint value : items) {
            item = value;
            photos = getPhotos(item.id);
            if (!photos.isEmpty()) {
                item.putExtra("wp_photo_file", new File(CollectionsKt.first(photos).path));
                atLeastOne = true;
            }
        }
        return atLeastOne;
    }

    /**
     * Returns an empty list when nothing matches; only the file path of each row is kept in the
     * PhotoRecord.
     */
    public ArrayList<PhotoRecord> queryPhotos(String selection, String[] selectionArgs) {
        ArrayList<PhotoRecord> result = new ArrayList<>();

        String[] columns = {
                "_id",
                "fk_wp_id",
                "localFilePath"};

        Cursor c = database.query("wp_photos", columns, selection, selectionArgs, null, null, null);
        try {
            while (c.moveToNext()) {
                long id = c.getLong(c.getColumnIndexOrThrow("_id"));
                long wpId = c.getLong(c.getColumnIndexOrThrow("fk_wp_id"));
                String path = c.getString(c.getColumnIndexOrThrow("localFilePath"));

                // A row with a null localFilePath throws NullPointerException here, which closes
                // the cursor and propagates.
                PhotoRecord pr = new PhotoRecord(Objects.requireNonNull(path));
                result.add(pr);
            }
        } catch (Throwable e) {
            CloseableKt.closeFinally(c, e);
            throw e;
        }
        c.close();

        return result;
    }

    /**
     * Deletes {@link Waypoint}s, and the members of deleted groups, from the local database.
     *
     * @param ids The waypoints ids.
     */
    public void deleteWaypoints(long[] ids) {
        // Plain waypoints and the direct members of each requested folder are deleted first,
        // together with their photos, then the folders, all in one transaction. Example: ids {5,
        // 7}, where 5 is a folder and 7 is its member, delete 7 once and then 5, and listeners
        // receive [7, 5].
        ArrayList<Waypoint> waypoints = getByIds(ids);
        // When none of the ids has a row nothing is deleted and no listener is called.
        if ((waypoints == null) || waypoints.isEmpty()) return;

        ArrayList<Waypoint> groups = new ArrayList<>();
        // Ordered by id, so a member that was also requested directly is deleted only once.
        TreeSet<Waypoint> simpleWaypoints = new TreeSet<>((a, b) -> Long.compare(a.id, b.id));
        for (Waypoint wp : waypoints) {
            if (wp.isFolder) {
                groups.add(wp);
            } else {
                simpleWaypoints.add(wp);
            }
        }

        if (!groups.isEmpty()) {
            ArrayList<Waypoint> tmp;
            for (RouteBase group : groups) {
                // Only rows whose parentId is this folder are gathered, one level deep.
                tmp = queryWaypoints("parentId=?", null, null, new String[]{String.valueOf(group.id)});
                if (!tmp.isEmpty()) simpleWaypoints.addAll(tmp);
            }
        }

        ArrayList<Long> deletedIds = new ArrayList<>();
        database.beginTransaction();
        try {
            Iterator iterator = simpleWaypoints.iterator();
            while (iterator.hasNext()) {
                Waypoint wp = (Waypoint) iterator.next();
                database.delete("waypoints", "_id=?", new String[]{String.valueOf(wp.id)});
                deletePhotos(wp.id);
                deletedIds.add(wp.id);
            }
            for (Waypoint grp : groups) {
                database.delete("waypoints", "_id=?", new String[]{String.valueOf(grp.id)});
                deletedIds.add(grp.id);
            }

            long[] deletedIdsArr = CollectionsKt.toLongArray(deletedIds);
            // Listeners run under the lock and before the commit; if one throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back every delete,
            // although photo files already removed stay gone.
            synchronized (listeners) {
                for (WaypointListener l : listeners) {
                    l.onDeleted(ChangeType.WAYPOINT, deletedIdsArr);
                }
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Updates a waypoint.
     * No listeners are notified about the update.
     *
     * @param point The point to update.
     */
    public void update(Waypoint point) {
        // Altitude, zoom, pin and autostop state are left unchanged, and the timestamp comes from
        // the location's time.
        ContentValues values = new ContentValues();
        values.put("name", point.name);
        values.put("desc", point.description);
        Location loc = point.location;
        values.put("lat", loc.getLatitude());
        values.put("lon", loc.getLongitude());
        values.put("timestamp", loc.getTime());
        values.put("icon", point.iconId);
        values.put("parentId", point.parentId);

        database.update("waypoints", values, "_id=?", new String[]{String.valueOf(point.id)});
    }

    public void updateAndNotify(Waypoint point) {
        // Throws NullPointerException for a null point before anything is written.
        point.getClass();
        update(point);
        notifyDeleted(new long[]{point.id});
    }

    /**
     * Any exception thrown while updating or notifying is swallowed and the transaction is still
     * marked successful, so rows updated before the failure are committed. Listeners get the ids
     * in list order, and only when at least one is registered.
     */
    public void updateAll(List<Waypoint> points) {
        points.getClass();
        database.beginTransaction();
        try {
            try {
                for (Waypoint p : points) {
                    update(p);
                }
                if (!listeners.isEmpty()) {
                    int size = points.size();
                    long[] ids = new long[size];
                    for (int i = 0; i < size; i++) {
                        ids[i] = points.get(i).id;
                    }
                    notifyDeleted(ids);
                }
            } catch (Exception e) {
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }


    public void deletePhotos(long wpId) {
        ArrayList<PhotoRecord> photos = getPhotos(wpId);
        if (!photos.isEmpty()) {
            File file, thumbsDir, thumbFile;
            String name;
            for (PhotoRecord photo : photos) {
                file = new File(photo.path);
                name = file.getName();
                // Throws NullPointerException if the file has no name.
                name.getClass();
                thumbsDir = new File(appContext.getCacheDir(), "thumbs");
                if (!thumbsDir.exists()) thumbsDir.mkdir();
                thumbFile = new File(thumbsDir, "thumb_wp_" + name);
                if (thumbFile.exists()) thumbFile.delete();

                file.delete();
            }
        }

        database.delete("wp_photos", "fk_wp_id=?", new String[]{String.valueOf(wpId)});
    }

}
