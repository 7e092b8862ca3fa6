package unnamed

/**
 * Completion handler of the event loader of ImportWorker kind 1 (kind 2): ends the holder's
 * current event when the loader stops.
 */
class RefreshCompletion(private val holder: RefreshHolder, private val kind: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        holder.onEventEnd()
    }
}
