/*
 * Runs suspending steps for the map screens. Each step first hands its work to a task through
 * withContext on the Main, IO or Default dispatcher and touches views only after that task
 * returns. invoke uses the constructor values to run the route deletion; the other steps take
 * their inputs as parameters.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.miberen.mallorca.R
import com.miberen.mapapp.ManageLayersListFragmentActivity
import com.miberen.mapapp.MallorcaMapsActivity
import com.miberen.mapapp.ManageLayersListFragmentActivity.LayerListFragment
import com.miberen.mapapp.TiledMapLayer
import com.miberen.mapapp.lists.RouteListActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ReplayMarkerOverlay
import kotlin.math.ceil
import kotlin.math.min

/**
 * Suspending steps started from the map screens. Each one hands its work to a task on another dispatcher
 * and then updates the calling screen with the outcome.
 */
class MapActionCoroutine(
    private val main: MallorcaMapsActivity,
    private val flag: Boolean,
    private val routesToDel: Route,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    /** The map screen launches the route save (request codes 2311 and 2312). */
    override suspend fun invoke(scope: CoroutineScope) = runDeleteRoutes(main, flag, routesToDel)

    suspend fun runCacheViewModel(holder: CacheViewModel, context: Context, flag: Boolean) {
        withContext(Dispatchers.Main, MapActionTask(context, holder, flag, null, 0))
        // Computed after the task so the store sizes include its changes; for example, sizes 0, 0,
        // 0, 3, 0 give true, and all zeros give false.
        holder.hasEntries.value = holder.firstStore.size() > 0 || holder.secondStore.size() > 0 ||
            holder.thirdStore.size() > 0 || holder.fourthStore.size() > 0 || holder.fifthStore.size() > 0
    }

    suspend fun runLayers(mapTileLayerList: LayerListFragment, preview: TiledMapLayer, flag: Boolean) {
        withContext(Dispatchers.IO, MapActionTask(mapTileLayerList, preview, flag, null, 1))

        val fa = mapTileLayerList.activity

        // The host can be another activity, or null once detached; in both cases the `is` check
        // fails and no layer is selected.
        if (fa is ManageLayersListFragmentActivity) {
            fa.listFragment.selectLayer(preview.id)
        }
    }

    suspend fun runTrack(presenter: WalkTimerPresenter, trackPoints: ArrayList<*>, flag: Boolean) {
        val trackState = withContext(Dispatchers.Default, TrackLoadTask(trackPoints, flag, null, 1)) as WalkTrackState

        presenter.trackState = trackState
        val es = presenter.sample
        // the seek bar counts whole seconds
        presenter.seekBar.max = ceil(trackState.durationMs / 1000.0).toInt()
        // Seeking fills the shared sample `es` with the start point, and the position and distance
        // texts below are read from it.
        trackState.seekTo(trackState.startMillis, es)
        presenter.position = presenter.timeFormatter.format(es.time)
        presenter.positionText = presenter.formatElapsed(es.distance)

        val activity = presenter.activity
        val btPlayPause = activity.btPlayPause
        btPlayPause.isEnabled = true
        btPlayPause.isSelected = true
        activity.seekBar.isEnabled = true

        if (es != null) {
            val center = es.point
            val markerOverlay = activity.overlayMan.getOverlay(104) as ReplayMarkerOverlay
            val icon = markerOverlay.iconProvider.getIcon(1)
            val marker = Marker(markerOverlay, icon, center.latitude, center.longitude)
            markerOverlay.markers.add(marker)
            marker.visible = true
            marker.setBearing(activity.mapTrackAnim.bearing())
            activity.positionMarker = marker
            activity.tvDist.text = activity.mapTrackAnim.distanceText
            activity.mapView.setMapCenter(center)
            val mapView = activity.mapView
            val tiledMapLayer = mapView.tiledMapLayer
            // Uses the layer's maximum zoom but never above 21, and 12 when there is no tiled
            // layer; for example, a maximum of 23 gives 21.
            mapView.setZoomLevel(min(tiledMapLayer?.getMaxZoom() ?: 12, 21))
            activity.mapView.postInvalidate()
        }

        // Playback starts only after the marker exists and the map is centred, so the animation
        // has a marker to move.
        if (activity.autoPlay) {
            activity.mapTrackAnim.start()
        }
    }

    suspend fun runClearSelection(fragment: ItemListFragment, id: Long?, flag: Boolean) {
        withContext(Dispatchers.IO, MapActionTask(fragment, id, flag, null, 3))
        // Choices are cleared before the selection state is updated and the list is reloaded, so
        // no stale checked row stays.
        fragment.itemListView().clearChoices()
        fragment.updateSelectionState()
        fragment.reloadList()
    }

    suspend fun runDeleteRoutes(main: MallorcaMapsActivity, flag: Boolean, routesToDel: Route) {
        // The progress view stays up for the whole IO task and is hidden before any refresh or
        // navigation.
        main.showProgressFragment(main.getString(R.string.op_in_progress))
        val result = withContext(Dispatchers.IO, MapActivityTask(routesToDel, main, null, 28)) as OperationResult
        main.hideProgress()
        if (flag) {
            // Nothing is refreshed when there is no action mode helper or no route layer.
            main.actionModeHelper?.routeLayer?.let { rv ->
                rv.needsRefresh = true
                rv.refresher?.refresh()
            }
        }
        // The screen may have closed while the task ran, and in that case the route list is not
        // started.
        if (!main.isFinishing && !main.isDestroyed) {
            (result.count as Number).toLong()
            val intent = Intent(main, RouteListActivity::class.java)
            intent.putExtra("show_ads", main.adsHelper.shouldShowAds())
            main.startActivity(intent)
        }
    }
}
