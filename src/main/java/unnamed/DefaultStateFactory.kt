/*
 * Stateless singleton element that creates a fresh StateNode on each call, updates nothing and
 * equals only itself.
 */
package unnamed

object DefaultStateFactory : NodeElement2() {

    override fun createState(): Node2 {
        return StateNode()
    }

    override fun applyState(node: Node2?) {}

    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun hashCode(): Int {
        return 1739042953
    }
}
