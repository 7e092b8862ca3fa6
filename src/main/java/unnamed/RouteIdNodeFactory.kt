/*
 * Creates and updates RouteIdNode instances for a route id. Both paths store the id and reset
 * cachedValue to the same constant.
 */
package unnamed

class RouteIdNodeFactory(val routeId: RouteId) : NodeElement2() {

    override fun create(): Node2 = RouteIdNode().apply {
        this.routeId = this@RouteIdNodeFactory.routeId
        cachedValue = -9223372034707292160L
    }

    override fun update(node: Node2) {
        (node as RouteIdNode).also {
            it.routeId = routeId
            it.cachedValue = -9223372034707292160L
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RouteIdNodeFactory) return false

        // Equality compares routeId by reference, while hashCode uses the value's own hashCode.
        return this.routeId === other.routeId
    }

    override fun hashCode(): Int {
        return routeId.hashCode()
    }
}
