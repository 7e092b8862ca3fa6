package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Runs the waypoint clean-up off the main thread (BackgroundJob, default case). */
class WaypointLoader(
    private val cleaner: WaypointCleaner,
    completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        cleaner.cleanUp()
    }
}
