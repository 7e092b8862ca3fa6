package unnamed

/** Set once a pending load is no longer wanted. */
class CancelSignal {
    @Volatile
    private var cancelled = false

    fun cancel() {
        cancelled = true
    }

    fun isCancelled(): Boolean = cancelled
}
