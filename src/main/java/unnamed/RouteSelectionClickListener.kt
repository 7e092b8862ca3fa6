package unnamed

/** Taps on the routes of a [RouteSelectionFragment] (kind 13: remember the route and close). */
class RouteSelectionClickListener(private val fragment: RouteSelectionFragment, private val kind: Int) {
    fun onRouteClick(route: Route) {
        fragment.selectedRoute = route
        fragment.parentFragmentManager.popBackStack()
    }
}
