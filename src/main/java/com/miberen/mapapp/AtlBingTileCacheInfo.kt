package com.miberen.mapapp

import com.miberen.mallorca.R
import unnamed.TileServerAddress

/**
 * Bing Maps tiles, addressed by quadkey; [kind] is "r" (road) or "a" (aerial).
 */
open class AtlBingTileCacheInfo(layerName: String, labelResId: Int, localCacheName: String, imgFileExt: String, private val kind: String) :
        AtlTileCacheInfo(layerName, labelResId, localCacheName, imgFileExt, 1, 19, null, R.string.anno_bing) {

    override fun getTileUrl(tileX: Long, tileY: Long, z: Int): String? {
        val ext = if (kind == "a") ".jpeg" else ".png"
        return TileServerAddress.resolve("https://ecn.t0.tiles.virtualearth.net/tiles/$kind${quadKey(tileX, tileY, z)}$ext?g=1")
    }

    class BRoadTC : AtlBingTileCacheInfo("bingRoad", R.string.layername_bing_road, "bing_road", ".png", "r")

    class BAerialTC : AtlBingTileCacheInfo("bingAerial", R.string.layername_bing_aerial, "bing_aerial", ".jpg", "a")

    companion object {
        /**
         * The quadkey of a tile: one digit per zoom level, from the x and y bits of that level.
         */
        @JvmStatic
        fun quadKey(tileX: Long, tileY: Long, z: Int): String {
            val sb = StringBuilder()
            for (i in z downTo 1) {
                val mask = 1L shl (i - 1)
                var digit = 0
                if (tileX and mask != 0L) digit += 1
                if (tileY and mask != 0L) digit += 2
                sb.append(digit)
            }
            return sb.toString()
        }
    }
}
