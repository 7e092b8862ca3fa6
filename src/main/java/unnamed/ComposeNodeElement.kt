/*
 * Supplies Compose with a modifier element carrying seven values for a ComposeNode. Compose calls
 * create once to build the node. Later, when a new element is not equal to the old one, update
 * pushes the new values onto the existing node through updateProperties.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement

internal class ComposeNodeElement(
	val painter: ViewSource?,
	val contentScale: EditorInputConnectionFactory?,
	val clipToBounds: Boolean,
	val enabled: Boolean,
	val contentDescription: String?,
	val colorFilter: ColorFilterHolder?,
	val alignment: AlignmentSpec
) : ModifierNodeElement<ComposeNode>() {
	override fun create(): ComposeNode {
		return ComposeNode(painter, contentScale, clipToBounds, enabled, contentDescription, colorFilter, alignment)
	}
	
	override fun update(node: ComposeNode) {
		node.updateProperties(painter, contentScale, clipToBounds, enabled, contentDescription, colorFilter, alignment)
	}
	
	override fun equals(other: Any?): Boolean {
		if (this !== other) {
			if (other != null) {
				if (other is ComposeNodeElement) {
					val element = other
					// Every field compares by equals except alignment, which must be the very same
					// instance to count as equal.
					if (painter == element.painter && contentScale == element.contentScale && clipToBounds == element.clipToBounds && enabled == element.enabled && contentDescription == element.contentDescription && colorFilter == element.colorFilter && alignment === element.alignment)
						return true
				}
			}
			return false
		} else return true
	}
	
	/**
	 * Combines the fields with the usual multiply-by-31 chain, mixing in the two Booleans through
	 * HashUtils.mixBoolean. The color filter contributes the hash of its value rather than of the
	 * holder.
	 */
	override fun hashCode(): Int {
		val painterHash = (painter?.hashCode() ?: 0) * 31
		val scale = contentScale
		val withFlags =
			HashUtils.mixBoolean(
				HashUtils.mixBoolean((painterHash + (scale?.hashCode() ?: 0)) * 31, 31, clipToBounds) ,
				31,
				enabled
			)
		val description = contentDescription
		val withDescription = (withFlags + (description?.hashCode() ?: 0)) * 31
		val withColorFilter = (withDescription + (colorFilter?.value?.hashCode() ?: 0)) * 31
		return alignment.hashCode() + withColorFilter
	}
}
