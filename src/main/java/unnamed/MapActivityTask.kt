package unnamed

import android.content.ContentValues
import com.miberen.mapapp.MallorcaMapsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Map screen work run off the main thread. 28: stores the named route with the points drawn in
 * route edit mode (a stored route keeps its points when none are drawn); the result counts the
 * routes stored.
 */
class MapActivityTask(
    private val route: Route,
    private val main: MallorcaMapsActivity,
    completion: Continuation<*>?,
    kind: Int
) : suspend (CoroutineScope) -> Any {

    override suspend fun invoke(scope: CoroutineScope): Any {
        val store = RouteDatabase.getInstance(main)
        val drawn: List<GeoPoint>? = main.actionModeHelper?.routeEditHelper?.editRouteOverlay?.points
        if (store.getRouteById(route.id) == null) {
            val id = store.insertRoute(RouteRecord(route, null, drawn ?: emptyList(), null, null))
            if (id != -1L) route.id = id
            return OperationResult(if (id != -1L) 1 else 0)
        }
        val points = if (drawn.isNullOrEmpty()) store.loadRoutePoints(route.id) as List<GeoPoint> else drawn
        if (store.updateRoute(route, points) == -1L) return OperationResult(0)
        val values = ContentValues()
        values.put("desc", route.description)
        values.put("parentId", route.parentId)
        store.updateRouteValues(route.id, values)
        return OperationResult(1)
    }
}
