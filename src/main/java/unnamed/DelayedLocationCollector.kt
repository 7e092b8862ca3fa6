/*
 * Pointer-input helpers. collectOnce waits for the first down, consumes it, reports its position,
 * and then consumes the matching up if one arrives. collectContinuously never returns: for every
 * Initial-pass event it reports the negation of allPointersReleased.
 */
package unnamed

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

suspend fun collectOnce(
    scope: AwaitPointerEventScope,
    performWhenReceivedLocationEvent: (Offset) -> Unit,
) {
    val down = scope.awaitFirstDown()
    down.consume()
    val locationHelper = down.position
    performWhenReceivedLocationEvent(locationHelper)
    // waitForUpOrCancellation returns null when the gesture is cancelled, so in that case nothing
    // is consumed.
    scope.waitForUpOrCancellation(PointerEventPass.Main)?.consume()
}

suspend fun collectContinuously(
    scope: AwaitPointerEventScope,
    performWhenReceivedLocationEvent: (Boolean) -> Unit,
) {
    do {
        val event = scope.awaitPointerEvent(PointerEventPass.Initial)
        val shouldReacquire = allPointersReleased(event)
        performWhenReceivedLocationEvent(shouldReacquire == false)
    } while (true)
}
