package unnamed

import kotlinx.coroutines.flow.Flow

/** Collects a flow into a collector (BackgroundJob 3). */
object FlowRunner {
    suspend fun collectWith(flow: Flow<Any?>, collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        flow.collect(collector)
    }
}
