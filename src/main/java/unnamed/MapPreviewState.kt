package unnamed

/** The walked position on the details map: its centre, whether the walk panel is open, and its status text. */
class MapPreviewState {
    @JvmField var center = GeoPoint()
    var expanded = false
    /** The map centre was moved by hand; false with followsCenter false recentres the map on the walk. */
    @JvmField var manualCenter = false
    @JvmField var followsCenter = false
    var status: String? = null

    fun showStatus(text: String) {
        status = text
    }
}
