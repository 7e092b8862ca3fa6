package unnamed

/** Hands an event to its target (kind 0). */
class EventCoroutine(private val target: EventTarget, private val kind: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(event: Any?): Any? = target.onEvent(event)
}
