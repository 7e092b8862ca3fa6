package unnamed

import com.miberen.mapapp.ScreenTileMapView2

/**
 * What a map layer can tell about a tapped screen point (the main screen passes the layer's error
 * source, `TiledMapLayer.getErrorSource()`).
 */
interface PointTarget {
    fun infoAt(mapView: ScreenTileMapView2, x: Float, y: Float): PointInfo?
}
