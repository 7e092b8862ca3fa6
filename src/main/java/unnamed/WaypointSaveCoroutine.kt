package unnamed

import com.miberen.mapapp.MallorcaMapsActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Saves a waypoint made on the map screen (kind 24: key W with a network, CoroutineBlocks.applyItem).
 */
class WaypointSaveCoroutine(
    val item: Waypoint,
    val activity: MallorcaMapsActivity,
    val store: WaypointStore,
    unused: Continuation<*>?,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 24) {
            applyItem(item, activity, store)
        }
    }
}
