package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The plain refresh of ImportWorker kind 1 (kind 4): refreshes the holder once, not forced.
 */
class RefreshTask(
    private val holder: RefreshHolder,
    private val context: RefreshContext,
    completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        holder.refresh(context, false)
    }
}
