package unnamed

import android.content.Context
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Loads what the map shows from the start (BackgroundJob case 7): kind 1 the pinned waypoints
 * (always shown), kind 0 the stored shapes.
 */
class OverlayLoader(
    private val context: Context,
    completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        1 -> WaypointStore.getInstance(context).queryWaypoints("isPinned ==?", null, null, arrayOf("1"))
        else -> JpcShapeStore.getInstance(context).getShapes()
    }
}
