/*
 * Compose modifier element carrying three values into a NodeImpl: create copies them into a new
 * node, and update rewrites them on a reused one. Equality and hash cover the same three values,
 * so equal elements hash equally.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement

internal class NodeElement(
    val primary: PrimaryKey,
    val secondary: SecondaryKey,
    val mode: NodeMode
) : ModifierNodeElement<NodeImpl>() {
    override fun create(): NodeImpl {
        return NodeImpl().also {
            it.primary = primary
            it.secondary = secondary
            it.mode = mode
        }
    }

    override fun update(node: NodeImpl) {
        node.let {
            it.primary = primary
            it.secondary = secondary
            it.mode = mode
        }
    }

    override fun equals(other: Any?): Boolean {
        val otherElement = other as? NodeElement ?: return false
        return primary == otherElement.primary && secondary == otherElement.secondary && mode == otherElement.mode
    }

    /**
     * The constant term is identical for every instance, so the hash stays consistent with equals.
     */
    override fun hashCode(): Int {
        // a constant false flag is part of the hash
        return (((primary.hashCode() * 31 + secondary.hashCode()) * 31 + false.hashCode()) * 31) + mode.hashCode()
    }
}
