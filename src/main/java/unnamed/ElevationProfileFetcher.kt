package unnamed

import android.content.Context

/**
 * Elevation profile of a stored route (its contour when there is one): the heights of its points
 * from the height server (ServerRepository, as the track details' fetch); without an answer for
 * each, the altitudes stored with the points.
 */
class ElevationProfileFetcher private constructor(private val context: Context) {
    private val routes = RouteDatabase.getInstance(context)

    @Suppress("UNCHECKED_CAST")
    fun fetch(routeId: Long): ElevationData? {
        val points = (routes.loadContour(routeId) ?: routes.loadRoutePoints(routeId)) as List<GeoPoint>
        val heights = try {
            points.map { ServerRepository.get("height", it)!!.trim().toDouble() }
        } catch (e: Exception) {
            null
        }
        heights?.forEachIndexed { i, h -> points[i].altitude = h }
        val data = ElevationData()
        data.source = if (heights != null) ElevationData.SOURCE_SERVICE else ElevationData.SOURCE_TRACK
        data.compute(points, null)
        return if (data.hasData) data else null
    }

    companion object {
        private var instance: ElevationProfileFetcher? = null

        @JvmStatic
        fun getInstance(context: Context): ElevationProfileFetcher =
            instance?.takeIf { it.context === context.applicationContext }
                ?: ElevationProfileFetcher(context.applicationContext).also { instance = it }
    }
}

/** Hands a fetched profile to the route details ([kind] 20); no data shows the empty page. */
class ElevationFetchCallback(private val kind: Int, private val fragment: RouteDetailsFragment,
                             private val fetcher: ElevationProfileFetcher) {
    fun onResult(data: ElevationData?) {
        if (data != null) {
            fragment.showElevationData(data)
        } else if (fragment.context != null) {
            fragment.tvAltDataSource.setText(com.miberen.mallorca.R.string.no_data)
        }
    }
}

/** Fetches the profile of route [routeId] off the main thread and reports it to [callback]. */
class ElevationFetchTask(private val fetcher: ElevationProfileFetcher, private val callback: ElevationFetchCallback,
                         private val routeId: Long, private val extra: Any?, private val kind: Int) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        val data = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { fetcher.fetch(routeId) }
        callback.onResult(data)
    }
}
