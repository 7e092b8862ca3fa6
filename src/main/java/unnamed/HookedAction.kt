package unnamed

/** Work run between the hooks of a [HookedHost]. */
fun interface HookedAction {
    suspend fun execute(host: HookedHost)
}
