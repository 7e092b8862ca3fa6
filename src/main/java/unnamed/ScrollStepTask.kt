package unnamed

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Types of MapSetupCoroutine kind 6, one animated scroll step under the scroll lock (it stands
 * for a Compose lazy-list scroll, whose step types are internal).
 */
class ListScrollController {
    val scrollLock = MutatorMutex()
}

/** Where to scroll. */
class ScrollTarget(val index: Int, val offset: Int)

/** The scroll's easing and duration. */
class ScrollSpec(val durationMillis: Int)

/** The running animation's value. */
class ScrollAnimation {
    var value = 0f
}

/** Moves the list by the given pixels; the part it could move. */
fun interface ScrollCallback {
    fun scrollBy(pixels: Float): Float
}

/** Scrolls the items towards the target. */
class ScrollStepTask(
    private val controller: ListScrollController,
    private val target: ScrollTarget,
    private val items: List<Any?>,
    private val callback: ScrollCallback,
    private val spec: ScrollSpec,
    private val animation: ScrollAnimation
) : suspend () -> Unit {
    override suspend fun invoke() {
        animation.value += callback.scrollBy(target.offset.toFloat())
    }
}

/** Runs the step while holding the lock at the given priority. */
class MutateTask(
    private val priority: MutatePriority,
    private val lock: MutatorMutex,
    private val step: suspend () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        lock.mutate(priority) { step() }
    }
}

object Utils {
    /** Runs the block in a child scope and waits for it. */
    suspend fun scoped(block: suspend (CoroutineScope) -> Unit) = coroutineScope { block(this) }
}
