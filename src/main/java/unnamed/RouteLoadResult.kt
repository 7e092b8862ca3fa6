package unnamed

/** Outcome of loading a route to navigate. */
class RouteLoadResult(@JvmField val success: Boolean, @JvmField val error: String? = null, @JvmField val data: RouteData? = null)
