/*
 * Builds a WalkTrackState from the given point list and returns it as the result of the suspend
 * call.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** 1: the replay state of the track points. */
class TrackLoadTask(
    private val points: ArrayList<*>,
    flag: Boolean,
    completion: Continuation<*>?,
    kind: Int
) : suspend (CoroutineScope) -> Any {

    override suspend fun invoke(scope: CoroutineScope): Any = WalkTrackState(points)
}
