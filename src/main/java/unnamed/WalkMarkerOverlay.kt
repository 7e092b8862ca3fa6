package unnamed

/** Marker of the walk simulation on the map preview: position and label. */
class WalkMarkerOverlay {
    var visible = false
    var position = GeoPoint()
    /** The map centre was moved by hand; false with followsCenter false recentres the map on the marker. */
    @JvmField var manualCenter = false
    @JvmField var followsCenter = false
    var text: String? = null
        private set

    fun setLabel(label: String) {
        this.text = label
    }
}
