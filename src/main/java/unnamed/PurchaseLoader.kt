/*
 * A suspending block over a CoroutineScope whose behaviour depends on the constructor: scope first
 * sets kind 0, source first sets kind 1. Kind 0 runs handleEvents, given lambdas calling
 * source.onEvent(enabled) and source.onEventEnd(), inside scope.awaitEvents; kind 1 calls
 * source.refresh once.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class PurchaseLoader : suspend (CoroutineScope) -> Unit {
    val kind: Int
    val source: RefreshHolder
    val scope: RefreshContext
    val enabled: Boolean

    constructor(scope: RefreshContext, source: RefreshHolder, enabled: Boolean) {
        kind = 0
        this.scope = scope
        this.source = source
        this.enabled = enabled
    }

    /**
     * The CoroutineScope argument is ignored; run uses the RefreshContext property named scope.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        when (kind) {
            0 -> {
                val onEvent = { source.onEvent(enabled) }
                val onEventEnd = { source.onEventEnd() }
                scope.awaitEvents { handleEvents(onEvent, onEventEnd) }
            }

            else -> {
                source.refresh(scope, enabled)
            }
        }
    }

    constructor(source: RefreshHolder, scope: RefreshContext, enabled: Boolean) {
        kind = 1
        this.source = source
        this.scope = scope
        this.enabled = enabled
    }
}
