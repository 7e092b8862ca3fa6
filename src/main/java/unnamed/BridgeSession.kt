package unnamed

/** The session a [Bridge] is attached to. */
class BridgeSession(@JvmField val name: String?)
