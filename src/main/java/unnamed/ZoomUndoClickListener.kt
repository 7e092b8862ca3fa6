/*
 * Restores the zoom, and with withScale the base scale, from the fragment's ZoomUndoState. It then
 * syncs the sliders and labels, redraws the map and hides the button; without a stored state it
 * does nothing.
 */
package unnamed

import android.view.View
import com.miberen.mapapp.MallorcaMapsActivity
import kotlin.math.roundToInt

/** Undo button of the zoom slider: back to the zoom (and scale) the slider opened with. */
class ZoomUndoClickListener(
    private val fragment: ZoomSliderFragment,
    private val withScale: Boolean,
    private val activity: MallorcaMapsActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        val undo = fragment.zoomUndoState ?: return
        activity.setZoomLevelSafely(undo.zoom)
        // Progress is (value - offset) * factor rounded, so with offset 1 and factor 10, zoom 5
        // gives 40.
        fragment.zoomSliderMapper?.let { it.seekBar.progress = ((undo.zoom - it.offset) * it.factor).roundToInt() }
        fragment.zoomValTV.text = undo.zoom.toString()
        if (withScale) {
            activity.applyBaseScale(undo.scale)
            fragment.scaleSliderMapper?.let { it.seekBar.progress = ((undo.scale - it.offset) * it.factor).roundToInt() }
            fragment.updateScaleLabel(undo.scale)
        }
        activity.mapView.invalidate()
        v.visibility = View.INVISIBLE
    }
}
