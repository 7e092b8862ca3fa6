package unnamed

/** The walked position on the details map: its centre, whether the walk panel is open, and its status text. */
class MapPreviewState {
    @JvmField var center = GeoPoint()
    var expanded = false
    var status: String? = null

    fun showStatus(text: String) {
        status = text
    }
}
