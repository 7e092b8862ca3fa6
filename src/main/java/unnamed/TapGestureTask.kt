package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Types of MapSetupCoroutine kind 9, tap detection (it stands for Compose's detectTapGestures,
 * whose press scope is internal).
 */
class PressScope(val pointerScope: PointerInputScope) {
    /** Whether the current press ended with a release. */
    var released = false
}

object GestureLoops {
    /** Runs the task for every gesture, one after the other. */
    suspend fun awaitEach(scope: PointerInputScope, task: TapGestureTask) = scope.awaitEachGesture { with(task) { awaitTap() } }
}

/**
 * One tap gesture: press on the first down, then tap (or the press ends without a tap on
 * cancel). Double and long taps ([onDoubleTap], [onLongPress]) are passed but not told apart here.
 */
class TapGestureTask(
    private val scope: CoroutineScope,
    private val onPress: Function3<*, *, *, *>?,
    private val onDoubleTap: Function1<*, *>?,
    private val onLongPress: Function1<*, *>?,
    private val onTap: Function1<*, *>?,
    private val pressScope: PressScope
) {
    suspend fun AwaitPointerEventScope.awaitTap() {
        val down = awaitFirstDown()
        pressScope.released = false
        (onPress as (suspend PressScope.(Offset) -> Unit)?)?.let { press -> scope.launch { press(pressScope, down.position) } }
        val up = waitForUpOrCancellation()
        if (up != null) {
            pressScope.released = true
            up.consume()
            (onTap as ((Offset) -> Unit)?)?.invoke(up.position)
        }
        down.position
    }
}
