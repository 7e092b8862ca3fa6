/*
 * Collects its upstream in one of four ways, each casting payload to the action type that way
 * expects. A payload or upstream of another type fails with a ClassCastException.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class SwitchingFlowCollector(private val upstream: ThemeSource, private val payload: Any?, private val kind: Int) : ThemeSource {

    // kind selects how the upstream is collected and what the payload is
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> {
                val flow = upstream as CallbackFlow<*>
                var t = flow.collectCatching(collector)

                // A non-null result from collectCatching is passed to the ErrorAction together
                // with the collector.
                if (t != null) {
                    (payload as ErrorAction).onError(collector, t)
                }
            }

            1 -> {
                val flow = upstream as UpstreamFlow
                flow.collect(ForwardingCollector(Accumulator(), collector, payload as StepAction, 3))
            }

            2 -> {
                upstream.collect(TaskRunnable(3, collector, payload as TransformAction))
            }

            else -> {
                upstream.collect(TaskRunnable(4, collector, payload as FilterAction))
            }
        }
    }
}
