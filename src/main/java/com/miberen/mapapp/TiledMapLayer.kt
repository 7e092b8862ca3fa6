package com.miberen.mapapp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import projections.Projection
import unnamed.BoundingBox
import unnamed.CoverageArea
import unnamed.LabelSource
import unnamed.LayerType
import unnamed.InitResult
import unnamed.TileLoadContext
import unnamed.TileSource
import unnamed.TileSourceInfo
import unnamed.TitledText
import unnamed.TitledTextWrapper
import java.io.File

/**
 * Base class for tiled map layers.
 */
open class TiledMapLayer protected constructor() {

    class ProviderConfig(
        val maxRetries: Int,
        val allowFallback: Boolean = false
    )

    @JvmField
    var id: Long = -1L

    var layerId: Long
        get() = id
        set(value) {
            id = value
        }

    open var layerName: String? = null

    /**
     * The local cache name, used as prefix for cache keys and tile paths.
     */
    var localCacheName: String? = null
        protected set

    /**
     * the file extension to be used for file names of map tiles
     */
    open var fileExt: String? = null
        protected set

    /**
     * minimum allowed zoom level for this map layer
     */
    var minZoomLevel: Int = 0

    /**
     * max allowed zoom level for this map layer
     */
    var maxZoomLevel: Int = 0

    open fun getMinZoom(): Int = minZoomLevel

    /** Zoom a view opens at: 12 within the layer's range. */
    open fun getDefaultZoomLevel(): Int = if (maxZoomLevel >= minZoomLevel) 12.coerceIn(minZoomLevel, maxZoomLevel) else 12

    open fun setMinZoom(minZoom: Int) {
        minZoomLevel = minZoom
    }

    open fun getMaxZoom(): Int = maxZoomLevel

    open fun setMaxZoom(maxZoom: Int) {
        maxZoomLevel = maxZoom
    }

    /**
     * Always 0 in this class.
     */
    val overZoomStep: Int = 0

    open val maxTiles: Int = 16384

    /**
     * Size of tiles in pixels.
     */
    @JvmField
    var tileSize: Int = 256

    /**
     * Online or offline layer?
     */
    var offline: Boolean = false
        protected set

    /**
     * True if layer supports transparency.
     */
    var transparent: Boolean = false

    var cacheEnabled: Boolean = false
        protected set

    protected val attribution: String? = null

    var allowsOverlay = false
        protected set

    /**
     * The projection the map layer is based on.
     */
    val projection: Projection? = null

    /**
     * Scale in percent.
     * Default is 100%.
     */
    var scalePercent: Float = 100f

    /**
     * if set to `true`, an initial loading is needed.
     */
    var unconfigured = true
        protected set

    val isConfigured: Boolean
        get() = !unconfigured

    /**
     * the default display name.
     */
    protected var displayName: String = ""

    /**
     * The resource id for the label.
     */
    private var labelResId: Int = -1

    open var supportsAltUrl = false

    /**
     * Set to `false` if layer is set to invisible.
     */
    open var visible = true

    /**
     * Falls back to 3857 while no projection is set.
     */
    val epsg: Int
        get() = projection?.epsg ?: 3857

    /**
     * The kind of layer, stored in the layers table as `state`.
     */
    @JvmField
    var type: LayerType = LayerType.BaseLayer

    open fun getLayerType(): LayerType = type

    /**
     * True if the tiles are kept in the app's own tile cache.
     */
    open fun isCacheIntern(): Boolean = cacheEnabled

    /**
     * True if the tiles of the layer may be downloaded in bulk.
     */
    open var bulkDownload = false

    open val supportsOpacity: Boolean
        get() = transparent

    /**
     * Opacity in percent.
     */
    @JvmField
    var opacity: Int = 100

    private var uuid: String? = null

    open fun getUuid(): String? = uuid

    open fun setUuid(uuid: String) {
        this.uuid = uuid
    }

