package unnamed

/** Receives the events of an [EventStream]. */
fun interface EventTarget {
    fun onEvent(event: Any?)
}
