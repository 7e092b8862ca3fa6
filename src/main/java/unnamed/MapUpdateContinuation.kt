/*
 * Runs one of seven coroutine bodies, each of which moves slow work onto Dispatchers.Default or
 * Dispatchers.IO through withContext and then applies the result on the dispatcher that started
 * it. The four untyped slots hold that body's arguments and are cast inside invoke. Kind 1 reads
 * only first and fourth, kind 4 reads only third and fourth, and the other kinds read all four.
 * Some bodies hand a callback to the background call that fills local variables. Those locals are
 * read only after withContext returns, so the writes are finished before they are used.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ScrollView
import com.miberen.mallorca.R
import com.miberen.mapapp.MallorcaMapsActivity
import com.miberen.mapapp.ScreenTileMapView2
import com.miberen.mapapp.TileMapPreviewFragment.PreviewConfig
import com.miberen.mapapp.TrackDetailsFragmentActivity
import com.miberen.mapapp.TrackingService
import com.miberen.mapapp.prefs.V11RouteNavigationStylePreferenceActivity
import de.miberen.tilemapview.tcs.CustomTileCacheInfo
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ActionDialogFragment
import unnamed.DialogShowHelper
import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import unnamed.GeoPoint
import unnamed.ItemListOverlay
import unnamed.MapContext
import unnamed.RouteDatabase
import unnamed.UnitFormatter2

// Coroutine bodies of several screens; [kind] selects which one runs.
class MapUpdateContinuation(
    var first: Any?,
    var second: Any?,
    var third: Any?,
    val fourth: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * Puts the service in third and the name in fourth, which are the slots the kind 4 branch
     * casts. first and second stay null.
     */
    constructor(service: TrackingService, name: String?) : this(null, null, service, name, 4)

    /**
     * Puts the activity in first and the layers in fourth to match the kind 1 branch. The other
     * slots are never read for that kind.
     */
    constructor(activity: MallorcaMapsActivity, layers: List<*>) : this(activity, null, null, layers, 1)

    /**
     * The casts are unchecked because every slot is Any?. A slot holding the wrong type for its
     * kind throws ClassCastException only when the coroutine runs, not when the object is built.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        // Any kind outside 0 to 5 falls through to the else branch and runs updateRouteNavigation.
        when (kind) {
        0 -> updateTrackBitmap(
            first as MallorcaMapsActivity,
            second as LongArray,
            third as RouteData?,
            fourth as MapContext
        )
        1 -> updateOverlayLayer(first as MallorcaMapsActivity, fourth as List<*>)
        2 -> updateTileLayer(
            first as CustomTileSourceFragment,
            second as CustomTileCacheInfo,
            third as ResultFunction<Boolean>?,
            fourth as TileFetchParams
        )

        3 -> updateWalkStats(
            first as TrackDetailsFragment,
            second as ArrayList<*>,
            third as Context,
            fourth as SharedPreferences
        )

        4 -> notifyTrackSaved(
            third as TrackingService,
            fourth as String?
        )

        5 -> loadRouteSilently(
            first as TrackingServiceConnection,
            second as ResultFunction<RouteLoadResult>,
            third as FragmentActivity,
            fourth as Route
        )

        else -> updateRouteNavigation(
            first as V11RouteNavigationStylePreferenceActivity,
            second as Context,
            third as ScreenTileMapView2,
            fourth as RouteDatabase
            )
        }
    }

    /**
     * Builds the bitmap off the main thread, centers the map on it when one is returned, then
     * picks the follow-up by how many ids were passed.
     */
    private suspend fun updateTrackBitmap(
        activity: MallorcaMapsActivity,
        ids: LongArray,
        routeData: RouteData?,
        mapCacheHolder: MapContext,
    ) {
        val bm = withContext(Dispatchers.Default) {
            loadBitmap(ids, routeData, mapCacheHolder)
        }

        // The activity can finish while loadBitmap runs, so no view or handler is touched unless
        // it is still alive.
        if (!activity.isFinishing && !activity.isDestroyed) {
            if (bm != null) {
                activity.centerOnPoint(bm, -1)
            }

            // With exactly one id, that tracker point is selected only when a tracking connection
            // exists and none of the bits of mask 0xc60 are set in the service flags. Zero ids or
            // several ids go to zoomToTracks.
            if (ids.size == 1) {
                val mapLoc = activity.trackingConnection
                if (mapLoc != null && (mapLoc.service.stateFlags and 0xc60) <= 0) {
                    activity.selectionHandler?.selectTrackerPointToCenter(ids.first())
                }
            } else {
                activity.selectionHandler?.zoomToTracks()
            }
        }
    }

    /**
     * buildOverlays may report the item to select through the lambda, which writes the two
     * captured locals from the background dispatcher. selectItem starts true, so the item is
     * selected unless the lambda turns that off.
     */
    private suspend fun updateOverlayLayer(
        activity: MallorcaMapsActivity,
        layers: List<*>,
    ) {
        activity.updateDialogFlag()
        var selectedItem: GeoPoint? = null
        var selectItem = true
        val position = withContext(Dispatchers.Default) {
            buildOverlays(layers, activity) { item, select ->
                selectedItem = item
                selectItem = select
            }
        }
        // A null position means nothing was built, so the map is neither moved nor given a
        // selection.
        if (!activity.isFinishing && !activity.isDestroyed && position != null) {
            val mapView = activity.mapView
            mapView.setMapCenter(position.center)
            mapView.zoomLevel = position.zoom
            mapView.invalidate()
            if (selectItem) {
                val layer = selectedItem
                if (layer != null) {
                    (activity.tileCacheHolder?.getOverlay(28) as ItemListOverlay?)?.select(layer)
                    // The same item is marked in the item-list overlay with id 28 and in the
                    // selection handler, so both show the same selection.
                    activity.selectionHandler?.select(layer)
                }
            }
        }
    }

    /**
     * Fetches a test tile on IO and sorts the outcome into four cases. An exception gives an error
     * dialog. An accepted status with a bitmap shows the preview. An accepted status without a
     * bitmap gives a not-a-bitmap dialog. A rejected status gives a status dialog. A null result
     * shows nothing.
     */
    private suspend fun updateTileLayer(
        fragment: CustomTileSourceFragment,
        info: CustomTileCacheInfo,
        callback: ResultFunction<Boolean>?,
        params: TileFetchParams,
    ) {
        val result = withContext(Dispatchers.IO) { fetchTile(fragment, info, params) }
        // Retest is re-enabled first; only the preview-shown path and the exception path turn it
        // off again.
        fragment.viewModel.retestEnabled = true
        if (result != null) {
            val msg = result.message
            val statusCode = result.statusCode
            val exception = result.error
            val urlPath = result.url
            if (exception == null) {
                try {
                    // Any code below 400 except -1 is accepted, and so is 403. For example, 200
                    // and 403 pass while 404 and -1 go to the status dialog.
                    if (statusCode != -1 && (statusCode < 400 || statusCode == 403)) {
                        if (result.isBitmap) {
                            val context = fragment.context
                            if (context != null) {
                                // The preview zoom is never below 1: minZoomLevel 0 gives 1, while
                                // 5 stays 5.
                                val zoom = max(1, info.minZoomLevel)
                                // The first successful test initializes the preview map. Later
                                // tests reuse its map view, clearing the tiled overlay before
                                // swapping in the new layer so an old overlay is not drawn over
                                // it.
                                if (!fragment.previewFragment.mapInitialized) {
                                    fragment.mapViewRoot.visibility = View.VISIBLE
                                    fragment.previewFragment.initMap(
                                        context,
                                        PreviewConfig(info, 0.0, 0.0, zoom, false, true, true)
                                    )
                                } else {
                                    val mapView = fragment.previewFragment.getMapView()
                                    mapView.setTiledOverlay(null)
                                    mapView.setTiledMapLayer(info)
                                    mapView.zoomLevel = zoom
                                    mapView.postInvalidate()
                                }
                                val seekbar = fragment.sbZoomLevel
                                // The seekbar spans the source's own zoom range, with the
                                // selection set to the full range.
                                seekbar.setRange(info.minZoomLevel, info.maxZoomLevel, info.minZoomLevel, info.maxZoomLevel)
                                seekbar.invalidate()
                                fragment.zoomContainerView.visibility = View.VISIBLE
                                fragment.viewModel.previewVisible = true
                                // After a preview is shown, retest stays off until a new fetch
                                // runs.
                                fragment.viewModel.retestEnabled = false
                                (fragment.parentFragment as TileSourceTestHost).onTileSourceValidated(fragment)
                            }
                        } else {
                            // Action 123 with a returnData Intent carrying the URL is the shape
                            // used by every dialog here that offers an open-in-browser button.
                            val dialog = ActionDialogFragment()
                            val text = StringBuilder(fragment.getString(R.string.not_a_bitmap))
                                .append("\n").append(urlPath).toString()
                            val args = Bundle()
                            args.putString("title", fragment.getString(R.string.not_a_bitmap))
                            args.putString("msg", text)
                            args.putString("bt.pos.txt", fragment.getString(R.string.open_in_browser))
                            args.putInt("action", 123)
                            val intent = Intent()
                            intent.putExtra("url", urlPath)
                            args.putParcelable("returnData", intent)
                            dialog.arguments = args
                            DialogShowHelper.showInFragment(fragment, dialog)
                        }
                    } else {
                        val dialog = ActionDialogFragment()
                        val args = Bundle()
                        args.putString("title", fragment.getString(R.string.error_occurred))
                        val sb = StringBuilder("Status code: ")
                        sb.append(statusCode.toString())
                        if (msg != null) {
                            sb.append("\n")
                            sb.append(msg)
                        }
                        args.putString("msg", sb.toString())
                        // The browser button is offered only for URLs that start with http in any
                        // letter case. Otherwise the positive button is hidden.
                        if (urlPath != null && urlPath.lowercase(Locale.ROOT).startsWith("http")) {
                            args.putString("bt.pos.txt", fragment.getString(R.string.open_in_browser))
                            args.putInt("action", 123)
                            val intent = Intent()
                            intent.putExtra("url", urlPath)
                            args.putParcelable("returnData", intent)
                        } else {
                            args.putBoolean("bt.pos.visible", false)
                        }
                        dialog.arguments = args
                        // Unlike the other dialogs, this one is shown through the host activity
                        // with the tag dialog.
                        DialogShowHelper.showInActivity(fragment.activity, dialog, "dialog")
                    }
                } catch (e: Exception) {
                    // ignored
                }
            } else {
                val dialog = ActionDialogFragment()
                val args = Bundle()
                args.putString("title", fragment.getString(R.string.error_occurred))
                val sb = StringBuilder()
                // The message line is added only when localizedMessage is non-null, and the URL
                // follows on the next line.
                if (exception.localizedMessage != null) {
                    sb.append(exception.localizedMessage ?: exception.message)
                    sb.append("\n")
                }
                args.putString("msg", sb.append(urlPath).toString())
                if (urlPath != null && urlPath.lowercase(Locale.ROOT).startsWith("http")) {
                    args.putString("bt.pos.txt", fragment.getString(R.string.open_in_browser))
                    args.putInt("action", 123)
                    val intent = Intent()
                    intent.putExtra("url", urlPath)
                    args.putParcelable("returnData", intent)
                } else {
                    args.putBoolean("bt.pos.visible", false)
                }
                dialog.arguments = args
                DialogShowHelper.showInFragment(fragment, dialog)
                fragment.viewModel.retestEnabled = false
            }
        }
        // The callback gets true on every path, including a null result and an exception swallowed
        // above.
        callback?.invoke(true)
    }

    /**
     * prepareWalk runs on Default, and the UI is then updated only if fragment.walkStats is
     * non-null.
     */
    private suspend fun updateWalkStats(
        fragment: TrackDetailsFragment,
        points: ArrayList<*>,
        ctx: Context,
        prefs: SharedPreferences,
    ) {
        withContext(Dispatchers.Default) {
            prepareWalk(fragment, points, ctx, prefs)
        }

        fragment.walkStats?.let { walk ->
            fragment.tvWalkTime.text =
                fragment.dbHelper.format(walk.durationMs)
            // The seekbar counts whole seconds, rounded up: 61500 ms gives 62.
            fragment.seekbarWalk.max =
                ceil(walk.durationMs.toDouble() / 1000.0).toInt()
            fragment.walkPlaying = true
            val root = fragment.root
            // Scrolls so the map container's top reaches the root's top, and only downward. With
            // the root at y 100 and the map at 400, it scrolls by 300.
            if (root is ScrollView) {
                val mapTop = IntArray(2)
                root.getLocationInWindow(mapTop)
                val rootTop = mapTop[1]
                fragment.mapContainer.getLocationInWindow(mapTop)
                val pos = mapTop[1]
                val scrollBy = pos - rootTop
                if (scrollBy > 0) {
                    (fragment.root as ScrollView).smoothScrollBy(0, scrollBy)
                }
            }
            fragment.toggleWalkPanel()
        }
    }

    /**
     * Saves the track on IO. The save lambda hands back the saved name and track for the
     * notification text. A returned id of -1 means nothing is notified or broadcast.
     */
    private suspend fun notifyTrackSaved(
        service: TrackingService,
        name: String?,
    ) {
        var savedName: String? = null
        var savedTrack: TrackInfo? = null
        val trackId = withContext(Dispatchers.IO) {
            service.saveTrack(name) { trackName, track ->
                savedName = trackName
                savedTrack = track
            }
        }
        if (trackId != -1L) {
            val ctx: Context = service
            val nb = service.notificationBuilder()
            nb.setLargeIcon(BitmapFactory.decodeResource(ctx.resources, R.mipmap.icon))
            nb.setSmallIcon(R.drawable.ic_stat_notif_track_record)
            nb.setContentTitle(ctx.getString(R.string.track_saved) + " (" + savedName + ")")
            val transformed = savedTrack
            if (transformed != null) {
                val sb = StringBuilder()
                val segments = transformed.segments.size
                // The segment count is shown only when the track has more than one segment.
                if (segments > 1) {
                    sb.append(ctx.resources.getQuantityString(R.plurals.segments, segments, segments))
                    sb.append(" ")
                }
                sb.append(ctx.getString(R.string.distance)).append(": ")
                val diStr = UnitFormatter2.formatDistanceAuto(
                    transformed.distance,
                    false,
                    null
                ).format(ctx, DistanceUnit.NORMAL)
                // The values are wrapped in bold tags because the text is rendered through
                // Html.fromHtml below.
                sb.append("<b>$diStr</b>")
                    .append(" ")
                    .append(ctx.getString(R.string.duration))
                    .append(": ")
                    .append("<b>" + UnitFormatter2.durationText(transformed.duration) + "</b>")
                nb.setContentText(Html.fromHtml(sb.toString(), 0))
            }

            val intent =
                Intent(ctx, TrackDetailsFragmentActivity::class.java)
                    .putExtra("trackId", trackId)
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so the
            // trackId extra is always the one just saved.
            val pi =
                PendingIntent.getActivity(
                    ctx,
                    0,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            nb.setContentIntent(pi)
            nb.setAutoCancel(true)
            nb.addAction(
                R.drawable.jk_nav_tracks_vector_daynight,
                ctx.getString(R.string.show_details),
                pi
            )
            val nm = service.notificationManager()
            // The fixed notification id 6 means a later save replaces the previous notice.
            nm.notify(6, nb.build())

            // beginBroadcast and finishBroadcast must pair. The finally block guarantees that, and
            // the lock keeps two broadcasts on these callbacks from overlapping.
            synchronized(service.callbacks) {
                val cb = service.callbacks
                try {
                    val count = cb.beginBroadcast()
                    for (i in 0 until count) {
                        try {
                            val callback = cb.getBroadcastItem(i)
                            // A throwing callback is skipped so the remaining listeners still hear
                            // about the save.
                            callback.onTrackSaved(trackId)
                        } catch (e: Exception) {
                            // ignore a failing callback
                        }
                    }
                } finally {
                    cb.finishBroadcast()
                }
            }
        }
    }

    /**
     * Loads the route on Default and binds it on the calling dispatcher. An exception from
     * loadRoute is not caught here. One from bind, or from the first callback call, leads to a
     * call with the failure result.
     */
    private suspend fun loadRouteSilently(
        tsc: TrackingServiceConnection,
        callback: ResultFunction<RouteLoadResult>,
        activity: FragmentActivity,
        route: Route,
    ) {
        val routeData = withContext(Dispatchers.Default) { loadRoute(activity, route) }
        try {
            tsc.bind(routeData)
            callback.invoke(RouteLoadResult(true, null, routeData))
        } catch (e: Exception) {
            callback.invoke(RouteLoadResult(false))
        }
    }

    /**
     * A new RouteOverlay is assigned before loading so it exists when the placeholder branch adds
     * it to the map.
     */
    private suspend fun updateRouteNavigation(
        activity: V11RouteNavigationStylePreferenceActivity,
        ctx: Context,
        mapView: ScreenTileMapView2,
        routeDao: RouteDatabase,
    ) {
        activity.helper = RouteOverlay(ctx)
        val routeState = withContext(Dispatchers.IO) {
            loadRouteData(activity, routeDao, mapView)
        }

        if (routeState != null) {
            // Drawing is enabled on both branches once loading finishes.
            mapView.doDraw = true
            activity.route = routeState
        } else {
            mapView.doDraw = true
            // The placeholder is a route with id -1 whose point list holds a single default
            // GeoPoint. Its distance is computed from the empty list, so it is that of no points.
            val emptyRouteState = ArrayList<GeoPoint>()
            val route = Route("", -1L)
            val routeItem = ArrayList(emptyRouteState)
            routeItem.add(GeoPoint())
            var routeData = RouteDataCache.current
            // A cached RouteData is reused only when it belongs to the same id -1 route. Otherwise
            // a new one is built with an empty bounding box.
            if (routeData == null || route.id != routeData.route.id) {
                val pair = Pair(GeoCalc.totalDistance(emptyRouteState), BoundingBox())
                routeData = RouteData(route, routeItem, pair.first, pair.second, null)
            }

            // The overlay is added to the map only in this placeholder branch.
            activity.helper?.let { helper ->
                helper.update(routeData)
                mapView.addOverlay(null, helper)
            }

            activity.route = routeItem
            mapView.invalidate()
        }
    }
}
