package unnamed

import android.content.Context
import android.location.Location
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Step of CoroutineBlocks run in a view model's scope, kind 3: the distance of each item from the
 * location (NaN without a location) into the model.
 */
class ItemLaunchTask(
    private val items: List<*>,
    private val model: ItemListViewModel,
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val location: Location?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            3 -> {
                val distances = withContext(Dispatchers.Default) {
                    FloatArray(items.size) { i ->
                        val p = ItemListTask.pointOf(items[i])
                        if (location == null || p == null) Float.NaN
                        else Distances.CALCULATOR.distance(location.latitude, location.longitude, p.latitude, p.longitude).toFloat()
                    }
                }
                model.distances.value = distances
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
