package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Main-thread step of CoroutineBlocks, kind 2: hands the outcome to the callback. */
class ResultTask(
    private val callback: Any?,
    private val value: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        2 -> (callback as SuspendCallback).onResult(value as Boolean)
        else -> throw NoWhenBranchMatchedException()
    }
}
