package unnamed

/** A value slot a job writes its outcome into (MapSetupCoroutine kinds 2 and 8). */
interface ValueState {
    var value: Any?
}

/** Receives the newest item of a channel (MapSetupCoroutine kind 2). */
fun interface UpdateTarget {
    fun update(item: Any?, state: ValueState, other: ValueState)
}
