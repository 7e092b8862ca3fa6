/*
 * Builds and refreshes a MapOverlayManager node from this element's interaction source, checked
 * flag and animation spec. create sets both positions to NaN so that no animatable exists yet.
 * update copies the fields back in and creates each Animatable only once its position holds a real
 * number.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.node.invalidateMeasurement

/**
 * Element for the thumb node; the node's animatables are created lazily once
 * their start positions are known.
 */
private data class ThumbElement(
    val interactionSource: InteractionSource,
    val checked: Boolean,
    val animationSpec: AnimationSpec<Float>,
) : NodeElement2<MapOverlayManager>() {

    override fun create(): MapOverlayManager {
        val node = MapOverlayManager()
        node.interactionSource = interactionSource
        node.checked = checked
        node.animationSpec = animationSpec
        node.uncheckedPosition = Float.NaN
        node.checkedPosition = Float.NaN
        return node
    }

    override fun update(node: MapOverlayManager) {
        node.apply {
            interactionSource = this@ThumbElement.interactionSource
            when {
                // The comparison reads the node's old flag, so it has to run before the assignment
                // below; only a change of checked triggers a new measurement.
                checked != this@ThumbElement.checked ->
                    invalidateMeasurement()
            }
            checked = this@ThumbElement.checked
            animationSpec = this@ThumbElement.animationSpec
            when {
                // An existing animatable is kept as is, and a position that is still NaN counts as
                // unset, so no animatable is made for it yet.
                checkedAnimatable == null && !checkedPosition.isNaN() ->
                    checkedAnimatable = Animatable(checkedPosition)
            }
            when {
                uncheckedAnimatable == null && !uncheckedPosition.isNaN() ->
                    uncheckedAnimatable = Animatable(uncheckedPosition)
            }
        }
    }
}
