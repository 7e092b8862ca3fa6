package unnamed

import android.content.Intent
import android.view.MotionEvent
import com.miberen.mapapp.MallorcaMapsActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Jobs of the map screen launched from Java, by kind (CoroutineBlocks' functions): 1 reload the
 * measure mode's shapes, 22 search for
 * the intent's term, 23 load a tapped item's details, 26 what the layer reports at a tapped point,
 * 27 show found items on the map.
 */
class RunChecksCoroutine(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    unused: Continuation<*>?,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    constructor(first: Any?, second: Any?, unused: Continuation<*>?, kind: Int) : this(first, second, null, unused, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            1 -> reloadItems(first as MeasureActionCallback, second as WaypointStore, third as LongArray)
            22 -> searchFromIntent(first as MallorcaMapsActivity, second as Intent?, third as String)
            23 -> loadItemDetails(first as MallorcaMapsActivity, second as DetailsRequest)
            26 -> showPointInfo(first as MapController, second as MotionEvent, third as PointTarget)
            27 -> showItems(first as MapContext, second as MapController, third as List<*>)
        }
    }
}
