/*
 * Top-level extensions give overlays, routes, tracks and the two details fragments the member
 * names that MapLoadContinuation reads, mostly as plain renames of existing members. Views and
 * state a fragment has no field for live in a DetailsPanelState kept in a weak map keyed by the
 * fragment. The state is created on first read and returned again for the same fragment. Both
 * fragment types share that map, so the legend of either one comes from it.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.miberen.mapapp.ScreenTileMapView2
import com.miberen.mapapp.ui.ElevationProfileView
import com.miberen.mapapp.ui.MapLegendView
import java.util.WeakHashMap

/** Members MapLoadContinuation's cases 0 and 1 read from the details fragments and the map. */

val ScreenTileMapView2.routeOverlay: RouteOverlay? get() = mapOverlays.firstOrNull { it is RouteOverlay } as RouteOverlay?

val ScreenTileMapView2.trackOverlay: TrackOverlay? get() = mapOverlays.firstOrNull { it is TrackOverlay } as TrackOverlay?

fun RouteOverlay.colorFor(id: Long): Int = getLineColor(id)

fun TrackOverlay.colorFor(id: Long): Int = colorOf(id)

val Route.activityType: String? get() = activity
val Route.length: Double get() = distance

val Track4.activityType: String? get() = activity
val Track4.length: Double get() = distance
val Track4.startTime: Long get() = time
/**
 * A zero or negative duration counts as none.
 */
val Track4.hasDuration: Boolean get() = duration > 0

fun ElevationProfileView.setProfile(data: ElevationData, listener: ElevationProfileView.OnElevationChangedListener) =
    setElevationData(data, listener)

/** Navigation mode of a started route; config.flags holds the mode bit (32, 1024, ...). */
class NavigationState(val config: Config) {
    class Config(val flags: Int)
}

/** Views and state the details fragments have no field for. */
class DetailsPanelState(val legend: MapLegendView, val startButton: View) {
    var navigationState: NavigationState? = null
}

/**
 * The weak keys let an entry go once its fragment is no longer strongly held elsewhere;
 * WeakHashMap is not synchronized.
 */
private val panelStates = WeakHashMap<androidx.fragment.app.Fragment, DetailsPanelState>()

/**
 * The first read builds a new legend view and a plain Button from the fragment's context;
 * requireContext throws when the fragment is not attached.
 */
private val androidx.fragment.app.Fragment.panelState: DetailsPanelState
    get() = panelStates.getOrPut(this) { DetailsPanelState(MapLegendView(requireContext(), null), Button(requireContext())) }

fun RouteDetailsFragment.load(id: Long): Route? = routeMan.getRouteById(id)
val RouteDetailsFragment.mapLegendView: MapLegendView get() = panelState.legend
val RouteDetailsFragment.tvActivity: TextView get() = tvRouteProfile
val RouteDetailsFragment.tvDate: TextView get() = tvRouteTimeEstimated
val RouteDetailsFragment.tvDistance: TextView get() = tvDist
/**
 * Each read returns a new DistanceValue with both values null.
 */
val RouteDetailsFragment.mapViewModel: DistanceValue get() = DistanceValue(null, null)
var RouteDetailsFragment.navigationState: NavigationState?
    get() = panelState.navigationState
    set(value) { panelState.navigationState = value }
val RouteDetailsFragment.btStartRoute: View get() = panelState.startButton
/**
 * trackId reads and writes the fragment's routeId.
 */
var RouteDetailsFragment.trackId: Long
    get() = routeId
    set(value) { routeId = value }
fun RouteDetailsFragment.updateElevationData() = fetchElevationProfile()

/**
 * Each call asks the track repository again; nothing is cached here.
 */
fun TrackDetailsFragment.load(id: Long): Track4? = TrackRepositoryProvider.getInstance(requireContext()).getTrackById(id)
val TrackDetailsFragment.mapLegendView: MapLegendView get() = panelState.legend
/**
 * dateUtils is the fragment's dbHelper, read through its DateFormats type.
 */
val TrackDetailsFragment.dateUtils: DateFormats get() = dbHelper
val TrackDetailsFragment.mapViewModel: DistanceValue get() = unitSettings
fun TrackDetailsFragment.updateElevationData() = showElevationProfile(false)
