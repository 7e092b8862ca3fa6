package unnamed

/**
 * Builds the URL of a tile of a WMS or WMTS service.
 */
interface TileSource {
    fun getTileUrl(tileX: Long, tileY: Long, zoom: Int): String?
}
