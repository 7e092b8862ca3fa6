package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** The block MapSetupCoroutine kind 7 repeats while the lifecycle is at least started. */
fun interface RepeatBlock {
    suspend fun run(scope: CoroutineScope)
}

/**
 * Observer of MapSetupCoroutine kind 7 (it stands for the observer inside lifecycle's
 * repeatOnLifecycle, which is private): starts the block on [startEvent], cancels it on
 * [cancelEvent], and ends the wait when the lifecycle is destroyed.
 */
class RepeatObserver(
    private val startEvent: Lifecycle.Event?,
    private val jobRef: Ref.ObjectRef<Any?>,
    private val scope: CoroutineScope,
    private val cancelEvent: Lifecycle.Event?,
    private val cont: CancellableContinuation<Unit>,
    private val mutex: Mutex,
    private val block: RepeatBlock
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == startEvent) {
            jobRef.element = scope.launch { mutex.withLock { block.run(this@launch) } }
            return
        }
        if (event == cancelEvent) {
            (jobRef.element as Job?)?.cancel()
            jobRef.element = null
        }
        if (event == Lifecycle.Event.ON_DESTROY && cont.isActive) {
            cont.resumeWith(Result.success(Unit))
        }
    }
}
