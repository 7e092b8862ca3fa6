package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Background steps of CoroutineBlocks, by [kind]: 8 the stored waypoints of the ids with their
 * bounding box (null when none is stored); 13 the details the query finds for the arguments.
 */
class BackgroundPairTask(
    private val a: Any?,
    private val b: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        8 -> {
            val items = (a as WaypointStore).getByIds(b as LongArray)
            val box = BoundingBox.fromPoints(items.map { it.getGeoPoint() })
            if (box == null) null else Pair(items, box)
        }
        13 -> (a as DetailsQuery).load(b as DetailsArgs)
        else -> throw NoWhenBranchMatchedException()
    }
}
