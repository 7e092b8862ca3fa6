/*
 * Creates and refreshes RouteNode instances from a source, filter, mode and enabled flag. Updates
 * reassign the source and filter unconditionally, but invalidate layout only when the mode or flag
 * actually changes.
 */
package unnamed

class RouteNodeFactory(
    val source: RouteSource,
    val filter: RouteFilter,
    val mode: RouteMode,
    val enabled: Boolean
) : NodeElement2() {

    override fun create(): Node2 = RouteNode(source, filter, mode, enabled)

    override fun update(node: Node2) {
        (node as RouteNode).apply {
            game = source
            filter = this@RouteNodeFactory.filter

            // Mode is compared by reference. A different instance counts as a change even if it is
            // equal.
            if (this@RouteNodeFactory.mode !== mode) {
                mode = this@RouteNodeFactory.mode
                requireLayoutNode(this).invalidateNode()
            }
            if (this@RouteNodeFactory.enabled != enabled) {
                enabled = this@RouteNodeFactory.enabled

                // setupState runs before invalidation, so the node rebuilds its state for the new
                // flag first.
                setupState()
                requireLayoutNode(this).invalidateNode()
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is RouteNodeFactory) {
            return source === other.source
                    && filter == other.filter
                    && mode === other.mode
                    && enabled == other.enabled
        }
        return false
    }

    override fun hashCode(): Int {
        var result = source.hashCode()
        result = result * 31 + filter.hashCode()
        result = result * 31 + mode.hashCode()
        result = result * 31 + enabled.hashCode()
        // Mixes in a constant false as a fifth term, so the hash is not just the four fields
        // combined.
        return result * 31 + false.hashCode()
    }
}
