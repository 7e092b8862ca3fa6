package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Main-thread steps of BackgroundJob; kind 21: the loaded maps become the compare picker's list.
 */
class BackgroundTaskContinuation(
    private val target: Any,
    private val value: Any?,
    completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        (target as CompareMapViewModel).mapSourceState.value = value as List<*>
        return Unit
    }
}
