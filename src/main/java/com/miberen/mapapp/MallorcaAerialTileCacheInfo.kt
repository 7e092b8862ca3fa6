/*
 * Defines an aerial image layer over Spain, loaded from a WMTS service, with fixed settings passed
 * to MallorcaTileCacheBase. Tiles count as in bounds when they fall in the peninsula or the Canary
 * Islands area. createWmtsSource reads the capabilities document each time it is called and builds
 * a source for the GoogleMapsCompatible matrix set, the orthoimage layer and the default style,
 * with JPEG images. Any failure, or capabilities that come back null, ends in a null source.
 */
package com.miberen.mapapp

import android.content.Context
import com.miberen.mallorca.R
import unnamed.LogTags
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
 * Tile cache implementation for the spanish aerial image.
 *
 */
class MallorcaAerialTileCacheInfo : MallorcaTileCacheBase(
        R.string.layername_spain_aerial,
        20,
        "spainAerial",
        ".jpg",
        "espaer_wmts"
) {
    /**
     * Written to the uuid column by fillLayerValues; setUuid can replace it.
     */
    private var uuid = "e38c0f4e-0907-4ea4-9d66-1412371a070e"

    override fun getUuid(): String {
        return uuid
    }

    override fun setUuid(uuid: String) {
        this.uuid = uuid
    }

    /**
     * Only the peninsula is named here, while isInBounds also accepts the Canary Islands.
     */
    override val primaryCoverage: BoundingBox = SpainCoverage.PENINSULA_SPAIN_BOUNDS

    override val secondaryCoverage: BoundingBox = BoundingBox.WORLD

    init {
        // Bounding boxes of this layer use the EPSG:25830 code.
        bboxCode = SpainCoverage.BBOX_CODE_EPSG_25830
        // an orthophoto is also laid over other maps, with an opacity
        type = unnamed.LayerType.BaseLayerAndOverlay
    }

    /**
     * The peninsula is checked first and the Canary Islands only on a miss; a tile outside both
     * returns false.
     */
    override fun isInBounds(zoomlevel: Int, tileX: Long, tileY: Long): Boolean {
        return if (isTileInBounds(SpainCoverage.PENINSULA_SPAIN_BOUNDS, tileX, tileY, zoomlevel)) {
            true
        } else isTileInBounds(SpainCoverage.CANARY_ISLANDS_BOUNDS, tileX, tileY, zoomlevel)
    }

    override fun createWmtsSource(): TileSource? {
        return try {
            // A null result from readCapabilities skips let, so the method returns null without an
            // exception.
            WmtsCapabilitiesReader(0.toByte(), 2).readCapabilities("http://www.ign.es/wmts/pnoa-ma?service=wmts&request=getcapabilities")?.let {
                WmtsTileSource(WmtsConfig(it, "GoogleMapsCompatible", "OI.OrthoimageCoverage", "default").apply {
                    format = "image/jpeg"
                })
            }
        } catch (e: Exception) {
            // failures are logged and end in null
            LogTags.log(e)
            null
        }
    }

    /**
     * The same text that getAttributions returns as its only entry.
     */
    override fun getAttribution(context: Context): TitledText? {
        return TitledText(R.string.anno_aerial, false)
    }

    override fun getAttributions(context: Context): List<TitledTextWrapper> {
        return listOf(TitledTextWrapper(TitledText(R.string.anno_aerial, false)))
    }
}
