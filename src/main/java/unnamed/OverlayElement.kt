/*
 * A Compose modifier element that creates an OverlayNode carrying the given FilterListener and
 * puts the current listener on an existing node on update. Equality compares the listener by
 * reference, so passing a different listener instance makes the element unequal.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement

/**
 * Element to dispatch [FilterListener] events on to an [OverlayNode].
 */
internal class OverlayElement(
    internal val listener: FilterListener,
) : ModifierNodeElement<OverlayNode>() {

    override fun create(): OverlayNode {
        val node = OverlayNode()
        node.listener = listener
        return node
    }

    override fun update(node: OverlayNode) {
        node.listener = listener
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OverlayElement) return false
        if (listener !== other.listener) return false

        return true
    }

    override fun hashCode(): Int {
        return listener.hashCode()
    }
}
