package unnamed

/** Told when a list has been loaded and shown. */
fun interface LoadCallback {
    fun done()
}
