package unnamed

import com.miberen.mapapp.InitializerFactory

import android.app.Activity

/** Starts following a stored route: the tracking service takes it as its route (state 0x400). */
object RouteStarter {
    @JvmStatic
    fun startRoute(activity: Activity, connection: TrackingServiceConnection, reverse: Boolean, routeId: Long,
                   callback: StartRouteCallback) {
        val route = RouteDatabase.getInstance(activity).getRouteById(routeId) ?: return
        connection.service.routeId = routeId
        connection.service.route = route
        connection.setState(0x400, true)
        callback.onRouteStarted()
    }
}

/** After a route start the details open the main map showing route [routeId]. */
class StartRouteCallback(private val fragment: RouteDetailsFragment, private val routeId: Long, private val kind: Int) {
    fun onRouteStarted() {
        val intent = android.content.Intent(fragment.activity, InitializerFactory.get(fragment.requireContext()).getMapActivityClass())
        intent.action = android.content.Intent.ACTION_VIEW
        intent.putExtra("com.miberen.view.what", "com.miberen.view.route")
        intent.putExtra("routeIds", longArrayOf(routeId))
        fragment.startActivity(intent)
    }
}
