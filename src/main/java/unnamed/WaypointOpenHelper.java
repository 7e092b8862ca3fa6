package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;

/**
 * Opens the app's SQLite files. The variant names the schema: 11 waypoints, 10 tracks, 8 routes,
 * 3 the resource cache. An upgrade adds the tables and columns an older file lacks.
 */
public final class WaypointOpenHelper extends SQLiteOpenHelper {
    /**
     * onUpgrade skips this definition because SQLite's ALTER TABLE ADD COLUMN cannot add a PRIMARY
     * KEY column.
     */
    private static final String ID = "_id INTEGER PRIMARY KEY AUTOINCREMENT";

    /**
     * Each row holds the table name at index 0, then whole column definitions whose first word is
     * the column name; onUpgrade matches on that word.
     */
    private static final String[][] WAYPOINTS = {
            {"waypoints", ID, "uuid TEXT", "name TEXT", "desc TEXT", "lat REAL", "lon REAL",
                    "timestamp INTEGER", "zoom INTEGER DEFAULT -1", "icon INTEGER DEFAULT 0", "hasAlt INTEGER DEFAULT 0",
                    "alt REAL DEFAULT 0", "itemType INTEGER DEFAULT 0", "isPinned INTEGER DEFAULT 0",
                    "autostop INTEGER DEFAULT 0", "parentId INTEGER DEFAULT -1", "source INTEGER DEFAULT 0",
                    "global_id TEXT"},
            {"wp_photos", ID, "fk_wp_id INTEGER", "localFilePath TEXT"}};

    /**
     * fastdraw_info and fastdraw_points have no _id, so an upgrade can add any of their columns.
     */
    private static final String[][] TRACKS = {
            {"tracks", ID, "uuid TEXT", "name TEXT", "activity TEXT", "desc TEXT", "distance REAL DEFAULT 0",
                    "duration INTEGER DEFAULT 0", "time INTEGER DEFAULT 0", "points INTEGER DEFAULT 0",
                    "segments INTEGER DEFAULT 0", "imported INTEGER DEFAULT 0", "itemType INTEGER DEFAULT 0",
                    "parentId INTEGER DEFAULT -1", "global_id TEXT"},
            {"trackpoints", ID, "track_id INTEGER", "lat REAL", "lon REAL", "speed REAL DEFAULT 0",
                    "alt REAL DEFAULT 0", "course REAL DEFAULT 0", "acc REAL DEFAULT 0", "time INTEGER DEFAULT 0",
                    "dpc INTEGER DEFAULT 0"},
            {"tracksegments", ID, "track_id INTEGER", "name TEXT", "tpStartId INTEGER", "tpStopId INTEGER"},
            {"fastdraw_info", "track_id INTEGER", "segment INTEGER", "bbox TEXT"},
            {"fastdraw_points", "track_id INTEGER", "segment INTEGER", "lat REAL", "lon REAL"}};

    private static final String[][] ROUTES = {
            {"routes", ID, "uuid TEXT", "name TEXT", "activity TEXT", "desc TEXT", "icon INTEGER DEFAULT 0",
                    "distance REAL DEFAULT 0", "points INTEGER DEFAULT 0", "time INTEGER DEFAULT 0",
                    "rtime INTEGER DEFAULT 0", "elev INTEGER DEFAULT 0", "src INTEGER DEFAULT 0", "provider TEXT",
                    "profile TEXT", "instrRef TEXT", "imported INTEGER DEFAULT 0", "itemType INTEGER DEFAULT 0",
                    "parentId INTEGER DEFAULT -1", "global_id TEXT", "vehicle TEXT", "ascend REAL DEFAULT 0",
                    "descend REAL DEFAULT 0"},
            {"routepoints", "route_id INTEGER", "lat REAL", "lon REAL", "alt REAL DEFAULT 0", "label TEXT"},
            {"routecontour", "route_id INTEGER", "lat REAL", "lon REAL", "alt REAL DEFAULT 0"},
            {"instructions", ID, "route_id INTEGER", "txt TEXT", "distance REAL DEFAULT 0",
                    "rtime INTEGER DEFAULT 0", "interval TEXT", "sign INTEGER DEFAULT 0", "exit_no INTEGER DEFAULT 0",
                    "turn_angle REAL DEFAULT 0"}};

    private static final String[][] CACHE = {
            {"cached", ID, "cacheId TEXT", "value TEXT", "lastUpdate INTEGER"}};

    /**
     * Refers to one of the static arrays; nothing here changes it.
     */
    private final String[][] tables;

    public WaypointOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, int variant) {
        super(context, name, factory, version);
        // The variant is separate from the version passed to super: variant 10 selects TRACKS
        // whatever the version.
        switch (variant) {
            case 11:
                tables = WAYPOINTS;
                break;
            case 10:
                tables = TRACKS;
                break;
            case 8:
                tables = ROUTES;
                break;
            case 3:
                tables = CACHE;
                break;
            default:
                // Any other variant fails construction, so tables is set whenever an instance
                // exists.
                throw new IllegalArgumentException("unknown schema " + variant);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only for a file without a version; every table of the
        // variant is created.
        for (String[] table : tables) {
            onCreate(db, table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String[] table : tables) {
            HashSet<String> have = new HashSet<>();
            Cursor c = db.rawQuery("PRAGMA table_info(" + table[0] + ")", null);
            while (c.moveToNext()) {
                have.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
            c.close();
            // For example, an old routes file lacking instructions gets that table created whole
            // instead of column by column.
            if (have.isEmpty()) {
                onCreate(db, table);
                continue;
            }
            for (int i = 1; i < table.length; i++) {
                // split(" ")[0] yields the column name, as "zoom INTEGER DEFAULT -1" gives "zoom";
                // SQLite fills existing rows with the added column's DEFAULT, or NULL without one.
                if (!have.contains(table[i].split(" ")[0]) && !table[i].contains("PRIMARY KEY")) {
                    db.execSQL("ALTER TABLE " + table[0] + " ADD COLUMN " + table[i]);
                }
            }
        }
    }

    /**
     * Joins the definitions with commas: {"cached", ID, "value TEXT"} gives CREATE TABLE cached
     * (_id INTEGER PRIMARY KEY AUTOINCREMENT, value TEXT).
     */
    private void onCreate(SQLiteDatabase db, String[] table) {
        StringBuilder sb = new StringBuilder("CREATE TABLE ").append(table[0]).append(" (");
        for (int i = 1; i < table.length; i++) {
            sb.append(i > 1 ? ", " : "").append(table[i]);
        }
        db.execSQL(sb.append(")").toString());
    }
}
