package unnamed

/** Receives the values passed over a [Bridge]. */
fun interface BridgeEmitter {
    suspend fun emit(value: Any?)
}
