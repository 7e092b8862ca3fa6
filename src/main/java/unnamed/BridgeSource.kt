package unnamed

/** Values sent to a [Bridge]. */
fun interface BridgeSource {
    suspend fun collect(collector: BridgeCollector)
}
