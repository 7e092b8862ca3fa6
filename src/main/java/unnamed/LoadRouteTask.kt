/*
 * Fills the route details screen for one route. The route and its points are read on the IO
 * dispatcher, and then the fragment's fields and text views are set. The map preview gets the
 * points as a track and the route times are updated. The elevation profile is fetched on IO, and
 * the task ends by asking the activity to rebuild its menu.
 */
package unnamed

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads route [routeId] into the route details: texts, times, the route on the map and elevation profile. */
class LoadRouteTask(private val fragment: RouteDetailsFragment, private val routeId: Long, private val extra: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val db = fragment.routeMan
        // An unknown id ends the task before any view is touched.
        val route = withContext(Dispatchers.IO) { db.getRouteById(routeId) } ?: return
        val points = withContext(Dispatchers.IO) { db.loadRoutePoints(routeId) }
        // A detached fragment has no context; the task then stops after loading and leaves the
        // views as they were.
        val ctx = fragment.context ?: return
        fragment.route = route
        fragment.waypoints = points
        fragment.tvName.text = route.name
        if (route.description.isNullOrBlank()) {
            RouteDetailsFragment.hideParentView(fragment.tvDesc)
        } else {
            fragment.tvDesc.text = route.description
        }
        if (route.profile.isNullOrEmpty()) {
            RouteDetailsFragment.hideParentView(fragment.tvRouteProfile)
        } else {
            fragment.tvRouteProfile.text = route.profile
        }
        // A null instruction list counts as 0.
        fragment.tvInstructionsCount.text = (db.loadInstructions(routeId)?.size ?: 0).toString()
        fragment.tvDist.text = UnitFormatter2.formatDistance(route.distance, false, null).format(ctx, DistanceUnit.NORMAL)
        fragment.tvPoints.text = route.pointCount.toString()
        // Coordinates and the map track are set only when the route has points; otherwise those
        // views keep their earlier text.
        if (points.isNotEmpty()) {
            val start = points[0] as GeoPoint
            fragment.tvStartCoord.text = fragment.prefsRepo!!.formatCoordinates(ctx, start)
            fragment.tvEndCoord.text = fragment.prefsRepo!!.formatCoordinates(ctx, points[points.size - 1] as GeoPoint)
            @Suppress("UNCHECKED_CAST")
            fragment.mapPreviewFrag.runWhenReady { fragment.mapPreviewFrag.addTrack(ctx, points as List<GeoPoint>).fitToView = true }
        }
        fragment.updateRouteTimes(route)
        val data = withContext(Dispatchers.IO) { ElevationProfileFetcher.getInstance(ctx).fetch(routeId) }
        if (data != null) {
            fragment.showElevationData(data)
        } else {
            // Without elevation data the whole profile area is hidden.
            fragment.elevContainer.visibility = View.GONE
        }
        fragment.activity?.invalidateOptionsMenu()
    }
}
