package unnamed

/** Receives the result of a background load. */
fun interface ResultCallback {
    fun onResult(result: Any?)
}
