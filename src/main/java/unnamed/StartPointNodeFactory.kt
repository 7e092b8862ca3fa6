/*
 * Creates and updates StartPointNode instances holding a StartPointState. An update resets the
 * node only when the new value differs.
 */
package unnamed

class StartPointNodeFactory(val value: StartPointState) : NodeElement2() {

    override fun create(): Node2 = StartPointNode().apply { found = this@StartPointNodeFactory.value }

    override fun update(node: Node2) {
        (node as StartPointNode).apply {
            // The node's state is reset before the new value is stored. An equal value leaves both
            // untouched.
            if (this@StartPointNodeFactory.value != found) {
                resetState()
                found = this@StartPointNodeFactory.value
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StartPointNodeFactory) return false

        if (other.value != value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode() * 31
    }
}
