package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Runs a block in a child scope and waits for it (BackgroundJob 4, under the name ScopeRunner). */
object ScopeBlocks {
    suspend fun runScoped(block: suspend (CoroutineScope) -> Unit) = coroutineScope { block(this) }
}
