package unnamed

/**
 * A WMTS layer of a server: its capabilities, tile matrix set, layer, style and image format.
 */
class WmtsConfig(
        val capabilities: WmtsCapabilities,
        val tileMatrixSet: String,
        val layer: String,
        val style: String
) {
    var format: String = "image/png"

    var tileCache: TileArchive? = null
    var legendUrl: String? = null
    var legendLabel: String? = null
    val serverConfigRepo = WmtsServerRepository()
    var invalidateECache = false
}
