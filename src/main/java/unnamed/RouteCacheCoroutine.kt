/*
 * Restores the map screen at start-up. Saved map state is loaded on Dispatchers.Default, then the
 * rest runs back on the caller's dispatcher. When the first result is present, it is applied as
 * the tiled layer and the map view is initialised at the stored position. The second result is
 * always applied as the route target, even when there is no layer.
 */
package unnamed

import android.content.SharedPreferences

import com.miberen.mapapp.MallorcaMapsActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.File

class RouteCacheCoroutine(
    val activity: MallorcaMapsActivity,
    val zoom: Int,
    val file: File,
    val latE6: Int,
    val lonE6: Int,
    val preferences: SharedPreferences,
    val routeTarget: ImportResult,
    val timestamp: Long
) : suspend (CoroutineScope) -> Unit {

    /** Launched as the map screen's start-up coroutine. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val result = withContext(Dispatchers.Default) {
            activity.loadMapState(preferences, routeTarget, timestamp)
        }

        result.first?.also { priRoute ->
            activity.applyTiledMapLayer(priRoute)

            // Clamps the requested zoom into the layer's range, e.g. min 8, max 16, zoom 18 gives
            // 16.
            val toZoom = Math.max(priRoute.minZoomLevel, Math.min(priRoute.maxZoomLevel, zoom))
            val mapView = activity.mapView
            // The E6 integers are divided by 1E6 into degrees, e.g. 39500000 gives 39.5.
            mapView.initMap(activity, file, priRoute, activity, latE6 / 1E6, lonE6 / 1E6, toZoom)
        }

        activity.applyRouteTarget(result.second)
    }
}
