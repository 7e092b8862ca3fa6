package unnamed;

import android.database.sqlite.SQLiteDatabase;

/** A store that owns an open database. */
public interface DatabaseProvider {
    SQLiteDatabase getDatabase();
}
