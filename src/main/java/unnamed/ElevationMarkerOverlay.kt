package unnamed

/** Marker on the elevation profile at the walked distance: x position, altitude and its label. */
class ElevationMarkerOverlay {
    var visible = false
    var x = 0f
    var altitude = 0f
    var label: String? = null

    fun setMarker(x: Float, altitude: Float, label: String) {
        this.x = x
        this.altitude = altitude
        this.label = label
    }
}
