package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex

/** A published copy of a source value; waiters in [pending] get the next one. */
class TrackedState(@JvmField val name: String, @JvmField val source: StateFlow<Any?>) {
    @JvmField val lock = Mutex()
    @JvmField var current: Any? = null
    @JvmField var pending: CompletableDeferred<Any?>? = null
}
