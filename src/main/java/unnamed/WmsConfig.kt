package unnamed

/**
 * A WMS layer: server address, CRS (EPSG code), layer names, image format and styles.
 */
class WmsConfig(
        val version: WmsVersion,
        val url: String,
        val epsg: Int,
        val layers: String,
        val format: String,
        val styles: String
)
