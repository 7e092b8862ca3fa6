/*
 * A Compose modifier element that builds a StylusHoverIconNode with the default stylus hover icon
 * and the given PointerIconHolder, and refreshes both on an existing node on update.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement

/** Modifier element that provides modified [PointerIcon] during stylus hover events. */
internal class StylusHoverIconElement(val touchBoundsExpansion: PointerIconHolder?) :
    ModifierNodeElement<StylusHoverIconNode>() {

    override fun create(): StylusHoverIconNode {
        return StylusHoverIconNode(
            pointerIcon = StylusHoverDefaults.Icon,
            icon = touchBoundsExpansion
        )
    }

    override fun update(node: StylusHoverIconNode) {
        val hoverIcon = StylusHoverDefaults.Icon
        // onIconChanged runs only when the default icon differs from the node's current icon and
        // the node is attached.
        if (node.pointerIcon != hoverIcon) {
            node.pointerIcon = hoverIcon
            if (node.isAttached) {
                node.onIconChanged()
            }
        }
        // The holder is assigned on every update, whether or not it changed.
        node.icon = touchBoundsExpansion
    }

    /**
     * Only touchBoundsExpansion is compared, because the icon is the same default for every
     * instance.
     */
    override fun equals(other: Any?) =
        this === other ||
                (other is StylusHoverIconElement &&
                        touchBoundsExpansion == other.touchBoundsExpansion)

    override fun hashCode(): Int {
        var result = StylusHoverDefaults.Icon.hashCode()
        // The constant icon and the constant false do not vary, so the hash changes only with
        // touchBoundsExpansion and agrees with equals.
        result = 31 * result + false.hashCode()
        result = 31 * result + (touchBoundsExpansion?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StylusHoverIconModifierElement(" +
                "icon=${StylusHoverDefaults.Icon}, " +
                "overrideDescendants=false, " +
                "touchBoundsExpansion=$touchBoundsExpansion" +
                ")"
    }
}
