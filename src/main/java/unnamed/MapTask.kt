package unnamed

import android.view.MotionEvent
import com.miberen.mapapp.MallorcaMapsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Background steps of the map screen's blocks (CoroutineBlocks), by [kind]:
 * 2 loads the details of a tapped item unless cancelled; 4 stores a new waypoint;
 * 5 what the tapped layer reports at the tapped point.
 */
class MapTask(
    private val a: Any?,
    private val b: Any?,
    private val c: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        2 -> {
            val signal = c as CancelSignal
            if (signal.isCancelled()) null else (b as DetailsRequest).load(a as MallorcaMapsActivity, signal)
        }
        4 -> (c as WaypointStore).insertWaypoint(b as Waypoint, false)
        5 -> {
            val event = b as MotionEvent
            (c as PointTarget).infoAt((a as MapController).mapView, event.x, event.y)
        }
        else -> throw NoWhenBranchMatchedException()
    }
}
