package unnamed

/** A store whose value is snapshot state. */
fun interface ObservedStore {
    fun read(): Any?
}
