package unnamed

import android.graphics.drawable.Drawable

/** An icon at a position on a ReplayMarkerOverlay, turned to its bearing. */
class Marker(val overlay: ReplayMarkerOverlay, val icon: Drawable, val latitude: Double, val longitude: Double) {
    var visible = false
    private var bearing = 0f

    fun setBearing(bearing: Float) {
        this.bearing = bearing
    }

    fun getBearing(): Float = bearing
}
