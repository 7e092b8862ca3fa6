package unnamed

import com.miberen.mapapp.MallorcaMapsActivity
import com.miberen.mapapp.ScreenTileMapView2

/** Shows stored items in an overlay of the map screen. */
interface ItemOverlayController {
    val activity: MallorcaMapsActivity
    val overlay: Overlay?

    fun refresh()

    interface Overlay {
        var visible: Boolean
        val cache: Cache
        val items: MutableList<Any?>
        fun add(mapView: ScreenTileMapView2, point: GeoPoint)
    }

    /** Drawing data kept between frames. */
    class Cache {
        val entries = ArrayList<Any?>()
        var count = 0
    }
}
