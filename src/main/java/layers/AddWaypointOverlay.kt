/*
 * Draws a red cross at the centre of the map view on each draw. The projection and matrix play no
 * part, so the cross stays in place while the map moves beneath it.
 */
package layers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.view.View
import projections.Projection
import unnamed.MapOverlay
import unnamed.MapView

/** A cross at the centre of the map view: the place that is picked (overlay id 1). */
class AddWaypointOverlay(context: Context) : MapOverlay() {

    /**
     * This is half the length of an arm. At density 2 it is 32 pixels, so each line spans 64
     * pixels.
     */
    private val size = 16 * context.resources.displayMetrics.density

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.RED
        strokeWidth = 2 * context.resources.displayMetrics.density
    }

    override fun draw(canvas: Canvas, mapView: MapView, projection: Projection?, matrix: Matrix?) {
        // The cast requires the map view to be a View.
        val view = mapView as View
        val x = view.width / 2f
        val y = view.height / 2f
        canvas.drawLine(x - size, y, x + size, y, paint)
        canvas.drawLine(x, y - size, x, y + size, paint)
    }
}
