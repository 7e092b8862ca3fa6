package unnamed

/**
 * Where a layer's tiles come from, as stored for the layer: label and zoom range.
 */
open class TileSourceInfo(val label: String?, val minZoom: Int, val maxZoom: Int)
