package unnamed

/** Holds the value a queued task produces (BackgroundJob 3, 5, 6). */
class TaskResult {
    @JvmField var value: Any? = null
}
