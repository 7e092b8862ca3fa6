/*
 * Google tile layers whose URL is built here, not through a key format, so the base class gets a
 * null format; the subclasses give their map type for zoom levels 0 to 20.
 */
package com.miberen.mapapp

import com.miberen.mallorca.R
import unnamed.TileServerAddress

/**
 * Google's map tiles; [lyrs] selects the map type.
 */
open class AtlGoogleTileCacheInfo(layerName: String, labelResId: Int, localCacheName: String, imgFileExt: String, private val lyrs: String) :
        AtlTileCacheInfo(layerName, labelResId, localCacheName, imgFileExt, 0, 20, null, R.string.anno_google) {

    /**
     * Tile x, y and zoom go in as query parameters; the road, terrain and satellite subclasses
     * pass m, p and s.
     */
    override fun getTileUrl(tileX: Long, tileY: Long, z: Int): String? {
        return TileServerAddress.resolve("https://mt0.google.com/vt/lyrs=$lyrs&x=$tileX&y=$tileY&z=$z")
    }

    class GRoadTC : AtlGoogleTileCacheInfo("googleRoad", R.string.layername_google_road, "google_road", ".png", "m")

    class GTerrTC : AtlGoogleTileCacheInfo("googleTerrain", R.string.layername_google_terrain, "google_terrain", ".png", "p")

    class GSatTC : AtlGoogleTileCacheInfo("googleSat", R.string.layername_google_sat, "google_sat", ".jpg", "s")
}
