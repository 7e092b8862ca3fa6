package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

/** Collector, kind 8: hands each value to the target while the scope is active. */
class ValueForwarder(private val kind: Int, private val target: StateTarget, private val scope: CoroutineScope) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            8 -> if (scope.isActive) target.set(value)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
