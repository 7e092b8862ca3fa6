package unnamed

/**
 * A layer stored in an MBTiles file.
 */
open class MBTilesSourceInfo(label: String?, minZoom: Int, maxZoom: Int, val filePath: String?) :
        TileSourceInfo(label, minZoom, maxZoom)
