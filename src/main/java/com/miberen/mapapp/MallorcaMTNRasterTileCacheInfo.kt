/*
 * Defines the Spanish MTN raster map layer, loaded from a WMTS service, with fixed settings passed
 * to MallorcaTileCacheBase and a minimum zoom level of 1. Tiles count as in bounds when they fall
 * in the peninsula or the Canary Islands area. createWmtsSource reads the capabilities document on
 * each call and builds a source for the GoogleMapsCompatible matrix set, the MTN layer and the
 * default style, with JPEG images; any failure is logged and ends in null.
 */
package com.miberen.mapapp

import android.content.Context
import android.util.Log
import com.miberen.mallorca.R
import unnamed.BoundingBox
import unnamed.MallorcaTileCacheBase
import unnamed.WmtsCapabilitiesReader
import unnamed.SpainCoverage
import unnamed.TileSource
import unnamed.TitledText
import unnamed.TitledTextWrapper
import unnamed.WmtsConfig
import unnamed.WmtsTileSource

/**
 * Tile cache implementation for the spanish MTNRaster map.
 *
 */
class MallorcaMTNRasterTileCacheInfo : MallorcaTileCacheBase(
        R.string.layername_spain_mtn_raster
        , 18
        , "spainMTNRaster"
        , ".jpg"
        , "espmtn_ign_wmts"
) {
    /**
     * Written to the uuid column by fillLayerValues; setUuid can replace it.
     */
    private var uuid = "e863b9f2-a535-431c-adef-0103eb0f959d"

    override fun getUuid(): String {
        return uuid
    }

    override fun setUuid(uuid: String) {
        this.uuid = uuid
    }

    override val primaryCoverage: BoundingBox = SpainCoverage.PENINSULA_SPAIN_BOUNDS

    override val secondaryCoverage: BoundingBox = BoundingBox.WORLD

    init {
        // Requests below zoom level 1 are outside this layer's range.
        minZoomLevel = 1
        bboxCode = SpainCoverage.BBOX_CODE_EPSG_25830
    }

    override fun isInBounds(zoomlevel: Int, tileX: Long, tileY: Long): Boolean {
        // The peninsula is checked first and the Canary Islands only on a miss; a tile outside
        // both returns false.
        return if (isTileInBounds(SpainCoverage.PENINSULA_SPAIN_BOUNDS, tileX, tileY, zoomlevel)) {
            true
        } else isTileInBounds(SpainCoverage.CANARY_ISLANDS_BOUNDS, tileX, tileY, zoomlevel)
    }

    override fun createWmtsSource(): TileSource? {
        return try {
            val capabilities = WmtsCapabilitiesReader(0.toByte(), 2).readCapabilities("https://www.ign.es/wmts/mapa-raster?service=wmts&request=getcapabilities")
            // The !! turns null capabilities into an exception, which the catch below turns into a
            // null result.
            WmtsTileSource(WmtsConfig(capabilities!!, "GoogleMapsCompatible", "MTN", "default").apply {
                format = "image/jpeg"
            })
        } catch (e: Exception) {
            // failures are logged and end in null
            Log.w("MallorcaMTNRaster", "Could not load WMTS capabilities", e)
            null
        }
    }

    override fun getAttribution(context: Context): TitledText? {
        return TitledText(R.string.anno_raster, false)
    }

    /**
     * One attribution entry, the same text as getAttribution.
     */
    override fun getAttributions(context:Context): List<TitledTextWrapper> {
        return listOf(TitledTextWrapper(TitledText(R.string.anno_raster, false)))
    }
}
