package unnamed

/** Value source of a snapshot flow, kind 0: the observer's value. */
class StateSource(private val observer: Any?, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> (observer as StateObserver).read()
        else -> throw NoWhenBranchMatchedException()
    }
}
