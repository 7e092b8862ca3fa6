/*
 * Collects the points of the items, keeping GeoPoint, Waypoint and Address and skipping anything
 * else. Returns the points as a Pair with their bounding box. ItemLaunchTask uses pointOf to
 * measure distances.
 */
package unnamed

import android.location.Address
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Background step of CoroutineBlocks, kind 3: the points of the items and their bounding box. */
class ItemListTask(
    private val items: List<*>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {

    /**
     * Any kind other than 3 throws NoWhenBranchMatchedException.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        3 -> {
            // Items without a point are dropped, so indices here need not match the indices of
            // items.
            val points = items.mapNotNull { pointOf(it) }
            Pair(points, BoundingBox.fromPoints(points))
        }
        else -> throw NoWhenBranchMatchedException()
    }

    companion object {
        @JvmStatic
        fun pointOf(item: Any?): GeoPoint? = when (item) {
            is GeoPoint -> item
            is Waypoint -> item.getGeoPoint()
            is Address -> GeoPoint(item.latitude, item.longitude)
            else -> null
        }
    }
}
