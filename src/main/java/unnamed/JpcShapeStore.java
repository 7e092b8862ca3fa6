package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * The shapes store (shapes.db): table shapes (_id, name, desc, time, parentId, itemType: 1 for a
 * folder, geojson: the features as a GeoJSON FeatureCollection) and the rendered thumbnails shape_thumbs (shapeId,
 * thumb_blob).
 */
public final class JpcShapeStore implements DatabaseProvider, DBItemStore {
    public static final SingletonHolder<JpcShapeStore> holder = new SingletonHolder<>(JpcShapeStore::new);

    public final SQLiteDatabase db;

    public JpcShapeStore(Context ctx) {
        db = new OpenHelper(ctx).getWritableDatabase();
    }

    public static JpcShapeStore getInstance(Context ctx) {
        return holder.getInstance(ctx);
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return db;
    }

    /**
     * Stores the features as a new top-level shape.
     *
     * @return the new shape's id, or -1 if nothing was stored.
     */
    public long store(ShapeCollection shapes, String title, String desc) {
        if (shapes.isEmpty()) {
            return -1;
        }
        ContentValues cv = new ContentValues();
        cv.put("name", title);
        cv.put("desc", desc);
        cv.put("time", System.currentTimeMillis());
        cv.put("geojson", shapes.toGeoJson());
        return db.insert("shapes", null, cv);
    }

    /**
     * @return the features of the stored shape, or null if there is none with the id.
     */
    public ShapeCollection loadShape(Context ctx, long id) {
        MapShape shape = getShape(id);
        return shape != null ? shape.shapes : null;
    }

    /**
     * @return the stored shape with its row (id, name, description, folder), or null.
     */
    public MapShape getShape(long id) {
        try (Cursor c = db.query("shapes", new String[]{"_id", "name", "desc", "parentId", "geojson"},
                "_id=?", new String[]{String.valueOf(id)}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            MapShape shape = new MapShape();
            shape.info = new RouteBase(c.getLong(0), c.getString(1), false);
            shape.info.description = c.getString(2);
            shape.info.parentId = c.getLong(3);
            shape.shapes = ShapeCollection.fromGeoJson(c.getString(4));
            return shape;
        } catch (JSONException e) {
            LogTags.log(e);
            return null;
        }
    }

    /**
     * @return all stored shapes with their features, oldest first (the shapes overlay at start).
     */
    public ArrayList<MapShape> getShapes() {
        ArrayList<MapShape> shapes = new ArrayList<>();
        for (RouteBase info : getShapeInfos()) {
            MapShape shape = info.isFolder ? null : getShape(info.id);
            if (shape != null) {
                shapes.add(0, shape);
            }
        }
        return shapes;
    }

    /**
     * @return the stored shapes' rows, newest first.
     */
    public ArrayList<RouteBase> getShapeInfos() {
        ArrayList<RouteBase> infos = new ArrayList<>();
        try (Cursor c = db.query("shapes", new String[]{"_id", "name", "desc", "parentId", "itemType"}, null, null, null, null, "time DESC")) {
            while (c.moveToNext()) {
                RouteBase info = new RouteBase(c.getLong(0), c.getString(1), c.getInt(4) == 1);
                info.description = c.getString(2);
                info.parentId = c.getLong(3);
                infos.add(info);
            }
        }
        return infos;
    }

    /** Adds a top-level folder; -1 if not added. */
    @Override
    public long addItem(Context ctx, String name) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("time", System.currentTimeMillis());
        cv.put("itemType", 1);
        return db.insert("shapes", null, cv);
    }

    @Override
    public ArrayList<RouteBase> getFolders() {
        ArrayList<RouteBase> folders = new ArrayList<>();
        for (RouteBase info : getShapeInfos()) {
            if (info.isFolder) {
                folders.add(info);
            }
        }
        return folders;
    }

    @Override
    public void moveItems(long[] ids, long folderId) {
        ContentValues cv = new ContentValues();
        cv.put("parentId", folderId);
        for (long id : ids) {
            db.update("shapes", cv, "_id=?", new String[]{String.valueOf(id)});
        }
    }

    private static final class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context ctx) {
            super(ctx, "shapes.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE shapes (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, desc TEXT, "
                    + "time INTEGER DEFAULT 0, parentId INTEGER DEFAULT -1, itemType INTEGER DEFAULT 0, geojson TEXT)");
            db.execSQL("CREATE TABLE shape_thumbs (shapeId INTEGER, thumb_blob BLOB)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
