package manager

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.miberen.mapapp.FreemiumMapAppSpecifics5
import com.miberen.mapapp.InitializerFactory
import com.miberen.mapapp.MBTilesTCInfo
import com.miberen.mapapp.layers.CustomWMTSTiledMapLayer
import de.miberen.tilemapview.tcs.CustomTileCacheInfo
import unnamed.DelimitedKeyFormat
import unnamed.LocalRenderedInitConfig
import unnamed.WmtsCapabilities
import unnamed.WmtsConfig
import unnamed.WmtsInitConfig
import unnamed.MBTilesSourceInfo
import com.miberen.mapapp.TiledMapLayer
import unnamed.CancelFlag
import unnamed.LayerKey
import unnamed.MapInfo
import unnamed.MapStatus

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

    /** The database, opened for writing. */
    val db: SQLiteDatabase
        get() = writableDatabase

    /**
     * The layer of a row, made from its class; with [withStoredValues] the row's zoom range, uuid
     * and opacity are set on it. Null when there is no such row or class.
     */
    fun getTiledMapLayer(context: Context, layerId: Long, withStoredValues: Boolean): TiledMapLayer? {
        readableDatabase.query(
            "layers", arrayOf("class", "min_zoom", "max_zoom", "uuid", "opacity", "label", "vctrmap_src_fpath", "lc_name", "renderConfigJSON", "desc"),
            "_id=?", arrayOf(layerId.toString()), null, null, null
        ).use { c ->
            if (!c.moveToFirst()) return null
            val layer = try {
                // a user tile server keeps its tile URL ({z}, {x}, {y}) in desc
                if (c.getString(0) == CustomTileCacheInfo::class.java.name) CustomTileCacheInfo(c.getString(5) ?: "", c.getString(9), 0, 20)
                else FreemiumMapAppSpecifics5.instantiate(Class.forName(c.getString(0)))
            } catch (e: ClassNotFoundException) {
                return null
            }
            layer.layerId = layerId
            if (withStoredValues) {
                layer.setMinZoom(c.getInt(1))
                layer.setMaxZoom(c.getInt(2))
                c.getString(3)?.let { layer.setUuid(it) }
                if (!c.isNull(4)) layer.opacity = c.getInt(4)
            }
            // a layer the user added from a file is set up from its file
            val path = c.getString(6)
            if (path != null && layer is MBTilesTCInfo) {
                layer.loadFromSource(context, MBTilesSourceInfo(c.getString(5), c.getInt(1), c.getInt(2), path), null)
            } else if (layer is CustomWMTSTiledMapLayer) {
                // a user WMTS layer keeps its tile URL pattern ({z}, {x}, {y}) in desc
                layer.applyInitConfig(context, WmtsInitConfig("", c.getString(5) ?: "", c.getInt(1), c.getInt(2), 256,
                    WmtsConfig(WmtsCapabilities(null, emptyMap(), emptyMap()), "", "", "")), null)
                layer.urlProvider = DelimitedKeyFormat(2, c.getString(9), null)
            } else if (path != null) {
                layer.applyInitConfig(context, LocalRenderedInitConfig(c.getString(5) ?: "", c.getString(7), c.getInt(1), c.getInt(2), path, null, c.getString(8)), null)
            }
            return layer
        }
    }

    /**
     * The layer of the key (by row id, or by uuid for id -1), with its stored values; null when
     * there is none or the flag was set meanwhile.
     */
    fun createLayer(context: Context, key: LayerKey, cancel: CancelFlag?): TiledMapLayer? {
        var id = key.layerId
        if (id == -1L && key.key != null) {
            readableDatabase.query("layers", arrayOf("_id"), "uuid=?", arrayOf(key.key.toString()), null, null, null).use { c ->
                if (c.moveToFirst()) id = c.getLong(0)
            }
        }
        if (id == -1L || cancel?.isCancelled() == true) return null
        return getTiledMapLayer(context, id, true)
    }

    /**
     * The base maps of the layer chooser: the predefined ones, or with [userDefined] those the
     * user added; [excludeOverlays] leaves out the layers that are also overlays.
     */
    fun getMaps(excludeOverlays: Boolean, userDefined: Boolean): ArrayList<MapInfo> =
        queryMaps("overlay=0 AND hidden=0 AND user_defined=?" + (if (excludeOverlays) " AND state<>1" else ""),
            arrayOf(if (userDefined) "1" else "0"))

    /** The predefined tiled overlays. */
    fun load(sameProjection: Boolean): ArrayList<MapInfo> = loadEntries(sameProjection, false, null)

    /**
     * The tiled overlays, predefined or added by the user; with [sameProjection] only those in the
     * projection of the layer [baseLayerId].
     */
    fun loadEntries(sameProjection: Boolean, userDefined: Boolean, baseLayerId: Long?): ArrayList<MapInfo> {
        var where = "(overlay=1 OR state=1) AND hidden=0 AND user_defined=?"
        val args = arrayListOf(if (userDefined) "1" else "0")
        if (sameProjection && baseLayerId != null) {
            where += " AND crs=(SELECT crs FROM layers WHERE _id=?)"
            args.add(baseLayerId.toString())
        }
        return queryMaps(where, args.toTypedArray())
    }

    /** The row of the layer, or null without one. */
    fun getLayerInfo(layerId: Long): MapInfo? = queryMaps("_id=?", arrayOf(layerId.toString())).firstOrNull()

    /** The entries of the rows matching [where], in the order of [orderBy]. */
    fun getLayers(where: String, args: Array<String>, orderBy: String): ArrayList<MapInfo> {
        val maps = ArrayList<MapInfo>()
        readableDatabase.query("layers", arrayOf("_id", "label", "category", "user_defined"), where, args, null, null, orderBy)
            .use { c ->
                while (c.moveToNext()) {
                    maps.add(MapInfo(c.getLong(0), c.getString(1) ?: "", c.getString(2), MapStatus.Ok))
                }
            }
        return maps
    }

    /** The add-map chooser offers its file and server maps to everyone, so the maps added are free too. */
    private fun queryMaps(where: String, args: Array<String>): ArrayList<MapInfo> {
        val maps = ArrayList<MapInfo>()
        readableDatabase.query("layers", arrayOf("_id", "label", "category", "user_defined"), where, args, null, null, "_id")
            .use { c ->
                while (c.moveToNext()) {
                    maps.add(MapInfo(c.getLong(0), c.getString(1) ?: "", c.getString(2), MapStatus.Ok))
                }
            }
        return maps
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
