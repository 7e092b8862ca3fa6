package unnamed

import android.content.Context
import android.os.Bundle
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Restores the marker overlay from its saved state (kind 10): the waypoints of the saved ids are
 * read from the store off the main thread, then the hidden ids and the focus are put back.
 * The same job as MapSetupCoroutine kind 10, which is not in the build.
 */
class CoroutineBlock(
    private val context: Context,
    private val overlay: MarkerOverlay,
    private val view: MarkerOverlay,
    private val state: Bundle?,
    private val key: String,
    completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val ids = state?.getLongArray(key)
        if (ids == null || ids.isEmpty()) {
            overlay.loaded = true
            return
        }
        val store = WaypointStore.getInstance(context)
        val list = withContext(Dispatchers.IO) { store.getByIds(ids) }
        if (list.isNotEmpty()) {
            view.setItems(list)
            state.getLongArray(MapOverlay.childKey(key, "hidden"))?.let { hidden ->
                view.hiddenIds.addAll(hidden.toList())
            }
            val focused = state.getParcelable<Waypoint>(MapOverlay.childKey(key, "focused"))
            list.firstOrNull { it.id == focused?.id }?.let { view.selectItem(it) }
        }
        overlay.loaded = true
    }
}
