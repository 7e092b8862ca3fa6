package unnamed

/** Told on the main thread whether a background check succeeded. */
fun interface SuspendCallback {
    fun onResult(success: Boolean)
}
