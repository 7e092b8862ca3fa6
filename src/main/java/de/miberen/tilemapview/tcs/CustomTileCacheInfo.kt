package de.miberen.tilemapview.tcs

import com.miberen.mapapp.TiledMapLayer
import unnamed.TileServerAddress

/**
 * A tile source the user entered: a URL with {z}, {x} and {y} in it (fetched through the
 * tile-server setting).
 */
class CustomTileCacheInfo(name: String, private val url: String, minZoom: Int, maxZoom: Int) :
    TiledMapLayer(name, 0, "custom" + name.hashCode(), ".png", maxZoom, 256, false) {

    init {
        setMinZoom(minZoom)
    }

    override fun getTileUrl(tileX: Long, tileY: Long, z: Int): String =
        TileServerAddress.resolve(url.replace("{z}", z.toString()).replace("{x}", tileX.toString()).replace("{y}", tileY.toString()))
}
