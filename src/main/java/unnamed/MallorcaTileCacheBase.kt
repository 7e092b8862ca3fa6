package unnamed

import com.miberen.mapapp.TiledMapLayer

/**
 * A predefined layer of a WMTS server (the Spanish IGN layers) that covers a known area.
 */
abstract class MallorcaTileCacheBase(labelResId: Int, maxZoom: Int, layerName: String, imgFileExt: String, localCacheName: String) :
        TiledMapLayer(labelResId, maxZoom, layerName, imgFileExt, localCacheName) {

    abstract val primaryCoverage: BoundingBox

    abstract val secondaryCoverage: BoundingBox

    /** EPSG code of the CRS the layer's data is made in. */
    var bboxCode = 3857

    init {
        bulkDownload = true
        allowsOverlay = true
    }

    /**
     * Reads the server's capabilities; null if they can't be read.
     */
    abstract fun createWmtsSource(): TileSource?

    override fun createTileSource(): TileSource? = createWmtsSource()
}
