/*
 * Draws each visible replay marker by projecting its coordinates to a screen point, centring its
 * icon there and rotating it about that point by the marker's bearing.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.miberen.mallorca.R
import projections.Projection

/** Overlay 104: the markers of a replayed track, each icon turned to its bearing. */
class ReplayMarkerOverlay(context: Context) : MapOverlay() {
    val iconProvider = IconProvider(context)
    val markers = ArrayList<Marker>()
    private val point = ScreenPoint()

    /** Icons by kind; 1 is the direction arrow. */
    class IconProvider(private val context: Context) {
        // Loads the same drawable resource whatever the kind; the !! throws if it cannot be
        // loaded.
        fun getIcon(kind: Int): Drawable = ContextCompat.getDrawable(context, R.drawable.ic_north_up)!!
    }

    override fun draw(canvas: Canvas, mapView: MapView, projection: Projection?, matrix: Matrix?) {
        for (marker in markers) {
            if (!marker.visible) continue
            mapView.toScreen(marker.latitude, marker.longitude, point, false)
            val icon = marker.icon
            // Half sizes centre the icon on the point: a 24 by 24 icon at (100, 50) gets bounds
            // 88,38 to 112,62.
            val w = icon.intrinsicWidth / 2
            val h = icon.intrinsicHeight / 2
            // Save and restore keep the rotation to this marker, so the next one starts unrotated.
            canvas.save()
            canvas.rotate(marker.getBearing(), point.x, point.y)
            icon.setBounds(point.x.toInt() - w, point.y.toInt() - h, point.x.toInt() + w, point.y.toInt() + h)
            icon.draw(canvas)
            canvas.restore()
        }
    }
}
