package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Collector of a bridge, kind 15: forwards each value while the bridge has a session. */
class BridgeCollector(private val kind: Int, private val emitter: BridgeEmitter, private val bridge: Bridge) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            15 -> if (bridge.session != null) emitter.emit(value)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
