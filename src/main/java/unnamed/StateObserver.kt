package unnamed

/** Reads a snapshot state value. */
fun interface StateObserver {
    fun read(): Any?
}
