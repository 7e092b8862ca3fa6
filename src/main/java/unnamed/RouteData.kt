package unnamed

/**
 * A route ready to follow: its points, length (m), bounds and instructions.
 */
class RouteData(
    @JvmField val route: Route,
    @JvmField val points: List<GeoPoint>,
    @JvmField val distance: Double,
    @JvmField val bounds: BoundingBox?,
    @JvmField val instructions: List<*>?
)
