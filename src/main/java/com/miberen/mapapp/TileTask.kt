package com.miberen.mapapp

import java.io.File

/**
 * Loads the image bytes of one tile.
 */
abstract class TileTask(val tile: Tile) {

    /**
     * @param cacheRoot the cache root; the tile file lies under it at the layer's tile path.
     * @return the image bytes, or null if the tile is not available.
     */
    abstract fun load(cacheRoot: File?): ByteArray?
}
