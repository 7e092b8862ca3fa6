package com.miberen.mapapp

/**
 * One tile of a layer: zoom level and tile indices.
 */
class Tile(val layer: TiledMapLayer, val x: Long, val y: Long, val z: Int) {

    val cacheKey: String
        get() = layer.getCacheKey(x, y, z)
}
