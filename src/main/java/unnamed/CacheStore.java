/*
 * Stores bulk downloads as rows of a downloads table in bulk_downloads.db and finds the tile files
 * each download cached. Every public method opens the database through db() and closes it when
 * done, so no connection is held between calls. db() creates the table if it does not exist yet.
 * query maps rows to BulkDownloadInfo by column position, so it relies on the column order of the
 * CREATE statement. delete and size walk the same files through tileFiles, which covers each zoom
 * level of the download's range and each tile of its box at that level.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.miberen.mapapp.TiledMapLayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import manager.LayerManager;

/** The bulk downloads (cached map areas), kept in bulk_downloads.db, and the tiles they cached. */
public final class CacheStore {
    private CacheStore() {
    }

    /** @return the layer the download fills, or null when it is gone. */
    public static TiledMapLayer getTcInfo(Context context, BulkDownloadInfo info) {
        return LayerManager.getInstance(context).getTiledMapLayer(context, info.layerId, true);
    }

    private static synchronized SQLiteDatabase db(Context context) {
        // The database is opened anew on each call; synchronized only serialises the opening and
        // the CREATE, not the work done later with the returned database.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("bulk_downloads.db").getPath(), null);
        db.execSQL("CREATE TABLE IF NOT EXISTS downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, layer_id INTEGER, name TEXT, "
                + "min_zoom INTEGER, max_zoom INTEGER, mode INTEGER, north REAL, east REAL, south REAL, west REAL, progress INTEGER, max INTEGER)");
        return db;
    }

    /** Stores a new download and sets its id. */
    public static long add(Context context, BulkDownloadInfo info) {
        ContentValues v = new ContentValues();
        v.put("layer_id", info.layerId);
        v.put("name", info.layerName);
        v.put("min_zoom", info.minZoom);
        v.put("max_zoom", info.maxZoom);
        v.put("mode", info.downloadMode);
        // bbox must be set before add. progress and max are not written here; setProgress fills
        // them in later.
        v.put("north", info.bbox.north);
        v.put("east", info.bbox.east);
        v.put("south", info.bbox.south);
        v.put("west", info.bbox.west);
        try (SQLiteDatabase db = db(context)) {
            // insert returns the new row id, or -1 on failure, which leaves info.id at -1.
            info.id = db.insert("downloads", null, v);
        }
        return info.id;
    }

    /** The downloads, oldest first. */
    public static List<BulkDownloadInfo> getAll(Context context) {
        return query(context, null, null);
    }

    public static BulkDownloadInfo get(Context context, long id) {
        List<BulkDownloadInfo> list = query(context, "_id = ?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<BulkDownloadInfo> query(Context context, String where, String[] args) {
        List<BulkDownloadInfo> list = new ArrayList<>();
        // A null column list returns every column in table order, and a null where returns all
        // rows; ordering by the autoincrement _id gives oldest first.
        try (SQLiteDatabase db = db(context); Cursor c = db.query("downloads", null, where, args, null, null, "_id")) {
            while (c.moveToNext()) {
                BulkDownloadInfo info = new BulkDownloadInfo();
                // Indexes follow the CREATE order: 0 is _id, 1 is layer_id, and so on up to 10 for
                // progress and 11 for max. A column added anywhere but at the end shifts them.
                info.id = c.getLong(0);
                info.layerId = c.getLong(1);
                info.layerName = c.getString(2);
                info.minZoom = c.getInt(3);
                info.maxZoom = c.getInt(4);
                info.downloadMode = c.getInt(5);
                info.bbox = new BoundingBox(c.getDouble(6), c.getDouble(7), c.getDouble(8), c.getDouble(9));
                info.progress = c.getInt(10);
                info.max = c.getInt(11);
                list.add(info);
            }
        }
        return list;
    }

    /** Keeps how many of the download's tiles are done. */
    public static void setProgress(Context context, long id, int progress, int max) {
        ContentValues v = new ContentValues();
        v.put("progress", progress);
        v.put("max", max);
        try (SQLiteDatabase db = db(context)) {
            db.update("downloads", v, "_id = ?", new String[]{String.valueOf(id)});
        }
    }

    /** Removes the download and the tiles of its area and zoom range from the tile cache. */
    public static void delete(Context context, BulkDownloadInfo info) {
        // Finding tiles needs no task id, so null is passed. Files are deleted before the row; if
        // the layer is gone, no files are found but the row is still deleted.
        for (File f : tileFiles(context, info.toTask(null))) {
            f.delete();
        }
        try (SQLiteDatabase db = db(context)) {
            db.delete("downloads", "_id = ?", new String[]{String.valueOf(info.id)});
        }
    }

    /** Bytes of the download's tiles in the tile cache. */
    public static long size(Context context, TaskInfo info) {
        long size = 0;
        for (File f : tileFiles(context, info)) {
            size += f.length();
        }
        return size;
    }

    private static List<File> tileFiles(Context context, TaskInfo info) {
        List<File> files = new ArrayList<>();
        TiledMapLayer layer = LayerManager.getInstance(context).getTiledMapLayer(context, info.layerId, true);
        // Without a layer or an area there is nothing to match, so delete removes no files and
        // size reports 0.
        if (layer == null || info.bbox == null) {
            return files;
        }
        File root = AppGlobals.getCacheRoot(context);
        for (int z = info.minZoom; z <= info.maxZoom; z++) {
            // r holds x from r[0] to r[2] and y from r[1] to r[3], both ends included; for zooms
            // 10 to 12 the outer loop runs three times.
            int[] r = TileDownloader.tileRange(info.bbox, z);
            for (int x = r[0]; x <= r[2]; x++) {
                for (int y = r[1]; y <= r[3]; y++) {
                    File f = TileCacheManager.Companion.getInstance().getTileFile(root, layer, x, y, z);
                    if (f != null && f.isFile()) {
                        files.add(f);
                    }
                }
            }
        }
        return files;
    }
}
