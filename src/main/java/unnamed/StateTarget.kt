package unnamed

/** Takes each new value of an observed store. */
fun interface StateTarget {
    fun set(value: Any?)
}
