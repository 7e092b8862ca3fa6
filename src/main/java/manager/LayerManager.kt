package manager

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.miberen.mapapp.FreemiumMapAppSpecifics5
import com.miberen.mapapp.InitializerFactory

/**
 * The layers database (`layers.db`): predefined and user-defined map layers and overlays. It is
 * created and upgraded by the app's specifics, whose layer version is the database version.
 */
class LayerManager private constructor(
    private val context: Context,
    private val specifics: FreemiumMapAppSpecifics5
) : SQLiteOpenHelper(context, DB_NAME, null, specifics.getDbVersion()) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE layers (_id INTEGER PRIMARY KEY AUTOINCREMENT, label TEXT, desc TEXT, " +
                "class TEXT, user_defined INTEGER DEFAULT 0, cache_intern INTEGER DEFAULT 0, " +
                "bulkdownload INTEGER DEFAULT 0, min_zoom INTEGER, max_zoom INTEGER, crs INTEGER, " +
                "state INTEGER DEFAULT 0, uuid TEXT, opacity INTEGER DEFAULT 100, overlay INTEGER DEFAULT 0, " +
                "hidden INTEGER DEFAULT 0, vctrmap_src_fpath TEXT, lc_name TEXT, img_ext TEXT, " +
                "tilesize INTEGER DEFAULT 256, offline INTEGER DEFAULT 0, category TEXT, bbox TEXT, " +
                "renderConfigJSON TEXT)"
        )
        db.execSQL("CREATE TABLE layers_meta (_id INTEGER PRIMARY KEY AUTOINCREMENT, version INTEGER, time INTEGER)")
        specifics.populateLayers(context, db, false)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        specifics.upgradeLayers(context, db, oldVersion, newVersion)
    }

    companion object {
        const val DB_NAME = "layers.db"

        private var instance: LayerManager? = null

        /** The first call opens the database, so it is created or upgraded then. */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): LayerManager {
            val appContext = context.applicationContext
            instance?.let { if (it.context === appContext) return it }
            val manager = LayerManager(appContext, InitializerFactory.get(appContext))
            manager.writableDatabase
            instance = manager
            return manager
        }
    }
}
