package unnamed

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import java.io.File
import kotlinx.coroutines.CoroutineScope

/** Background steps of the screens, chosen by kind; each runs off the main thread. */
class BackgroundCoroutine(
    private val receiver: Any?,
    private val argument: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        0 -> (receiver as ToggleViewModel).storeItem(argument as CheckableItem)
        3 -> LayerStats.of(argument as File)
        6 -> (receiver as FileExporter).export(argument as Context)
        14 -> saveNameAndDescription(receiver as RouteDetailsFragment, argument as Array<String>)
        16 -> {
            // the route ids the details activity was opened with
            val activity = argument as Activity
            val ids = activity.intent.getLongArrayExtra("routeIds")
            if (ids != null) (receiver as RouteDatabase).deleteRoutes(ids)
            Unit
        }
        17 -> RouteDatabase.getInstance((receiver as RouteListFragment).requireContext()).deleteRoutes(argument as LongArray)
        18 -> (argument as TypeDistributionFragment).countTypes(receiver as List<Any?>)
        19 -> (argument as RouteDatabase).queryRouteItems(null, null, null, null)
        else -> throw IllegalArgumentException("kind $kind")
    }

    /** Writes values[0] as name and values[1] as description of the fragment's route; the route as read back. */
    private fun saveNameAndDescription(fragment: RouteDetailsFragment, values: Array<String>): Route? {
        val cv = ContentValues()
        cv.put("name", values[0])
        if (values.size > 1) cv.put("desc", values[1])
        val db = fragment.routeMan
        db.updateRouteValues(fragment.routeId, cv)
        return db.getRouteById(fragment.routeId)
    }
}
