package unnamed

import kotlinx.coroutines.CoroutineScope

/** Work run inside a caller's scope. */
fun interface ScopeRunner {
    suspend fun runIn(scope: CoroutineScope, config: RunConfig)
}
