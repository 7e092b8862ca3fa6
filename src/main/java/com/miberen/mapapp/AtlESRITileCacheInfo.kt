/*
 * Esri ArcGIS Online layers: each subclass passes its service name, which becomes part of a
 * MapServer tile URL prefix read by the base class, for zoom levels 0 to 19 with the Esri
 * attribution.
 */
package com.miberen.mapapp

import com.miberen.mallorca.R
import unnamed.DelimitedKeyFormat

/**
 * Esri's ArcGIS Online tiled map services (tiles addressed z/y/x).
 */
open class AtlESRITileCacheInfo(layerName: String, labelResId: Int, localCacheName: String, imgFileExt: String, service: String) :
        AtlTileCacheInfo(layerName, labelResId, localCacheName, imgFileExt, 0, 19,
                DelimitedKeyFormat(3, "https://server.arcgisonline.com/ArcGIS/rest/services/$service/MapServer/tile/", null),
                R.string.anno_esri) {

    /**
     * The subclasses differ only in layer key, label, cache folder and service name.
     */
    class ESTopoTC : AtlESRITileCacheInfo("esriTopo", R.string.layername_esri_topo, "esri_topo", ".jpg", "World_Topo_Map")

    class ESStreetTC : AtlESRITileCacheInfo("esriStreet", R.string.layername_esri_street, "esri_street", ".jpg", "World_Street_Map")

    class ESSatTC : AtlESRITileCacheInfo("esriSat", R.string.layername_esri_sat, "esri_sat", ".jpg", "World_Imagery")
}
