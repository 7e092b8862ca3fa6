/*
 * Compose modifier element for PolygonStyleNode. create builds a node from the four properties and
 * update copies them onto an existing node. equals and hashCode let Compose decide whether update
 * is needed.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement
import kotlinx.coroutines.launch

/**
 * Modifier element that creates and updates a [PolygonStyleNode].
 */
class PolygonStyleWrapper(
    val expanded: Boolean,
    val shape: OutlineShape,
    val border: OutlineBorder,
    val strokeWidth: Float,
) : ModifierNodeElement<PolygonStyleNode>() {


    override fun create(): PolygonStyleNode {
        return PolygonStyleNode(expanded, shape, border, strokeWidth)
    }


    override fun update(node: PolygonStyleNode) {
        node.shape = shape
        // update always sets enabled to true, whereas create passes no enabled value.
        node.enabled = true
        node.border = border
        node.strokeWidth = strokeWidth

        // The expand animation is launched only when expanded actually changes, and only after the
        // new value is written to the node.
        if (node.expanded != expanded) {
            node.expanded = expanded
            node.coroutineScope.launch { node.animateExpanded() }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PolygonStyleWrapper) return false
        // shape is compared by identity, border by equals, and strokeWidth with compareTo, so NaN
        // equals NaN and 0.0 differs from -0.0.
        return expanded == other.expanded &&
            shape === other.shape &&
            border == other.border &&
            strokeWidth.compareTo(other.strokeWidth) == 0
    }

    override fun hashCode(): Int {
        // the second term stands for the always enabled flag
        var result = (expanded.hashCode() * 31 + true.hashCode()) * 31
        result = (shape.hashCode() + result) * 31
        result = (border.hashCode() + result) * 31
        return strokeWidth.hashCode() + result
    }
}
