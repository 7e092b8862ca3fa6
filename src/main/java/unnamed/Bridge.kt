package unnamed

/** Passes values from a source to its [emitter] while attached to a session. */
class Bridge(@JvmField val emitter: BridgeEmitter) {
    @JvmField
    var session: BridgeSession? = null
}
