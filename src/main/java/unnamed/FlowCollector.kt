package unnamed

import kotlin.coroutines.Continuation

/** Adds each emitted value to the chart's values (BackgroundJob 3). */
class FlowCollector(
    private val source: ChartDataSource,
    completion: Continuation<*>?
) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        source.values.add(value)
    }
}
