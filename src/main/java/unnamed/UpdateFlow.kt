package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

typealias UpdateFlow = StateFlow<Any?>
typealias UpdateCollector = FlowCollector<Any?>

/** Collects the updates until the caller is cancelled. */
suspend fun collectForever(flow: UpdateFlow, collector: UpdateCollector): Nothing = flow.collect(collector)
