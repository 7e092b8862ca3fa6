package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/** Collects the values of a [HostModel] in its scope (kind 7: keeps the last one). */
class ValueCollector(private val kind: Int, private val model: HostModel, private val scope: CoroutineScope) : FlowCollector<Any?> {
    var last: Any? = null

    override suspend fun emit(value: Any?) {
        last = value
    }
}

suspend fun StateFlow<Any?>.collectValues(collector: FlowCollector<Any?>): Nothing = collect(collector)
