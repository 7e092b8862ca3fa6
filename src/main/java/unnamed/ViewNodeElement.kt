/*
 * Compose modifier element whose ViewNode wraps a child node built by factory from source. Two
 * elements are equal only when both source and factory are equal, and that equality decides
 * whether Compose calls update.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement

internal class ViewNodeElement(
	val source: ViewSource,
	val factory: EditorInputConnectionFactory
) : ModifierNodeElement<ViewNode>() {
	override fun create(): ViewNode {
		val child = factory.create(source)
		val node = ViewNode()
		node.childNode = child
		node.attachChild(child)
		return node
	}
	
	/**
	 * Each update builds a fresh child from the factory. The old child is detached before the
	 * replacement is stored and attached.
	 */
	override fun update(node: ViewNode) {
		val child = factory.create(source)
		node.detachChild(node.childNode)
		node.childNode = child
		node.attachChild(child)
	}
	
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ViewNodeElement) return false
		
		val element = other
		
		if (source != element.source) return false
		if (factory != element.factory) return false
		
		return true
	}
	
	override fun hashCode(): Int {
		val sourceHash = source.hashCode() * 31
		return factory.hashCode() + sourceHash
	}
}
