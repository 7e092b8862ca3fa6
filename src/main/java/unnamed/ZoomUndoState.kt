package unnamed

/** Zoom level and display scale to go back to from the zoom slider. */
data class ZoomUndoState(val zoom: Int, val scale: Float)
