package unnamed

/** Receives a route loaded for the selection, or null. */
fun interface RouteSelectionListener {
    fun onRouteLoaded(route: Route?)
}
