package unnamed

import kotlinx.coroutines.flow.FlowCollector as Collector

/** Emits the holder's value to the flow's collector (BackgroundJob 3). */
class FlowProducer(
    private val kind: Int,
    private val source: ChartDataSource,
    private val holder: TaskResult
) : suspend (Collector<Any?>) -> Unit {
    override suspend fun invoke(collector: Collector<Any?>) {
        collector.emit(holder.value)
    }
}
