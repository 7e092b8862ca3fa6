package unnamed

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/** A node of Compose's suspending pointer input: its handler runs with the node as scope (BackgroundJob 2). */
interface PointerInputNode : PointerInputScope {
    val eventHandler: PointerInputEventHandler
}
