package unnamed

/**
 * A request for the tile x/y at a zoom level.
 */
class TileRequest(val x: Long, val y: Long, val zoom: Int)
