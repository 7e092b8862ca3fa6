/*
 * Defines a transparent map overlay that draws Spanish cadastral imagery as PNG tiles fetched from
 * a WMS service. The init block restricts it to zoom level 16 and above and to the Spain coverage
 * area. createTileSource builds a WMS 1.1.1 source that requests layer "catastro" as image/png in
 * projection code 3857. getInfo and getLinks share the same annotation text, and getLinks pairs it
 * with a documentation address.
 */
package com.miberen.mapapp

import android.content.Context
import com.miberen.mallorca.R
import unnamed.CoverageArea
import com.miberen.mapapp.TiledMapLayer
import java.util.Collections
import unnamed.LabelSource
import unnamed.TileSource
import unnamed.TitledText
import unnamed.WmsConfig
import unnamed.WmsTileSource
import unnamed.WmsVersion

class SpainCatastralOverlay : TiledMapLayer(R.string.overlay_name_catastral, 19, "esCatasOverlay", ".png", "espcat") {

    /**
     * Returned by getKey and replaced through setKey, but createTileSource does not read it.
     */
    @JvmField
    var key: String? = "3f2b3f4c-13ce-4f5e-bd98-7be8c4e445d0"

    @JvmField
    val coverageArea: CoverageArea

    init {
        minZoomLevel = 16
        transparent = true
        coverageArea = CoverageArea.SPAIN
    }

    override fun setKey(key: String?) {
        this.key = key
    }

    override fun getCoverageArea(): CoverageArea {
        return coverageArea
    }

    override fun createTileSource(): TileSource {
        return WmsTileSource(
            WmsConfig(
                WmsVersion.V1_1_1,
                "http://ovc.catastro.meh.es/Cartografia/WMS/ServidorWMS.aspx",
                3857,
                "catastro", "image/png", ""
            )
        )
    }

    override fun getInfo(ctx: Context): LabelSource? {
        return LabelSource(R.string.anno_catastral_overlay, false)
    }

    override fun getLinks(ctx: Context): List<TitledText> {
        val nameAndSummary = LabelSource(R.string.anno_catastral_overlay, false)
        return Collections.singletonList(TitledText(nameAndSummary, "http://www.catastro.minhap.gob.es/documentos/nuevowms_porcapas.pdf"))
    }

    override fun getKey(): String? {
        return key
    }
}
