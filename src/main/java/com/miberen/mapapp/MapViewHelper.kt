package com.miberen.mapapp

import android.content.Context
import unnamed.GeoPoint
import java.io.File

object MapViewHelper {

    /** Sets the map view up at the centre and zoom level. */
    @JvmStatic
    fun initMap(mapView: ScreenTileMapView2, ctx: Context, cacheRoot: File, layer: TiledMapLayer?, callback: TileMapViewCallback, center: GeoPoint, zoom: Int) {
        mapView.initMap(ctx, cacheRoot, layer, callback, center.latitude, center.longitude, zoom)
    }
}
