package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Collector of a snapshot flow, kind 5: hands each value to the updater. */
class StateCollector(
    @Suppress("UNUSED_PARAMETER") observer: StateObserver,
    private val updater: UiUpdater,
    private val state: UiState,
    private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            5 -> updater.update(state, value)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
