/*
 * Stores string values under cache ids in the cached table of a SQLite database. queryValues reads
 * the rows for an id, newest _id first, and keeps only each row's value. putValue uses queryValues
 * to choose between updating the existing rows and inserting a new one, so writes made through it
 * leave at most one row per id. Both paths stamp lastUpdate with the current time in milliseconds.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class ResourceCacheStore {
    public final SQLiteDatabase db;
    public static final ValueConverter converter;

    static {
        CacheEntryMapper mapper = CacheEntryMapper.INSTANCE;
        ValueConverter valueConverter = new ValueConverter();
        valueConverter.mapper = mapper;
        converter = valueConverter;
    }

    public ResourceCacheStore(Context ctx) {
        super();
        // The application context is used so the store does not keep an activity alive.
        Context appCtx = ctx.getApplicationContext();
        appCtx.getClass();
        SQLiteDatabase writableDatabase = (new DatabaseHelper(appCtx, "cached_resources.db", null, 1, 3)).getWritableDatabase();
        writableDatabase.getClass();
        this.db = writableDatabase;
    }

    /**
     * Tries to query cached values with these cacheIds
     */
    public static ArrayList queryValues(ResourceCacheStore store, String[] cacheIds) {
        ArrayList result = new ArrayList<>();
        Cursor cursor = null;

        try {
            // The ids fill the single cacheId=? placeholder, so one id is matched per call.
            cursor = store.db.query("cached", new String[]{"_id", "cacheId", "value", "lastUpdate"},  "cacheId=?", cacheIds, null, null, "_id DESC", null);
            if (cursor == null) {
                return result;
            }

            try {
                while (cursor.moveToNext()) {
                    CacheEntry cacheElem = new CacheEntry();
                    // The id, cacheId and lastUpdate columns are read but discarded.
                    cursor.getLong(cursor.getColumnIndex("_id"));
                    cursor.getString(cursor.getColumnIndex("cacheId"));
                    cacheElem.value = cursor.getString(cursor.getColumnIndex("value"));
                    cursor.getLong(cursor.getColumnIndex("lastUpdate"));
                    result.add(cacheElem);
                }
            } catch (Throwable error) {
                try {
                    throw error;
                } catch (Throwable rethrown) {
                    try {
                        AppSpecificsProvider.closeFinally(cursor, error);
                        throw rethrown;
                    } catch (Exception e) {
                        return result;
                    }
                }
            }

            cursor.close();
        } catch (Exception e) {
        }
		return result;
	}

    /**
     * Put a value at the given cacheId.
     */
    public void putValue(String cacheId, String value) {
        ContentValues cv = new ContentValues();
        cv.put("value", value);
        cv.put("lastUpdate", System.currentTimeMillis());
        ArrayList caches = queryValues(this, new String[]{cacheId});
        if (!caches.isEmpty()) {
            // for these cache values exists, so update instead of insert
            this.db.update("cached", cv, "cacheId=?", new String[]{cacheId});
        } else {
            cv.put("cacheId", cacheId);
            this.db.insert("cached", "", cv);
        }
    }
}
