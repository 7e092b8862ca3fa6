package unnamed

/**
 * A source of input events that loaders wait on.
 */
interface ContextElement {
    /** Runs [block] for each sequence of events until the source ends. */
    suspend fun awaitEvents(block: suspend ContextElement.() -> Unit)

    /** Waits for one sequence of events: [onEvent] at its start, [onEventEnd] at its end. */
    suspend fun handleEvents(onEvent: () -> Unit, onEventEnd: () -> Unit)
}