    open fun getKey(): String? = null

    open fun setKey(key: String?) {
    }

    open fun getCoverageArea(): CoverageArea? = null

    /**
     * The area the layer's data covers, if known; [bounds2] is a second, wider area.
     */
    var bounds: BoundingBox? = null

    var bounds2: BoundingBox? = null

    /**
     * True if the layer can't be used (e.g. its file is missing).
     */
    var disabled = false

    var invalid = false

    var zoomOffset = 0

    var appContext: Context? = null

    /**
     * True if the tile x/y at zoom z overlaps the given area.
     */
    fun isTileInBounds(bb: BoundingBox, tileX: Long, tileY: Long, z: Int): Boolean {
        val n = (1L shl z).toDouble()
        val west = tileX / n * 360.0 - 180.0
        val east = (tileX + 1) / n * 360.0 - 180.0
        val north = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * tileY / n))))
        val south = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (tileY + 1) / n))))
        return BoundingBox(north, east, south, west).intersects(bb)
    }

    /**
     * Sets the layer up from its stored source: label and zoom range.
     */
    open fun loadFromSource(context: Context, tileSourceInfo: TileSourceInfo, loadContext: TileLoadContext?) {
        appContext = context.applicationContext
        tileSourceInfo.label?.let { displayName = it }
        setMinZoom(tileSourceInfo.minZoom)
        setMaxZoom(tileSourceInfo.maxZoom)
        unconfigured = false
    }

    /**
     * Sets the layer up from an [InitConfig]; a subclass adds what its own config holds.
     */
    open fun applyInitConfig(context: Context, initConfig: InitConfig, result: InitResult?) {
        appContext = context.applicationContext
        loadConfig(context, initConfig, null)
    }

    /**
     * Files of the layer older than the layer's data are outdated.
     */
    open fun isOutdated(context: Context, file: File): Boolean = false

    /**
     * False for tiles outside the area the layer covers.
     */
    open fun isInBounds(zoomlevel: Int, tileX: Long, tileY: Long): Boolean = true

    /**
     * The source of the tile URLs of layers served by WMS or WMTS; null when the URL is built
     * from z/x/y. May read from the network, so it is called off the main thread.
     */
    open fun createTileSource(): TileSource? = null

    private var tileSource: TileSource? = null

    private var tileSourceCreated = false

    @Synchronized
    fun tileSource(): TileSource? {
        if (!tileSourceCreated) {
            tileSource = createTileSource()
            tileSourceCreated = true
        }
        return tileSource
    }

    open fun getInfo(ctx: Context): LabelSource? = null

    /** True when the layer's server could not be reached. */
    var failed = false

    /** The layer's own tile store, if it has one. */
    open fun getTileCache(): unnamed.TileArchive? = null

    /** The legend entries of the layer (none here). */
    open fun getLegend(context: Context): List<unnamed.Legend>? = null

    /** Asks the layer's server for what the layer needs before its tiles load (nothing here). */
    open fun fetchTiles(context: Context, cb: unnamed.TileCallback) {}

    /** True for a tile in the layer's zoom range and in the tile grid of its zoom. */
    fun isTileValid(zoom: Int, x: Long, y: Long): Boolean =
        zoom in getMinZoom()..getMaxZoom() && x >= 0 && y >= 0 && x < (1L shl zoom) && y < (1L shl zoom)

    /** Why tiles failed to load (TileManager), by cache key; a tile that loads again is taken off. */
    @JvmField
    val tileErrors = java.util.concurrent.ConcurrentHashMap<String, String>()

    /** What tells, for a tapped point, why its tile failed to load (null: no tile failed). */
    open fun getErrorSource(): unnamed.PointTarget? = if (tileErrors.isEmpty()) null else object : unnamed.PointTarget {
        override fun infoAt(mapView: ScreenTileMapView2, x: Float, y: Float): unnamed.PointInfo? {
            val p = mapView.fromScreen(x, y, null)
            val z = mapView.zoomLevel
            val tileY = (unnamed.TileMath.latToPixelY(p.latitude, z, tileSize) / tileSize).toLong()
            val error = tileErrors[getCacheKey(unnamed.TileMath.lonToTileX(null, p.longitude, z, tileSize), tileY, z)] ?: return null
            return unnamed.PointInfo(true, getLabel(mapView.context), error)
        }
    }

    open fun getLinks(ctx: Context): List<TitledText> = emptyList()

    open fun getAttribution(context: Context): TitledText? = null

    open fun getAttributions(context: Context): List<TitledTextWrapper> =
            getAttribution(context)?.let { listOf(TitledTextWrapper(it)) } ?: emptyList()

    protected constructor(layerName: String?, labelResId: Int, localCacheName: String, imgFileExt: String,
                          maxZoom: Int, tileSize: Int = 256, offline: Boolean = true, transparent: Boolean = false) : this() {
        this.layerName = layerName
        this.labelResId = labelResId
        // The trailing slash makes the cache name a path segment, e.g. "osm" becomes "osm/".
        this.localCacheName = StringBuilder(localCacheName).append("/").toString()
        setMaxZoom(maxZoom)
        this.fileExt = imgFileExt
        this.tileSize = tileSize
        this.offline = offline
        this.transparent = transparent

        // layers created with explicit parameters need no initial loading
        unconfigured = false
    }

    /**
     * An online layer of a predefined server.
     */
    protected constructor(labelResId: Int, maxZoom: Int, layerName: String, imgFileExt: String, localCacheName: String) :
            this(layerName, labelResId, localCacheName, imgFileExt, maxZoom, 256, false) {
        cacheEnabled = true
    }

    open class InitConfig(
        val baseUrl: String,
        val label: String,
        val localCacheName: String?,
        val fileExt: String?,
        val minZoom: Int,
        val maxZoom: Int,
        val tileSize: Int,
        val offline: Boolean,
        val transparent: Boolean
    )

    open fun loadConfig(ctx: Context, initConfig: InitConfig, extras: LayerExtras?) {
        /**
         * layerName holds the base URL, and getTileUrl appends the zoom directly to it, so the URL
         * needs its own trailing separator.
         */
        layerName = initConfig.baseUrl
        displayName = initConfig.label
        /**
         * A null cache name stays null, and getCacheKey and getTilePath then write the text "null"
         * as their prefix.
         */
        localCacheName = initConfig.localCacheName?.let { StringBuilder(it).append("/").toString() }
        setMinZoom(initConfig.minZoom)
        setMaxZoom(initConfig.maxZoom)
        this.fileExt = initConfig.fileExt
        this.tileSize = initConfig.tileSize
        this.offline = initConfig.offline
        this.transparent = initConfig.transparent

        unconfigured = false
    }

    open fun canImportFile(ctx: Context, f: File): Boolean {
        return false
    }

    interface LoadCallback {
        enum class LoadError {
            ERR_NO_NETWORK_RETRY,
            ERR_UNKNOWN,
            ERR_NO_TILESERVER_URL_USING_FALLBACK
        }

        fun onLoadError(layer: TiledMapLayer, error: LoadError, message: String?)

        fun onLoadFinished(layer: TiledMapLayer, message: String?)
    }

    open fun startLoading(ctx: Context, callback: LoadCallback): Boolean {
        return false
    }

    open fun zoomOffsetFor(zoom: Int): Int {
        return 0
    }

    open fun maxZoomFor(zoom: Int): Int {
        return 0
    }

    open fun getProviderConfig(ctx: Context): ProviderConfig? {
        return null
    }

    open fun isOnline(): Boolean {
        return !offline
    }

    /**
     * The cache key is needed for retrieving cached tiles in memory.
     *
     * @param tileX the x tile index for the specifc zoom level.
     * @param tileY the y tile index for the specifc zoom level.
     * @param z the zoom level
     * @return the cache key.
     */
    open fun getCacheKey(tileX: Long, tileY: Long, z: Int): String {
        // Example: "osm/", z 12, x 2200, y 1343 gives "osm/12/2200/1343". Memory keys carry no
        // file extension.
        return StringBuilder().append(localCacheName).append(z).append("/")
                .append(tileX).append("/").append(tileY).toString()
    }

    /**
     * Returns the URL for the given tile.
     *
     * @param tileX the x tile index for the specific zoom level.
     * @param tileY the y tile index for the specific zoom level.
     * @param z the zoom level.
     * @return the URL for the given tile.
     */
    open fun getTileUrl(tileX: Long, tileY: Long, z: Int): String? {
        tileSource()?.let { return it.getTileUrl(tileX, tileY, z) }
        // Built as layerName + z/x/y with no extension, e.g. prefix + "12/2200/1343".
        return StringBuilder().append(layerName).append(z).append("/")
                .append(tileX).append("/").append(tileY).toString()
    }

    private fun buildTilePath(tileX: Long, tileY: Long, z: Int): StringBuilder {
        val sb = StringBuilder()
        // Paths are relative and always start under "tilecache/".
        sb.append("tilecache/")
        sb.append(localCacheName)
        with(sb) {
            append(z)
            append("/")
            append(tileX)
            append("/")
            append(tileY)
            // The builder is returned open so getTilePath can append the extension.
            return this
        }
    }

    /**
     * Returns a relative file path for the given tile, including the file extension.
     *
     * @param tileX the x tile index for the specific zoom level.
     * @param tileY the y tile index for the specific zoom level.
     * @param z the zoom level.
     * @return the relative tile path.
     */
    open fun getTilePath(tileX: Long, tileY: Long, z: Int): String? {
        return with(buildTilePath(tileX, tileY, z)) {
            // fileExt is appended as-is, so it must carry its own dot, e.g. ".png" gives
            // "tilecache/osm/12/2200/1343.png".
            append(fileExt)
            toString()
        }
    }

    open fun onReset() {
        synchronized(this) { tileSourceCreated = false }

    }

    /**
     * The attribution shown on the map: the texts of [getAttributions], one a line, or null if
     * the layer has none.
     */
    open fun createView(ctx: Context, container: ViewGroup?, inflater: LayoutInflater): View? {
        val texts = getAttributions(ctx).map { it.text.resolve(ctx) }
        if (texts.isEmpty()) return null
        return TextView(ctx).apply { text = texts.joinToString("\n") }
    }

    open fun createTile(tile: Tile): TileTask {
        return TileTaskImpl(tile)
    }

    open fun getDescription(ctx: Context): String? {
        return null
    }

    /**
     * Override to return a [TileSource] if one exists.
     */
    open fun getTileSource(ctx: Context): TileSource? {
        return tileSource()
    }

    /**
     * No provider config gives null rather than an empty array. Otherwise the array holds exactly
     * one source.
     */
    open fun getDataSources(ctx: Context): Array<DataSource>? {
        val pc = getProviderConfig(ctx)
        val p = pc?.let {
            DataSource.DataSourceParams(it)
        }
        return p?.let {
            arrayOf<DataSource>(it)
        }
    }

    /**
     * Returns the display name for the map layer.
     * @return the label.
     */
    open fun getLabel(ctx: Context): String {
        // A label resource takes priority over displayName, and -1 means none is set.
        return if (labelResId != -1) ctx.getString(labelResId) else this.displayName
    }

    /**
     * Overriding 'toString' is needed for adapters.
     */
    override fun toString(): String {
        // Uses displayName, not the label resource. Layers made with the protected constructor
        // never set displayName, so they show "".
        return this.displayName
    }

    companion object {

    }
}
