package unnamed

/**
 * A layer whose tiles come from a local tile store instead of a tile server.
 */
interface TileCacheSource {
    fun getTile(tr: TileRequest): TileResult?
}
