package unnamed

/** Told how many entries a load added. */
fun interface CountCallback {
    fun onCount(count: Int)
}
