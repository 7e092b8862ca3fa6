package unnamed

/** Marker of the walk simulation on the map preview: position and label. */
class WalkMarkerOverlay {
    var visible = false
    var position = GeoPoint()
    var text: String? = null
        private set

    fun setLabel(label: String) {
        this.text = label
    }
}
