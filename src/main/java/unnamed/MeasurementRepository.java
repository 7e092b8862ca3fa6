/*
 * Stores measurements in a private SQLite database and reads them back. The constructor opens or
 * creates the database and its table. toValues turns a Measurement into the column values of a
 * row. queryAll turns rows back into Measurement objects, and load and count build on the same
 * table. Points are written as latitude,longitude pairs joined by semicolons, and queryAll splits
 * the text the same way, so both sides must keep that format.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The stored measurements (measurements.db, table measurements); points are kept as
 * "lat,lon;lat,lon;...".
 */
public final class MeasurementRepository {
    public static final SingletonHolder<MeasurementRepository> holder = new SingletonHolder<>(MeasurementRepository::new);

    public final SQLiteDatabase db;

    public MeasurementRepository(Context ctx) {
        // MODE_PRIVATE keeps the file to this app, and CREATE TABLE IF NOT EXISTS lets the
        // constructor run on an existing database without touching its rows.
        db = ctx.openOrCreateDatabase("measurements.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS measurements (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, desc TEXT,"
                + " timestamp INTEGER, type INTEGER, lat REAL, lon REAL, zoom INTEGER, points TEXT)");
    }

    public long count() {
        return DatabaseUtils.queryNumEntries(db, "measurements");
    }

    /**
     * The _id column is left out, so a row inserted with these values gets its id from
     * AUTOINCREMENT.
     */
    public ContentValues toValues(Measurement m) {
        ContentValues cv = new ContentValues();
        cv.put("name", m.name);
        cv.put("desc", m.desc);
        cv.put("timestamp", m.timestamp);
        cv.put("type", m.type);
        cv.put("lat", m.centerLat);
        cv.put("lon", m.centerLon);
        cv.put("zoom", m.zoom);
        StringBuilder sb = new StringBuilder();
        for (GeoPoint p : m.points) {
            // The separator goes before every pair but the first. Points (39.5, 2.6) and (39.6,
            // 2.7) give "39.5,2.6;39.6,2.7", and no points give an empty string. StringBuilder
            // writes doubles as Double.toString does, always with a dot, so parseDouble can read
            // them back in any locale.
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(p.latitude).append(',').append(p.longitude);
        }
        cv.put("points", sb.toString());
        return cv;
    }

    /**
     * @return the measurements of the selection, newest first.
     */
    public ArrayList<Measurement> queryAll(String selection, String[] selectionArgs) {
        ArrayList<Measurement> list = new ArrayList<>();
        // The cursor is closed by try-with-resources. A null column list returns every column, a
        // null selection returns all rows, and rows come newest first.
        try (Cursor c = db.query("measurements", null, selection, selectionArgs, null, null, "timestamp DESC")) {
            while (c.moveToNext()) {
                ArrayList<GeoPoint> points = new ArrayList<>();
                String text = c.getString(c.getColumnIndexOrThrow("points"));
                // Null or empty text gives an empty point list, matching a measurement stored
                // without points.
                if (text != null && !text.isEmpty()) {
                    for (String pair : text.split(";")) {
                        String[] ll = pair.split(",");
                        points.add(new GeoPoint(Double.parseDouble(ll[0]), Double.parseDouble(ll[1])));
                    }
                }
                list.add(new Measurement(c.getLong(c.getColumnIndexOrThrow("_id")), c.getString(c.getColumnIndexOrThrow("name")),
                        c.getString(c.getColumnIndexOrThrow("desc")), c.getLong(c.getColumnIndexOrThrow("timestamp")),
                        c.getInt(c.getColumnIndexOrThrow("type")), c.getDouble(c.getColumnIndexOrThrow("lat")),
                        c.getDouble(c.getColumnIndexOrThrow("lon")), c.getInt(c.getColumnIndexOrThrow("zoom")), points));
            }
        }
        return list;
    }

    /**
     * @return the measurement of the id, or null.
     */
    public Measurement load(long id) {
        // The id is passed as a selection argument. Since _id is the primary key, the list holds
        // at most one row.
        ArrayList<Measurement> list = queryAll("_id=?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }
}
