package unnamed

import kotlinx.coroutines.CompletableDeferred

/** Holds work back until [open] is called. */
class StartBarrier {
    private val opened = CompletableDeferred<Unit>()

    fun open() {
        opened.complete(Unit)
    }

    suspend fun await() {
        opened.await()
    }
}
