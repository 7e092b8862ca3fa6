package unnamed

/** Result of a route calculation: the routes' points, length (m), time (ms) and bounds, or an error. */
class RouteResult(val error: String? = null) {
    val points = ArrayList<GeoPoint>()
    var distance = 0.0
    var time = 0L
    var bounds: BoundingBox? = null
    val instructions = ArrayList<Instruction>()

    companion object {
        @JvmField
        val EMPTY = RouteResult()
    }
}
