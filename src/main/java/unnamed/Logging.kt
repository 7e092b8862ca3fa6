package unnamed

/** The state-event logger. */
object Logging {
    const val tag = "state"
    val logger: Lazy<EventLogger> = lazy { EventLogger() }
}
