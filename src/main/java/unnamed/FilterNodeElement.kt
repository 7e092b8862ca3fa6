/*
 * Describes a filter node as a value: create builds a FilterNode from the visible flag and
 * listener, update copies both onto an existing node, and equals and hashCode decide when two
 * elements count as the same.
 */
package unnamed

class FilterNodeElement(
        val listener: Function1<InspectorInfo, Unit>,
        val visible: Boolean
) : NodeElement2(), ModifierNode {

    override fun inspectableProperties(): InspectorInfo {
        val info = InspectorInfo()
        info.visible = visible
        listener(info)
        return info
    }

    override fun create(): ModifierNodeBase {
        return FilterNode(visible, false, listener)
    }

    override fun update(node: ModifierNodeBase) {
        (node as FilterNode).also {
            it.visible = visible
            it.listener = listener
        }
    }

    override fun equals(other: Any?): Boolean {
        if(this===other) return true
        if(other !is FilterNodeElement) return false
        if (visible != other.visible) return false
        // The listener is compared by reference, so a new lambda instance with the same body makes
        // the elements unequal.
        if (listener !== other.listener) return false
        return true
    }

    override fun hashCode(): Int {
        var result = visible.hashCode()
        result = 31 * result + listener.hashCode()
        return result
    }
}
