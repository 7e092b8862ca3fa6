package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import com.miberen.mapapp.TileMapPreviewFragment
import java.util.WeakHashMap

/** The walk-simulation state of a route details screen. */
class RouteWalkState {
    var walkSimulation: WalkSimulation? = null
    var elevationMarker: ElevationMarker? = null
    var trackOverlay: PreviewTrack? = null
    var walkPrepared = false
}

/** The route's points as the walked track, from its first point's altitude and the route's time. */
class WalkTrack(val points: List<GeoPoint>, val startTime: Long) {
    val baseAltitude: Double get() = points.firstOrNull()?.altitude?.takeIf { !it.isNaN() } ?: 0.0
}

/** A route drawn on the preview map with the main map's route overlay; [fitToView] zooms the map to it. */
class PreviewTrack(context: Context, val points: List<GeoPoint>, private val preview: TileMapPreviewFragment) :
    RouteOverlay(context) {
    var fitToView = false
        set(value) {
            field = value
            if (value) preview.fitBounds(BoundingBox.fromPoints(points))
        }

    init {
        entries.add(RouteEntry(-1L, points, DEFAULT_COLOR))
    }
}

private val walkStates = WeakHashMap<RouteDetailsFragment, RouteWalkState>()

private val RouteDetailsFragment.walkState: RouteWalkState get() = walkStates.getOrPut(this) { RouteWalkState() }

@Suppress("UNCHECKED_CAST")
val RouteDetailsFragment.track: WalkTrack
    get() = WalkTrack(routeMan.loadRoutePoints(routeId) as List<GeoPoint>, route?.time ?: 0L)

var RouteDetailsFragment.walkSimulation: WalkSimulation?
    get() = walkState.walkSimulation
    set(value) { walkState.walkSimulation = value }

var RouteDetailsFragment.elevationMarker: ElevationMarker?
    get() = walkState.elevationMarker
    set(value) { walkState.elevationMarker = value }

var RouteDetailsFragment.trackOverlay: PreviewTrack?
    get() = walkState.trackOverlay
    set(value) { walkState.trackOverlay = value }

var RouteDetailsFragment.walkPrepared: Boolean
    get() = walkState.walkPrepared
    set(value) { walkState.walkPrepared = value }

val RouteDetailsFragment.root: View get() = rootView

val RouteDetailsFragment.tvWalkDist: TextView get() = tvDistanceWalk

val RouteDetailsFragment.dateUtils: DateFormats get() = settingsHelper ?: DateFormats(requireContext())

/** Shows the track's start date in the route-time field. */
fun RouteDetailsFragment.showTrackInfo(track: WalkTrack, date: String) {
    tvRouteTimeEstimated.text = date
}

fun RouteDetailsFragment.updateWalkState() = updatePlayButton()

/** The points as the route of the preview map (in place of the one shown), which is redrawn. */
fun TileMapPreviewFragment.addTrack(context: Context, points: List<GeoPoint>): PreviewTrack {
    val track = PreviewTrack(context, points, this)
    setPreviewOverlay(track)
    return track
}
