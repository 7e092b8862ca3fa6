/*
 * Base of the fixed online layers: it passes names, maximum zoom and 256-pixel tiles to
 * TiledMapLayer, turns caching on, and turns a tile address into a URL through its KeyFormat and
 * TileServerAddress.resolve. Overlays, flagged by the last constructor argument, are left out of
 * bulk download and take no overlays themselves; base maps allow both. Subclasses either supply a
 * format or override getTileUrl. The attribution is always the string resource given to the
 * constructor.
 */
package com.miberen.mapapp

import android.content.Context
import com.miberen.mallorca.R
import unnamed.DelimitedKeyFormat
import unnamed.KeyFormat
import unnamed.TileServerAddress
import unnamed.TitledText
import java.util.UUID

/**
 * A predefined online layer whose tiles come from a public z/x/y tile server. The nested classes
 * are the OpenStreetMap based base maps and overlays.
 */
open class AtlTileCacheInfo(
        layerName: String,
        labelResId: Int,
        localCacheName: String,
        imgFileExt: String,
        minZoom: Int,
        maxZoom: Int,
        private val urlFormat: KeyFormat?,
        private val attributionResId: Int,
        overlay: Boolean = false
) : TiledMapLayer(layerName, labelResId, localCacheName, imgFileExt, maxZoom, 256, false, overlay) {

    init {
        // The superclass constructor takes only the maximum zoom, so the minimum is set here;
        // contour lines, for example, start at 12.
        setMinZoom(minZoom)
        cacheEnabled = true
        bulkDownload = !overlay
        allowsOverlay = !overlay
        // the same uuid for a class on every rebuild of the layers table
        setUuid(UUID.nameUUIDFromBytes(javaClass.name.toByteArray()).toString())
    }

    override fun getTileUrl(tileX: Long, tileY: Long, z: Int): String? {
        // Without a format no URL is built and null comes back; the subclasses that pass null
        // override this method.
        val url = urlFormat?.format(z, tileX, tileY) ?: return null
        return TileServerAddress.resolve(url)
    }

    override fun getAttribution(context: Context): TitledText? {
        return TitledText(attributionResId, false)
    }

    class AtlOSMMapnikTileCacheInfo : AtlTileCacheInfo("osmMapnik", R.string.layername_osm_mapnik, "osm_mapnik", ".png", 0, 19,
            DelimitedKeyFormat(1, "https://tile.openstreetmap.org/", ".png"), R.string.anno_osm)

    class AtloMapsOSMOMTMapLayer : AtlTileCacheInfo("oMapsOSMOMT", R.string.layername_omaps_osm_omt, "omaps_omt", ".png", 0, 18,
            DelimitedKeyFormat(1, "https://tile.openstreetmap.de/", ".png"), R.string.anno_osm)

    class CyclosmTiledMapLayer : AtlTileCacheInfo("cyclosm", R.string.layername_cyclosm, "cyclosm", ".png", 0, 20,
            DelimitedKeyFormat(1, "https://a.tile-cyclosm.openstreetmap.fr/cyclosm/", ".png"), R.string.anno_cyclosm)

    class OpenTopoMapsTileCacheInfo : AtlTileCacheInfo("openTopoMap", R.string.layername_opentopomap, "opentopomap", ".png", 0, 17,
            DelimitedKeyFormat(1, "https://a.tile.opentopomap.org/", ".png"), R.string.anno_opentopomap)

    /**
     * Overlays pass true as the last argument, which turns off bulk download and overlay stacking
     * in init.
     */
    class AtlHillshadingOverlay : AtlTileCacheInfo("hillshading", R.string.layername_hillshading, "hillshading", ".png", 0, 16,
            DelimitedKeyFormat(1, "https://tiles.wmflabs.org/hillshading/", ".png"), R.string.anno_hillshading, true)

    /**
     * Contour lines are offered only from zoom 12 to 17.
     */
    class AtlContoursLinesV4Overlay : AtlTileCacheInfo("contoursV4", R.string.layername_contours, "contours_v4", ".png", 12, 17,
            DelimitedKeyFormat(1, "https://tiles.opensnowmap.org/contours/", ".png"), R.string.anno_contours, true)

    class AtlOpenSeaMapTiledOverlayCacheInfo : AtlTileCacheInfo("openSeaMap", R.string.layername_openseamap, "openseamap", ".png", 0, 18,
            DelimitedKeyFormat(1, "https://tiles.openseamap.org/seamark/", ".png"), R.string.anno_openseamap, true)

    class WaymarkedTrailsCyclingTiledOverlay : AtlTileCacheInfo("wmtCycling", R.string.layername_wmt_cycling, "wmt_cycling", ".png", 0, 18,
            DelimitedKeyFormat(1, "https://tile.waymarkedtrails.org/cycling/", ".png"), R.string.anno_waymarkedtrails, true)

    class WaymarkedTrailsHikingTiledOverlay : AtlTileCacheInfo("wmtHiking", R.string.layername_wmt_hiking, "wmt_hiking", ".png", 0, 18,
            DelimitedKeyFormat(1, "https://tile.waymarkedtrails.org/hiking/", ".png"), R.string.anno_waymarkedtrails, true)
}
