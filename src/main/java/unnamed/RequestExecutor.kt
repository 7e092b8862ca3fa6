package unnamed

/** Runs one load request and returns its result. */
fun interface RequestExecutor {
    suspend fun execute(request: LoadRequest): Any?
}
