/*
 * Stateless t54 singleton: a() returns a new EmptyState per call, e() ignores its node, equality
 * is identity.
 */
package unnamed

internal object EmptyStateSingleton : t54<EmptyState>() {
    override fun a() = EmptyState()

    override fun e(node: EmptyState) {}

    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun hashCode(): Int {
        return -659549572
    }
}
