package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import androidx.fragment.app.FragmentActivity
import com.miberen.mapapp.MallorcaMapsActivity
import com.miberen.mapapp.ScreenTileMapView2
import com.miberen.mapapp.prefs.V11RouteNavigationStylePreferenceActivity
import de.miberen.tilemapview.tcs.CustomTileCacheInfo
import java.net.HttpURLConnection
import java.net.URL

// The background steps of MapUpdateContinuation's kinds.

/** Outcome of fetching one tile of a tile source. */
class TileFetchResult(
    @JvmField val url: String?,
    @JvmField val statusCode: Int,
    @JvmField val message: String?,
    @JvmField val error: Exception?,
    @JvmField val isBitmap: Boolean
)

/** Smallest box around the points, null for none. */
fun boundsOf(points: Iterable<GeoPoint>): BoundingBox? {
    var box: BoundingBox? = null
    for (p in points) {
        box = (box ?: BoundingBox(p.latitude, p.longitude, p.latitude, p.longitude)).extend(p.latitude, p.longitude)
    }
    return box
}

/** Kind 0: shows the stored tracks of the ids on the track overlay; returns their bounds. */
fun loadBitmap(ids: LongArray, routeData: RouteData?, holder: MapContext): BoundingBox? {
    val overlay = holder.getOverlay(3) as TrackOverlay
    overlay.showTracks(holder.context, *ids)
    return trackBounds(overlay)
}

/** Smallest box around the tracks shown, null for none. */
fun trackBounds(overlay: TrackOverlay): BoundingBox? = synchronized(overlay.tracks) {
    var box: BoundingBox? = null
    for (p in overlay.tracks.flatMap { it.segments.flatten() }) {
        box = (box ?: BoundingBox(p.latitude, p.longitude, p.latitude, p.longitude)).extend(p.latitude, p.longitude)
    }
    box
}

/** Kind 1: shows the points on the item overlay (28); returns the view holding them, null for none. */
fun buildOverlays(layers: List<*>, activity: MallorcaMapsActivity, selected: (GeoPoint?, Boolean) -> Unit): PositionSpan? {
    val points = layers.filterIsInstance<GeoPoint>()
    val box = boundsOf(points) ?: return null
    (activity.overlayManager?.getOverlay(28) as ItemListOverlay?)?.setItems(points)
    // a single point is selected
    selected(points.first(), points.size == 1)
    return activity.getTileAt(box, -1)
}

/** Kind 2: fetches one tile of the source: the server's status and whether an image came back. */
fun fetchTile(fragment: CustomTileSourceFragment, info: CustomTileCacheInfo, params: TileFetchParams): TileFetchResult? {
    val url = info.getTileUrl(params.x, params.y, params.z)
    return try {
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            val code = conn.responseCode
            val bitmap = code in 200..299 && conn.inputStream.use { BitmapFactory.decodeStream(it) } != null
            TileFetchResult(url, code, conn.responseMessage, null, bitmap)
        } finally {
            conn.disconnect()
        }
    } catch (e: Exception) {
        TileFetchResult(url, -1, null, e, false)
    }
}

/** Kind 3: the walk along the track's points. */
fun prepareWalk(fragment: TrackDetailsFragment, points: ArrayList<*>, ctx: Context, prefs: SharedPreferences) {
    fragment.walkStats = WalkTrackState(points)
}

/** Kind 5: the route's stored points, length, bounds and instructions; kept as the current route. */
@Suppress("UNCHECKED_CAST")
fun loadRoute(activity: FragmentActivity, route: Route): RouteData {
    val db = RouteDatabase.getInstance(activity)
    val points = db.loadRoutePoints(route.id) as List<GeoPoint>
    val data = RouteData(route, points, GeoCalc.totalDistance(points), boundsOf(points), db.loadInstructions(route.id))
    RouteDataCache.current = data
    return data
}

/** The points of the current route for the style preview, null when there is none. */
@Suppress("UNCHECKED_CAST")
fun loadRouteData(activity: V11RouteNavigationStylePreferenceActivity, routeDao: RouteDatabase, mapView: ScreenTileMapView2): List<GeoPoint>? {
    val route = RouteDataCache.current?.route ?: return null
    return (routeDao.loadRoutePoints(route.id) as List<GeoPoint>).takeIf { it.isNotEmpty() }
}
