package unnamed

/**
 * What the loaders of ImportWorker kind 1 feed: events from the source and refreshes.
 */
interface RefreshHolder {
    fun onEvent(enabled: Boolean)

    fun onEventEnd()

    suspend fun refresh(scope: RefreshContext, enabled: Boolean)
}
