package unnamed

/**
 * What [TileCacheLoader.openTileCache] read from a file.
 */
class TileCacheOpenResult(val kind: Int) {
    var tileInfo: MBTilesTileInfo? = null
    var status: TileCacheStatus? = null
}
