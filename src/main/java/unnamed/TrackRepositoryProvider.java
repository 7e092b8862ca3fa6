/*
 * Stores tracks, their points, their segment ranges and simplified fast-draw copies in one SQLite
 * database, and converts between those rows and track objects. Live recording writes points under
 * the fixed track id 64558 through insertPoint and closes ranges with insertCurrentSegment;
 * loadRecordedTrack reads them back, and saveCurrentTrack moves them onto a newly inserted track
 * row. Imports parse a file into TrackSegments and store them through saveTracks and saveTrack,
 * while exports rebuild tracks through getTrack and pass them to a format writer. A segment is
 * stored as an inclusive range of trackpoint row ids, so reading a segment relies on its points
 * having ids between its start and stop ids. Registered listeners are told of deletions and
 * updates, and every access to their list is synchronized on the list itself.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.location.Location;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.miberen.mallorca.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.xml.sax.SAXException;

public final class TrackRepositoryProvider implements TrackExporter2, DatabaseProvider {
    public static final SingletonHolder<TrackRepositoryProvider> holder = new SingletonHolder<>(TrackRepositoryProvider::new);

    /**
     * The application context is kept rather than the caller's, so a long-lived shared instance
     * does not hold on to an activity.
     */
    public final Context context;
    /**
     * Opened once in the constructor and used by every method here; getDatabase hands the same
     * handle to other code.
     */
    public final SQLiteDatabase database;
    /**
     * Holds WaypointListener objects; add, remove and both notification loops synchronize on this
     * list before touching it.
     */
    public final ArrayList listeners;

    public TrackRepositoryProvider(Context context) {
        this.context = context.getApplicationContext();
        // getWritableDatabase opens the database file during construction, so the first call that
        // builds the instance does disk work on the calling thread.
        database = new WaypointOpenHelper(this.context, "tracks.db", null, 14, 10).getWritableDatabase();
        listeners = new ArrayList();
    }

    public static TrackRepositoryProvider getInstance(Context context) {
        return holder.getInstance(context);
    }

    /**
     * Column list for every read of the tracks table in queryTracks; the field names read there
     * must appear here or getColumnIndexOrThrow throws.
     */
    public static final String[] TRACK_COLUMNS;
    /**
     * Columns read by queryPoints and getFirstPoint; pointFromCursor needs every one of them
     * except track_id and dpc.
     */
    public static final String[] POINT_COLUMNS;

    static {
        TRACK_COLUMNS = new String[]{"_id", "name",
                "activity", "desc", "distance", "duration", "time", "points", "segments", "imported",
                "itemType", "parentId", "global_id"};
        POINT_COLUMNS = new String[]{"_id", "track_id", "lat", "lon", "speed", "alt", "course", "acc", "time", "dpc"};
    }

    /**
     * Builds a TrackPoint from the cursor's current row; the cursor must already be positioned,
     * and a missing column throws IllegalArgumentException. Altitude is read as a double and
     * narrowed to float for the TrackPoint.
     */
    public static TrackPoint pointFromCursor(Cursor c) {
        double lat = c.getDouble(c.getColumnIndexOrThrow("lat"));
        double lon = c.getDouble(c.getColumnIndexOrThrow("lon"));
        float speed = c.getFloat(c.getColumnIndexOrThrow("speed"));
        double alt = c.getDouble(c.getColumnIndexOrThrow("alt"));
        float course = c.getFloat(c.getColumnIndexOrThrow("course"));
        float acc = c.getFloat(c.getColumnIndexOrThrow("acc"));
        long time = c.getLong(c.getColumnIndexOrThrow("time"));
        TrackPoint trackPoint = new TrackPoint(lat, lon, (float) alt, speed, course, acc,
                time);
        // The row id is read and discarded, so a cursor without _id still makes this method throw.
        c.getLong(c.getColumnIndexOrThrow("_id"));
        return trackPoint;
    }

    /**
     * Returns plain latitude/longitude points for one segment, or for the whole track when idx is
     * negative or past the stored ranges. Example: a track with 3 ranges and idx 5 falls through
     * to the whole-track query. The result comes from queryTrackPoints, so it is null rather than
     * empty when no row matches.
     */
    public static ArrayList pointsForSegment(TrackRepositoryProvider db, long trackID, int idx) {
        ArrayList points;
        if (idx >= 0) {
            ArrayList segmentRanges = db.getSegmentRanges(trackID);
            // A track with at most one segment has no rows in tracksegments, so the list is empty
            // and the whole track is read instead.
            if (!segmentRanges.isEmpty() && idx < segmentRanges.size()) {
                SegmentRange segbounds = (SegmentRange) segmentRanges.get(idx);
                points = db.queryTrackPoints(
                        "track_id =? AND _id>=? AND _id<=?",
                        new String[]{String.valueOf(trackID), String.valueOf(segbounds.startId), String.valueOf(segbounds.stopId)});
                return points;
            }
        }

        ArrayList trackPointsByID = db.queryTrackPoints("track_id =?", new String[]{String.valueOf(trackID)});
        return trackPointsByID;
    }


    /**
     * Check if we have already recorded trackpoints for our PseudoID.
     *
     * @return If we found already some points in recording-mode.
     */
    public final boolean hasRecordedPoints() {
        SQLiteDatabase db = database;
        try {
            if (!db.isOpen()) {
                return false;
            }
            // The selection is a literal, not a bound argument, and only row existence matters
            // here, so the column list has no effect on the answer.
            Cursor cursor = db.query("trackpoints", new String[]{"track_id", "lat", "lon", "speed", "alt", "acc", "time", "dpc"}, "track_id=64558", null, null, null, null);
            boolean found;
            try {
                found = cursor.moveToFirst();
            } catch (Throwable th) {
                // closeFinally closes the cursor and keeps the original throwable, which is
                // rethrown and then caught below, turning it into false.
                CloseableKt.closeFinally(cursor, th);
                throw th;
            }
            cursor.close();
            return found;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Parses the file at uri with the importer picked by the format's ordinal and stores the
     * result through saveTracks. str becomes the track or folder name, and the log text is passed
     * on as the description used when a parsed track has none. Ordinals without a case leave the
     * parser null, and the method returns null without reading the file.
     */
    public final long[] importTrack(Context context,
                                    ExportFormat exportFormat,
                                    Uri uri,
                                    String str,
                                    ProgressCallback options,
                                    ImportOptions cb) throws IOException, JSONException {
        String log = context.getString(R.string.imported);

        GeoImporter trackParser2;
        // The switch uses declaration positions, so reordering the ExportFormat constants changes
        // which importer runs for each format.
        switch (exportFormat.ordinal()) {
            case 0:
                trackParser2 = new GpxImporter(0, true);
                log = "GPX Import";
                break;
            case 1:
                trackParser2 = new KmlImporter();
                log = "KML Import";
                break;
            case 2:
                trackParser2 = new GpxImporter(1, false);
                log = "KML Import";
                break;
            case 3:
                trackParser2 = new GpxImporter(true, true);
                log = "TCX Import";
                break;
            default:
                trackParser2 = null;
                break;
        }


        if (trackParser2 != null) {
            try {
                ImportResult result = new ImportResult();
                // The parser fills result in place; IOException and JSONException from it
                // propagate to the caller, while SAXException is only logged below.
                trackParser2.importInto(context, result, uri, options);

                ArrayList parsedTracks = result.tracks;
                // A single unsegmented track gives a count of 0, so nothing is stored and null is
                // returned; any other size is used as is. Example: one segmented track gives 1,
                // two tracks give 2 even if unsegmented, since saveTracks skips those one by one.
                int trackCount = parsedTracks.size() != 1 || ((TrackSegment) parsedTracks.get(0)).isSegmented()
                        ? parsedTracks.size() : 0;

                if (trackCount > 0) {
                    return saveTracks(str, log, result.getTracks());
                }
            } catch (SAXException e) {
                LogTags.error(e.getLocalizedMessage());
            }
        }

        return null;
    }

    /**
     * Inserts one tracks row and then all its points and segment ranges, returning the new track
     * id or -1 when anything throws. Distance is the sum over segments of GeoCalc.totalDistance
     * and stays 0 when the TrackSegment is not marked segmented.
     */
    public final long saveTrack(TrackSegment trackSegment, String trackName, String backupTrackName) {
        SQLiteDatabase writeableDb;
        ArrayList segData;
        Track4 track;
        long id;

        writeableDb = database;
        segData = trackSegment.segments;

        double dist = 0;

        if (trackSegment.isSegmented()) {
            for (Object segment : segData) {
                ArrayList points = ((SegmentData) segment).points;

                double distance = GeoCalc.totalDistance(points);
                dist += distance;
            }
        }

        track = trackSegment.track;
        String trackDesc = track != null ? track.description : null;
        // Bit 1 is always set, marking the row as imported; queryTracks decodes the same bits.
        // Example: a track with time and altitude gives 1|2|4 = 7.
        long imported = 1;

        try {
            ContentValues trackValues = new ContentValues();
            trackValues.put("uuid", UUID.randomUUID().toString());
            trackValues.put("name", trackName);
            // A blank or missing track description falls back to backupTrackName, which
            // importTrack fills with its format label.
            trackValues.put("desc", trackDesc == null || StringsKt.isBlank(trackDesc) ? backupTrackName : trackDesc);
            trackValues.put("points", trackSegment.pointCount());
            trackValues.put("segments", segData.size());

            // A null track adds no activity, duration, parentId or flag bits, so the imported
            // value stays 1 and only coordinates are stored per point.
            if (track != null) {
                if (track.activity != null && !StringsKt.isBlank(track.activity)) {
                    trackValues.put("activity", track.activity);
                }
                if (track.hasTime) {
                    trackValues.put("duration", track.duration);
                }
            }

            trackValues.put("distance", dist);
            trackValues.put("time", System.currentTimeMillis());

            if (track != null) {
                trackValues.put("parentId", track.parentId);
                if (track.hasTime) {
                    imported |= 2;
                }
                if (track.hasAltitude) {
                    imported |= 4;
                }
                if (track.hasCourse) {
                    imported |= 16;
                }
                if (track.hasSpeed) {
                    imported |= 8;
                }
                if (track.hasAccuracy) {
                    imported |= 32;
                }
            }

            trackValues.put("imported", (int) imported);
            // This insert runs before the point transaction begins; when called from saveTracks it
            // still lies inside that method's outer transaction.
            id = writeableDb.insert("tracks", "name", trackValues);

            // insert TrackSegment -------------------
            writeableDb.beginTransaction();
            // One ContentValues is reused for every point; track_id is set once and each later put
            // overwrites the previous point's value for that key.
            ContentValues values = new ContentValues();
            values.put("track_id", id);

            // Segment ranges are written only for tracks with more than one segment; getTrack
            // reads a single-segment track straight by track_id, so it needs no range row.
            boolean isSegmented = segData.size() > 1;
            for (Object segData3 : segData) {
                ArrayList points2 = ((SegmentData) segData3).points;
                long segStartId = -1;
                long segStopId = -1;

                // A segment whose point list is null stores no points, and for a multi-segment
                // track still gets a range row with start and stop left at -1.
                int pointCount2 = points2 != null ? points2.size() : 0;

                for (int i = 0; i < pointCount2; i++) {
                    TrackPoint trackPoint = (TrackPoint) points2.get(i);
                    values.put("lat", trackPoint.latitude);
                    values.put("lon", trackPoint.longitude);
                    if (track != null) {
                        if (track.hasAltitude) {
                            values.put("alt", trackPoint.altitude);
                        }
                        if (track.hasTime) {
                            values.put("time", trackPoint.time);
                        }
                        // Speed is stored when either speed or course is flagged, so a course-only
                        // track still writes a speed column.
                        if (track.hasSpeed || track.hasCourse) {
                            values.put("speed", trackPoint.speed);
                        }
                        if (track.hasCourse) {
                            values.put("course", trackPoint.course);
                        }
                        if (track.hasAccuracy) {
                            values.put("acc", trackPoint.accuracy);
                        }
                    }

                    // insert returns the new row id; the first and last ids of each segment become
                    // its inclusive range. A segment with one point gets the same id as start and
                    // stop.
                    long insertPosInTrackPoints = writeableDb.insert("trackpoints", "track_id", values);
                    if (isSegmented) {
                        if (i == 0) {
                            segStartId = insertPosInTrackPoints;
                        }
                        if (i == pointCount2 - 1) {
                            segStopId = insertPosInTrackPoints;
                        }
                    }
                }
                if (isSegmented) {
                    ContentValues cvrSegment = new ContentValues();
                    cvrSegment.put("track_id", id);
                    cvrSegment.put("tpStartId", segStartId);
                    cvrSegment.put("tpStopId", segStopId);
                    writeableDb.insert("tracksegments", "track_id", cvrSegment);
                }
            }
            writeableDb.setTransactionSuccessful();
        } catch (Exception ex) {
            // Returning before setTransactionSuccessful means endTransaction in the finally block
            // rolls the point inserts back.
            return -1;
        } finally {
            writeableDb.endTransaction();
        }

        return id;
    }

    /**
     * Saves the parsed tracks and returns their new ids, or null when the list is empty or no
     * track was saved. packageName is forwarded to saveTrack as the description fallback. Several
     * tracks go into a newly created folder; a single track is stored at top level and takes the
     * given name.
     */
    public final long[] saveTracks(String str, String packageName, ArrayList tracks) {
        SQLiteDatabase db;
        long parentFolderID;
        if (tracks == null || tracks.isEmpty()) {
            return null;
        }

        String tmpName;

        // Example: "  Alps " becomes "Alps"; a null or blank name leaves tmpName null.
        if (str != null && !StringsKt.isBlank(str)) {
            tmpName = StringsKt.trim((CharSequence) str).toString();
        } else {
            tmpName = null;
        }

        // For one track the trimmed name is written onto that track and tmpName is cleared, so no
        // folder gets created below.
        if (tracks.size() == 1) {
            if (tmpName != null) {
                Track4 track = ((TrackSegment) tracks.get(0)).track;
                track.name = tmpName;
            }
            tmpName = null;
        } else if (tracks.size() > 1) {
            if (tmpName == null) {
                // Several tracks with no given name get a folder named after the current date and
                // time.
                tmpName = DateFormats.formatDateTime(System.currentTimeMillis());
            }
        } else {
            tmpName = null;
        }

        db = database;
        // The folder and every saveTrack call share this transaction; saveTrack's own transactions
        // are nested inside it.
        db.beginTransaction();

        // several tracks are put into a new folder
        if (tmpName != null) {
            // createFolder returns -1 if its insert fails, and the tracks are then saved without a
            // parent.
            parentFolderID = createFolder(context, tmpName);
        } else {
            parentFolderID = -1;
        }

        ArrayList listOfTracksIds = new ArrayList();

        try {
            for (Object o : tracks) {
                TrackSegment trkSegment = (TrackSegment) o;
                // Tracks not marked segmented are skipped and get no id in the result.
                if (trkSegment.isSegmented()) {
                    Track4 trk = trkSegment.track;
                    if (parentFolderID != -1) {
                        trk.parentId = parentFolderID;
                        str = trk.name;
                    }
                    // A failed save adds -1, so the returned array can hold -1 next to real ids.
                    listOfTracksIds.add(saveTrack(trkSegment, trk.name, packageName));
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        if (!listOfTracksIds.isEmpty()) {
            return CollectionsKt.toLongArray(listOfTracksIds);
        }
        return null;
    }

    /**
     * Deletes the given tracks together with their points, segments and fast-draw data.
     *
     * @param trackIds IDs of the tracks to delete.
     * @return true=success, false=failed.
     */
    public final boolean deleteTracks(long[] trackIds) {
        if (trackIds.length == 0) {
            return false;
        }
        SQLiteDatabase db = database;
        db.beginTransaction();
        try {
            for (long id : trackIds) {
                String[] selArgs = new String[]{String.valueOf(id)};
                db.beginTransaction();
                try {
                    try {
                        // Removes the track row and, by track_id, its points, segment ranges and
                        // both fast-draw tables, so no orphaned rows remain for that id.
                        db.delete("tracks", "_id=?", selArgs);
                        db.delete("trackpoints", "track_id=?", selArgs);
                        db.delete("tracksegments", "track_id=?", selArgs);
                        db.delete("fastdraw_info", "track_id=?", selArgs);
                        db.delete("fastdraw_points", "track_id=?", selArgs);
                    } catch (Exception e) {
                        // the nested transaction is still marked successful
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e2) {
            return false;
        } finally {
            db.endTransaction();
        }
        RouteCache cache = RouteCache.holder.get(context);
        for (long trackId : trackIds) {
            cache.deleteByTrackId(trackId);
        }
        synchronized (listeners) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                Object listenerVoid = iterator.next();
                WaypointListener wpl = (WaypointListener) listenerVoid;
                wpl.onDeleted(ChangeType.TRACK, trackIds);
            }
        }
        return true;
    }

    /**
     * Writes only name, description, activity and parentId for the row with track.id; statistics
     * and points stay as stored. Listeners hear about it only when update reports at least one
     * changed row.
     */
    public final void updateTrack(Track4 track) {
        ContentValues values = new ContentValues();
        values.put("name", track.name);
        values.put("desc", track.description);
        values.put("activity", track.activity);
        values.put("parentId", track.parentId);

        SQLiteDatabase db = database;
        String table = "tracks";
        String field = "_id=?";
        String[] args = new String[]{String.valueOf(track.id)};

        int ret = db.update(table, values, field, args);
        if (ret > 0) {
            notifyChanged(new long[]{track.id});
        }
    }

    /**
     * Closes the points recorded since the last stored range into a new tracksegments row for the
     * recording id. Example: a last stop id of 120 and points up to 150 give the range 121 to 150.
     * With no range stored yet the range starts at the lowest recording point id.
     */
    public final void insertCurrentSegment() {
        long maxStopId;
        SQLiteDatabase sqLiteDatabase = database;

        SQLiteStatement statement = sqLiteDatabase.compileStatement("SELECT MAX(tpStopId) FROM tracksegments where track_id=?");
        statement.bindLong(1, 64558);
        // MAX over no rows yields NULL, which simpleQueryForLong reads as 0, and that 0 selects
        // the branch that starts from the first point.
        maxStopId = statement.simpleQueryForLong();

        if (maxStopId != 0) {
            ++maxStopId;
        } else {
            // no segment stored yet: start at the first recorded point
            statement = sqLiteDatabase.compileStatement("SELECT MIN(_id) FROM trackpoints where track_id=?");
            statement.bindLong(1, 64558);
            maxStopId = statement.simpleQueryForLong();
        }

        long startId = maxStopId;

        statement = sqLiteDatabase.compileStatement("SELECT MAX(_id) FROM trackpoints where track_id=?");
        statement.bindLong(1, 64558);
        long endId = statement.simpleQueryForLong();


        ContentValues trackSegmentValues = new ContentValues();
        trackSegmentValues.put("track_id", Long.valueOf(64558));
        trackSegmentValues.put("tpStartId", startId);
        trackSegmentValues.put("tpStopId", endId);
        sqLiteDatabase.insert("tracksegments", "track_id", trackSegmentValues);
    }

    /**
     * Appends one live point under the recording id; speed and course come from the caller, not
     * from the Location. A GeoidInfo replaces the Location's altitude when given, and dpc is not
     * written.
     */
    public final void insertPoint(Location aLoc, float speed, float azimuth, GeoidInfo gi) {
        ContentValues values = new ContentValues();
        values.put("track_id", 64558L);

        values.put("lat", aLoc.getLatitude());
        values.put("lon", aLoc.getLongitude());
        values.put("speed", speed);
        values.put("alt", gi != null ? gi.altitude : aLoc.getAltitude());

        values.put("course", azimuth);
        values.put("acc", aLoc.getAccuracy());
        values.put("time", aLoc.getTime());
        database.insert("trackpoints", "track_id", values);
    }

    public final void addListener(WaypointListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    public final void removeListener(WaypointListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    /**
     * Turns the current recording into a saved track: the open tail of points is closed into a
     * range, a tracks row is inserted from the recording's statistics, and every point and range
     * is moved from the recording id to the new id. Returns -1 when there is no recording, which
     * leaves the recording in place. Afterwards no point carries the recording id any more.
     */
    public final long saveCurrentTrack(Track4 track) {
        long trackID = -1;
        // loadRecordedTrack runs before the transaction starts, so the statistics come from the
        // points as they were at that moment.
        TrackSegment currentRecordedTrack = loadRecordedTrack();
        if (!(currentRecordedTrack != null && currentRecordedTrack.isSegmented())) {
            return -1;
        }
        TrackInfo stats = new TrackInfo(currentRecordedTrack);
        SQLiteDatabase db = database;
        try {
            db.beginTransaction();
            int segmentCount;

            SQLiteStatement segCountStatement = db.compileStatement("SELECT Count(*) FROM tracksegments where track_id=?");
            segCountStatement.bindLong(1, 64558);
            segmentCount = (int) segCountStatement.simpleQueryForLong();
            if (segmentCount > 0) {
                // insert last segment...
                SQLiteStatement seqSegStopId = db.compileStatement("SELECT Max(tpStopId) FROM tracksegments where track_id=?");
                seqSegStopId.bindLong(1, 64558);
                long stopId = seqSegStopId.simpleQueryForLong();
                long currPointId = maxPointId();
                // Only points newer than the last closed range need a new range;
                // insertCurrentSegment computes that range from the same database state.
                if (currPointId > stopId) {
                    // there are some remaining points to insert as a last part of the saved track.
                    insertCurrentSegment();
                    ++segmentCount;
                }
            } else {
                // With no stored ranges the row says 0 segments, and getTrack later reads all
                // points by track_id as one segment.
                segmentCount = 0;
            }

            long time = System.currentTimeMillis();
            long startTime = stats.startTime;

            // use the recorded start time if it lies within an hour of now
            long FAR_OFF = 3600000;
            // Example: now 10:30 and a recorded start at 9:45 differ by 45 minutes, within the
            // hour, so the row keeps 9:45; a start from yesterday would be replaced by now.
            if (Math.abs(time - startTime) <= FAR_OFF) {
                time = startTime;
            }

            ContentValues values = new ContentValues();
            values.put("uuid", UUID.randomUUID().toString());
            values.put("name", track.name);
            values.put("activity", track.activity);
            values.put("desc", track.description);
            values.put("segments", segmentCount);
            values.put("points", stats.pointCount);
            values.put("distance", Double.valueOf(stats.distance));
            values.put("duration", Long.valueOf(stats.duration));
            values.put("time", Long.valueOf(time));
            // imported 0 makes queryTracks set time, altitude, speed and accuracy flags to true
            // instead of decoding bits.
            values.put("imported", Integer.valueOf(0));
            long parentId = track.parentId;
            if (parentId != -1) {
                values.put("parentId", Long.valueOf(parentId));
            }
            trackID = db.insert("tracks", "name", values);
            ContentValues values2 = new ContentValues();
            values2.put("track_id", Long.valueOf(trackID));
            // Both updates rewrite track_id from the recording id to the new id, which is what
            // moves the points and ranges onto the saved track.
            db.update("trackpoints", values2, "track_id=?", new String[]{String.valueOf(64558)});
            db.update("tracksegments", values2, "track_id=?", new String[]{String.valueOf(64558)});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // the id of the inserted track, if any, is still returned
        } finally {
            db.endTransaction();
        }
        return trackID;
    }

    /**
     * Runs the function named by f.sqlName over the time column of every tracks row, folders
     * included. An empty table yields NULL, read as 0; any exception returns -1.
     */
    public final long aggregateTime(AggregateFunction f) {
        try {
            SQLiteStatement statement = database.compileStatement("SELECT " + f.sqlName + "(time) FROM tracks");
            return statement.simpleQueryForLong();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Highest point id of the recording, 0 when there are none (NULL read as 0) and -1 on any
     * exception; callers compare it with stored range stop ids.
     */
    public final long maxPointId() {
        long maxID;
        SQLiteStatement sqLiteStatement;
        try {
            sqLiteStatement = database.compileStatement("SELECT MAX(_id) FROM trackpoints WHERE track_id=?");
            sqLiteStatement.bindLong(1, 64558);
            maxID = sqLiteStatement.simpleQueryForLong();
            return maxID;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public final File export(Context context, ExportFormat format, File outputDir, String optFileName, long[] trackIDs) {
        String fname;
        ExportFormat exportFormat = format;
        File file = outputDir;

        ArrayList tracks2 = new ArrayList();
        for (long trackId : trackIDs) {
            Track4 t = getTrackById(trackId);
            if (t != null) {
                tracks2.add(t);
            }
        }
        if (optFileName != null) {
            fname = FileNameBuilder.build(optFileName, exportFormat);
        } else {
            Context appContext = this.context;
            fname = FileNameBuilder.fromTracks(exportFormat,
                    appContext.getString(R.string.track),
                    appContext.getString(R.string.tracks), tracks2);
        }

        File targetFile = new File(file, fname);
        ArrayList tracks = new ArrayList();
        for (Object trackById : tracks2) {
            Track4 t = (Track4) trackById;
            TrackSegment tsegByID = getTrack(t.id, -1);
            if (tsegByID != null) {
                tracks.add(tsegByID);
            }
        }

        // The writer is picked by the format's declaration position, so reordering ExportFormat
        // constants changes the output for each format.
        switch (exportFormat.ordinal()) {
            case 0:
                new GpxWriter(context.getString(R.string.app_name), 0).writeFile(context, targetFile, tracks, null);
                return targetFile;
            case 1:
                new TrackExporter(2).writeFile(context, targetFile, tracks, null);
                return targetFile;
            case 2:
                TrackExporter writer3 = new TrackExporter(2);
                // The file is written as "doc.kml" in the target's directory and then zipped to
                // the target name.
                File tmp2 = new File(targetFile.getParentFile(), "doc.kml");
                writer3.writeFile(context, tmp2, tracks, null);
                // The intermediate doc.kml sits next to the target file, and KmzWriter.zip packs
                // it under the target name.
                KmzWriter.zip(tmp2, targetFile);
                return targetFile;
            case 5:
                new TrackExporter(0).writeFile(context, targetFile, tracks, null);
                return targetFile;
            default:
                LogTags.log("not implemented");
                return null;
        }
    }

    public final void addListenerSafe(WaypointListener l) {
        addListener(l);
    }

    @Override
    public final SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Inserts a new folder entry into the tracks table.
     *
     * @param context    used to read the folder description
     * @param folderName name of the folder
     * @return row id of the new folder
     */
    public final long createFolder(Context context, String folderName) {
        ContentValues cv = new ContentValues();
        cv.put("name", folderName);
        cv.put("desc", context.getString(R.string.folder));
        cv.put("time", System.currentTimeMillis());
        cv.put("itemType", 1);

        return database.insert("tracks", "name", cv);
    }

    /**
     * Stores a simplified copy of every segment of a track for fast drawing.
     *
     * @return false if the track does not exist.
     */
    public final boolean createFastDraw(long trackId) {
        SQLiteDatabase db = database;
        TrackSegment trackSegment = getTrack(trackId, -1);
        int segmentIdx = 0;
        if (trackSegment != null) {
            TrackSimplifier simplifier = new TrackSimplifier(8, new SimplifierMetric(8), new TrackPoint(0.0, 0.0));
            ArrayList fastSegments = new ArrayList();
            Iterator iterator = trackSegment.segments.iterator();
            while (iterator.hasNext()) {
                // The next index is taken before the null check, so a segment with no point list
                // still uses up its index and later segments keep the positions they have in
                // getTrack.
                int nextIdx = segmentIdx + 1;
                ArrayList points = ((SegmentData) iterator.next()).points;
                if (points != null) {
                    ArrayList simplified = simplifier.simplify(10000.0F, points);
                    ArrayList geoPoints = new ArrayList();
                    for (Object o : simplified) {
                        TrackPoint trackPoint = (TrackPoint) o;
                        geoPoints.add(new GeoPoint(trackPoint.latitude, trackPoint.longitude));
                    }
                    BoundingBox bounds = BoundingBox.fromPoints(geoPoints);
                    fastSegments.add(new FastDrawSegment(segmentIdx, bounds, geoPoints));
                }
                segmentIdx = nextIdx;
            }
            try {
                db.beginTransaction();
                for (Object o : fastSegments) {
                    FastDrawSegment segment = (FastDrawSegment) o;
                    int index = segment.index;
                    ContentValues infoValues = new ContentValues();
                    infoValues.put("track_id", Long.valueOf(trackId));
                    infoValues.put("segment", Integer.valueOf(index));
                    infoValues.put("bbox", segment.bounds.toBBoxString());
                    db.insert("fastdraw_info", "track_id", infoValues);
                    // One ContentValues serves every point of the segment; lat and lon are
                    // overwritten for each insert while track_id and segment stay set.
                    ContentValues pointValues = new ContentValues();
                    pointValues.put("track_id", Long.valueOf(trackId));
                    pointValues.put("segment", Integer.valueOf(index));
                    for (Object p : segment.points) {
                        GeoPoint geoPoint = (GeoPoint) p;
                        pointValues.put("lat", Double.valueOf(geoPoint.latitude));
                        pointValues.put("lon", Double.valueOf(geoPoint.longitude));
                        db.insert("fastdraw_points", "track_id", pointValues);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return true;
        }
        return false;
    }

    /**
     * Writes a single track as KML into a tmp folder under the app's export directory and returns
     * that file. A missing track id throws NullPointerException rather than returning null.
     */
    public final File exportKml(Context context, long trackId) {
        File appExportDir = AppGlobals.getExportDir(context);
        File file = new File(appExportDir, "tmp");
        if (!file.exists()) {
            file.mkdir();
        }
        TrackSegment[] trackSegmentArr = new TrackSegment[1];
        TrackSegment tracksegment = getTrack(trackId, -1);
        if (tracksegment == null) {
            throw new NullPointerException();
        }
        Track4 tr = tracksegment.track;
        trackSegmentArr[0] = tracksegment;
        if (tr == null) {
            throw new NullPointerException();
        }
        List trackList = CollectionsKt.listOf(tr);
        Context appContext = this.context;
        String fname = FileNameBuilder.fromTracks(ExportFormat.KML, appContext.getString(R.string.track), appContext.getString(R.string.tracks), trackList);
        File exportedFile = new File(file, fname);
        new TrackExporter(2).writeFile(context, exportedFile, ArraysKt.toList(trackSegmentArr), null);
        return exportedFile;
    }

    /** The track's KML as a shared uri, for a viewer such as Google Earth. */
    public final ExportFileInfo getTrackExportFileInfo(Context context, long trackId) {
        // The content uri authority is the targetPackage string plus ".SharedFilesProvider", which
        // has to match a FileProvider declared for the app, or getUriForFile throws.
        File file = exportKml(context, trackId);
        return new ExportFileInfo(FileProvider.getUriForFile(context, context.getString(R.string.targetPackage) + ".SharedFilesProvider", file), "application/vnd.google-earth.kml+xml");
    }

    /** The track's row with the totals of one of its segments; null without the track. */
    public final Track4 getTrackSegmentInfo(long trackId, int segmentIdx) {
        // For a multi-segment track only the chosen segment is loaded, so TrackInfo totals cover
        // just that segment; a track with at most one segment ignores the index and the totals
        // cover the whole track.
        TrackSegment ts = getTrack(trackId, segmentIdx);
        if (ts == null) {
            return null;
        }
        TrackInfo info = new TrackInfo(ts);
        Track4 t = ts.track;
        // The returned Track4 always reports one segment, whatever the stored track has.
        return new Track4(t.id, t.name, t.activity, t.description, info.distance, info.duration, info.pointCount, 1, info.startTime);
    }

    /**
     * Calls onChanged with the track change type on each registered listener, holding the list's
     * lock for the whole loop.
     */
    public final void notifyChanged(long[] ids) {
        synchronized (listeners) {
            if (!listeners.isEmpty()) {
                Iterator iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    WaypointListener l = (WaypointListener) next;
                    l.onChanged(ChangeType.TRACK, ids);
                }
            }
        }
    }

    /**
     * Returns latitude/longitude GeoPoints for the matching point rows; the result is null both
     * when no row matches and when the query throws, never an empty list.
     */
    public final ArrayList queryTrackPoints(String whereClause, String[] values) {
        try {
            SQLiteDatabase db = this.database;
            String[] strArr = new String[]{"_id", "track_id", "lat", "lon"};
            Cursor cursor = db.query("trackpoints", strArr, whereClause, values, null, null, null);
            ArrayList arrayList = null;
            try {
                ArrayList arrayList2 = new ArrayList();
                if (cursor.moveToFirst()) {
                    arrayList = arrayList2;
                    do {
                        arrayList.add(new GeoPoint(cursor.getDouble(cursor.getColumnIndexOrThrow("lat")), cursor.getDouble(cursor.getColumnIndexOrThrow("lon"))));
                    } while (cursor.moveToNext());
                }
            } catch (Throwable th) {
                CloseableKt.closeFinally(cursor, th);
                throw th;
            }
            cursor.close();
            return arrayList;
        } catch (Exception e3) {
            return null;
        }
    }

    /**
     * Returns each distinct non-blank activity name in ascending order; folder rows and tracks
     * without an activity contribute nothing.
     */
    public final ArrayList getActivities() {
        ArrayList activities = new ArrayList();
        String sql = "select distinct activity from tracks order by activity ASC";
        Cursor cursor2 = database.rawQuery(sql, null);
        if (cursor2 != null) {
            try {
                while (cursor2.moveToNext()) {
                    String activity = cursor2.getString(cursor2.getColumnIndexOrThrow("activity"));
                    if (activity != null && !StringsKt.isBlank(activity)) {
                        activities.add(activity);
                    }
                }
            } catch (Throwable th) {
                CloseableKt.closeFinally(cursor2, th);
                throw th;
            }
            cursor2.close();
        }
        return activities;
    }

    /**
     * Get first point of track.
     *
     * @return first point in track or null.
     */
    public final TrackPoint getFirstPoint(long trackID) {
        String sel = "track_id =?";

        SQLiteDatabase db = database;
        TrackPoint trackPoint = null;
        Cursor c = db.query("trackpoints", POINT_COLUMNS, sel,
                new String[]{String.valueOf(trackID)}, null, null, null, "1");
        try {
            if (c.moveToFirst()) {
                trackPoint = pointFromCursor(c);
            }
        } catch (Throwable th) {
            CloseableKt.closeFinally(c, th);
            throw th;
        }
        c.close();
        return trackPoint;
    }

    /**
     * Rebuilds the live recording as a TrackSegment: one segment per stored range, plus a last
     * segment for points after the highest stop id. Example: ranges 1–40 and 41–90 with a highest
     * point id of 120 give a third segment of ids 91 to 120. Without any range every recorded
     * point forms one segment. Returns null when no point is recorded.
     */
    public final TrackSegment loadRecordedTrack() {
        if (!hasRecordedPoints()) {
            return null;
        }
        long maxStopTime = -1;

        TrackSegment track = new TrackSegment();
        SQLiteStatement countStmt = database.compileStatement("SELECT Count(*) FROM tracksegments where track_id=?");
        countStmt.bindLong(1, 64558);
        int segmentCount = (int) countStmt.simpleQueryForLong();
        ArrayList segments = track.segments;
        if (segmentCount > 0) {
            ArrayList segBounds = getSegmentRanges(64558);

            for (Object segbound : segBounds) {
                SegmentRange segbounds = (SegmentRange) segbound;
                String[] selectionArgs = new String[]{String.valueOf(64558),
                        String.valueOf(segbounds.startId),
                        String.valueOf(segbounds.stopId)};

                SegmentData segData = new SegmentData();
                segData.setPoints(queryPoints("track_id=? AND _id>=? AND _id<=?", selectionArgs));
                segments.add(segData);
                track.segmented = true;

                // Tracks the largest stop id seen; the rows are read in query order, which need
                // not be sorted.
                maxStopTime = Math.max(maxStopTime, segbounds.stopId);
            }
            long maxPointId = maxPointId();
            // Equal values mean every point already belongs to a closed range, so no tail segment
            // is added.
            if (maxPointId != maxStopTime) {
                // add points not yet in a segment...
                String[] selectionArgs = new String[]{String.valueOf(64558),
                        String.valueOf(maxStopTime + 1)
                };
                SegmentData segData = new SegmentData();
                segData.setPoints(queryPoints("track_id=? AND _id>=?", selectionArgs));
                segments.add(segData);
                track.segmented = true;
            }
            return track;
        }

        SegmentData segData = new SegmentData();
        segData.setPoints(getPointsForTrack(64558));
        segments.add(segData);
        track.segmented = true;

        return track;
    }


    /**
     * Loads the stored segments of the current recording.
     *
     * @return the recording split into its segments, or null if no segment is stored.
     */
    public final TrackSegment loadStoredTrack() {

        SQLiteStatement countStmt = database.compileStatement("SELECT Count(*) FROM tracksegments where track_id=?");
        countStmt.bindLong(1, 64558);
        int segmentCount = (int) countStmt.simpleQueryForLong();


        TrackSegment trackSegment = null;
        if (segmentCount > 0) {
            Track4 track = new Track4(64558, "", null, null, -1.0d, -1, -1, segmentCount, -1);
            trackSegment = new TrackSegment(track);
            ArrayList segBounds = getSegmentRanges(64558);
            for (Object segbound : segBounds) {
                SegmentRange segbounds = (SegmentRange) segbound;
                String[] selectionArgs = new String[]{String.valueOf(64558),
                        String.valueOf(segbounds.startId),
                        String.valueOf(segbounds.stopId)};
                SegmentData segData = new SegmentData();
                segData.setPoints(queryPoints("track_id=? AND _id>=? AND _id<=?", selectionArgs));
                trackSegment.segments.add(segData);
                trackSegment.segmented = true;
            }
        }
        return trackSegment;
    }

    /**
     * Loads a stored track with its points. For a row with more than one segment, segmentIdx -1
     * loads every range and any other value only the range at that position, so an out-of-range
     * index yields a TrackSegment without segment data. A row with at most one segment ignores
     * segmentIdx and loads all points at once. Returns null when no row has this id.
     */
    public final TrackSegment getTrack(long trackID, int segmentIdx) {

        Track4 track = getTrackById(trackID);
        if (track == null) {
            return null;
        }
        TrackSegment trackSegment = new TrackSegment(track);
        int segmentCount = track.segments;

        ArrayList segData = trackSegment.segments;
        // The branch trusts the segments column of the tracks row; saveTrack and saveCurrentTrack
        // write it from the same data as the range rows.
        if (segmentCount > 1) {
            ArrayList segments = getSegmentRanges(trackID);
            int i = 0;

            for (Object segbound : segments) {
                SegmentRange segbounds = (SegmentRange) segbound;
                if (segmentIdx == -1 || i == segmentIdx) {
                    String[] selectionArgs = new String[]{String.valueOf(trackID), String.valueOf(segbounds.startId),
                            String.valueOf(segbounds.stopId)};
                    SegmentData segData2 = new SegmentData();
                    segData2.setPoints(queryPoints("track_id=? AND _id>=? AND _id<=?", selectionArgs));
                    segData.add(segData2);
                    trackSegment.segmented = true;
                }
                i++;
            }
        } else {
            SegmentData segData2 = new SegmentData();
            segData2.setPoints(getPointsForTrack(trackID));
            segData.add(segData2);
            trackSegment.segmented = true;
        }

        return trackSegment;
    }

    /**
     * Counts all rows of the tracks table other than the recording id, folders included; -1 on any
     * exception.
     */
    public final long countTracks() {
        try {
            // try-with-resources closes the compiled statement whether or not the query succeeds.
            try (SQLiteStatement statement = database.compileStatement("SELECT COUNT(_id) FROM tracks where _id!=?")) {
                statement.bindLong(1, 64558);
                return statement.simpleQueryForLong();
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Reads fast-draw data written by createFastDraw. segmentIdx -1 asks for every index, any
     * other value for that index only. An index with no fastdraw_info row, or with no points, is
     * left out. Returns null when the track is missing or nothing was found, for example before
     * createFastDraw has run for it.
     */
    public final FastDrawData getFastDraw(long trackID, int segmentIdx) {
        FastDrawSegment segment;
        BoundingBox bounds;
        Cursor cursorPoint;
        SQLiteDatabase db = this.database;

        FastDrawData ret = new FastDrawData();

        Track4 trackById = getTrackById(trackID);
        if (trackById == null) {
            return null;
        }

        int segmentCount = trackById.segments;
        ArrayList retSegments = ret.segments;
        if (segmentCount >= 0) {
            int i2 = 0;
            // The loop visits indices 0 through segmentCount inclusive. Example: segments 2 and
            // segmentIdx -1 query indices 0, 1 and 2.
            while (true) {
                if (segmentIdx == -1 || segmentIdx == i2) {
                    String[] sel = {String.valueOf(trackID), String.valueOf(i2)};

                    Cursor cursorInfo = db.query("fastdraw_info", new String[]{"track_id", "bbox"},
                            "track_id=? AND segment=?", sel, null, null, null);
                    try {
                        if (cursorInfo.moveToFirst()) {
                            bounds = BoundingBox.fromBBoxString(cursorInfo.getString(cursorInfo.getColumnIndexOrThrow("bbox")));
                        } else {
                            bounds = null;
                        }
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(cursorInfo, th);
                        throw th;
                    }
                    cursorInfo.close();

                    if (bounds == null) {
                        segment = null;
                    } else {
                        ArrayList points = new ArrayList();
                        cursorPoint = db.query("fastdraw_points",
                                new String[]{"track_id", "lat", "lon"},
                                "track_id=? AND segment=?",
                                sel,
                                null, null, null);
                        try {
                            while (cursorPoint.moveToNext()) {
                                double lat = cursorPoint.getDouble(cursorPoint.getColumnIndexOrThrow("lat"));
                                double lon = cursorPoint.getDouble(cursorPoint.getColumnIndexOrThrow("lon"));
                                points.add(new GeoPoint(lat, lon));
                            }
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(cursorPoint, th);
                            throw th;
                        }
                        cursorPoint.close();
                        if (!points.isEmpty()) {
                            segment = new FastDrawSegment(i2, bounds, points);
                        } else {
                            segment = null;
                        }
                    }
                    if (segment != null) {
                        retSegments.add(segment);
                    }
                }
                if (i2 == segmentCount) {
                    break;
                }
                i2++;
            }
        }

        if (!retSegments.isEmpty()) {
            return ret;
        }
        return null;
    }

    /**
     * _id is unique, so at most one row comes back; null when none does.
     */
    public final Track4 getTrackById(long id) {
        String whereClause = "_id=?";
        String[] values = new String[]{String.valueOf(id)};
        return (Track4) CollectionsKt.firstOrNull(queryTracks(whereClause, values, null));
    }

    /**
     * Maps tracks rows to Track4 objects. Folders sort first through itemType DESC, and orderBy,
     * when given, only orders rows of the same item type. A row whose name is NULL makes
     * requireNonNull throw.
     */
    public final ArrayList queryTracks(String selection, String[] selectionArgs, String orderBy) {
        StringBuilder sb = new StringBuilder("itemType DESC");
        if (orderBy != null) {
            sb.append(", ");
            sb.append(orderBy);
        }

        ArrayList tracks = new ArrayList();
        String sortOrder = sb.toString();
        Cursor c = database.query("tracks", TRACK_COLUMNS, selection, selectionArgs, null, null, sortOrder);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    long id = c.getLong(c.getColumnIndexOrThrow("_id"));
                    String name = c.getString(c.getColumnIndexOrThrow("name"));
                    String activity = c.getString(c.getColumnIndexOrThrow("activity"));
                    String desc = c.getString(c.getColumnIndexOrThrow("desc"));
                    double distance = c.getDouble(c.getColumnIndexOrThrow("distance"));
                    int duration = c.getInt(c.getColumnIndexOrThrow("duration"));
                    int points = c.getInt(c.getColumnIndexOrThrow("points"));
                    int segments = c.getInt(c.getColumnIndexOrThrow("segments"));
                    long time = c.getLong(c.getColumnIndexOrThrow("time"));

                    int imported = c.getInt(c.getColumnIndexOrThrow("imported"));

                    Track4 trk = new Track4(id, Objects.requireNonNull(name), activity, desc, distance, duration, points, segments, time);
                    boolean imp = imported > 0;
                    trk.imported = imp;
                    // Imported rows decode the bits written by saveTrack. Example: 7 gives time
                    // and altitude, with speed, course and accuracy false. Rows with 0, such as
                    // recorded or folder rows, get time, altitude, speed and accuracy set and
                    // course left at its default.
                    if (imp) {
                        trk.hasTime = (imported & 2) > 0;
                        trk.hasAltitude = (imported & 4) > 0;
                        trk.hasCourse = (imported & 16) > 0;
                        trk.hasSpeed = (imported & 8) > 0;
                        trk.hasAccuracy = (imported & 32) > 0;
                    } else {
                        trk.hasAccuracy = true;
                        trk.hasSpeed = true;
                        trk.hasAltitude = true;
                        trk.hasTime = true;
                    }
                    trk.isFolder = c.getInt(c.getColumnIndexOrThrow("itemType")) == 1;
                    // A NULL parentId reads as 0 through getLong, not -1.
                    trk.parentId = c.getLong(c.getColumnIndexOrThrow("parentId"));
                    tracks.add(trk);
                }
            } catch (Throwable th) {
                CloseableKt.closeFinally(c, th);
                throw th;
            }
            c.close();
        }
        return tracks;
    }

    /**
     * Builds one placeholder per id. Example: ids [4, 9] give "_id IN (?, ?)" with arguments "4"
     * and "9". Elements must be Numbers, otherwise the cast throws ClassCastException. A null list
     * returns null.
     */
    public final ArrayList<Track4> getTracks(List ids) {
        if (ids == null) {
            return null;
        }
        int size = ids.size();
        int idx = 0;
        StringBuilder sb = new StringBuilder("_id IN (");
        ArrayList param = new ArrayList();

        Iterator iterator = ids.iterator();
        while (iterator.hasNext()) {
            long id = ((Number) iterator.next()).longValue();
            sb.append("?");
            if (idx < size - 1) {
                sb.append(", ");
            }
            param.add(String.valueOf(id));
            idx++;
        }

        sb.append(")");
        String whereClause = sb.toString();
        String[] selectionArgs = (String[]) param.toArray(new String[0]);
        return queryTracks(whereClause, selectionArgs, null);
    }

    public final ArrayList getPointsForTrack(long trackId) {
        return queryPoints("track_id =?", new String[]{String.valueOf(trackId)});
    }

    /**
     * Returns full TrackPoints for the matching rows, with every POINT_COLUMNS column available to
     * pointFromCursor. As in queryTrackPoints, the result is null both for no rows and on any
     * exception.
     */
    public final ArrayList queryPoints(String whereClause, String[] values) {
        try {
            SQLiteDatabase db = this.database;
            String[] strArr = POINT_COLUMNS;
            Cursor cursor = db.query("trackpoints", strArr, whereClause, values, null, null, null);
            ArrayList arrayList = null;
            try {
                ArrayList arrayList2 = new ArrayList();
                if (cursor.moveToFirst()) {
                    arrayList = arrayList2;
                    do {
                        arrayList.add(pointFromCursor(cursor));
                    } while (cursor.moveToNext());
                }
            } catch (Throwable th) {
                CloseableKt.closeFinally(cursor, th);
                throw th;
            }
            cursor.close();
            return arrayList;
        } catch (Exception e3) {
            return null;
        }
    }

    /**
     * Returns the recorded start and stop point ids of every range stored for the track, in query
     * order; an empty list means the track has no range rows.
     */
    public final ArrayList getSegmentRanges(long trackId) {
        ArrayList segments = new ArrayList();
        try {
            Cursor cursor2 = database.query("tracksegments", new String[]{"_id", "track_id", "name", "tpStartId", "tpStopId"}, "track_id=?", new String[]{String.valueOf(trackId)}, null, null, null);
            try {
                while (cursor2.moveToNext()) {
                    cursor2.getLong(cursor2.getColumnIndexOrThrow("_id"));
                    cursor2.getString(cursor2.getColumnIndexOrThrow("name"));
                    SegmentRange sb = new SegmentRange();
                    sb.startId = cursor2.getLong(cursor2.getColumnIndexOrThrow("tpStartId"));
                    sb.stopId = cursor2.getLong(cursor2.getColumnIndexOrThrow("tpStopId"));

                    segments.add(sb);
                }
            } catch (Throwable th) {
                CloseableKt.closeFinally(cursor2, th);
                throw th;
            }
            cursor2.close();
        } catch (Exception ex3) {
            // on failure the ranges read so far are returned
        }

        return segments;
    }
}
