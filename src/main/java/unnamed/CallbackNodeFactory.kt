/*
 * A Compose modifier element: create builds a CallbackNode that holds the callback. It attaches a
 * PointerHandlerNode whose handler reads node.callback each time it runs, so update only has to
 * replace that field.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement

private class CallbackNodeFactory(
    private val callback: Function2<*, *, *>
) : ModifierNodeElement<CallbackNode>() {

    override fun create(): CallbackNode {
        val node = CallbackNode()
        node.callback = callback
        val handlerNode = PointerHandlerNode()
        handlerNode.handler = { node.callback }
        node.addDelegate(handlerNode)
        return node
    }

    override fun update(node: CallbackNode) {
        node.callback = this.callback
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality is by callback identity, so a new lambda instance makes the elements unequal
        // and Compose calls update.
        return other is CallbackNodeFactory && callback === other.callback
    }

    override fun hashCode(): Int {

        return this.callback.hashCode()
    }
}
