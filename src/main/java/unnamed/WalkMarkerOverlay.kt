package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import projections.Projection

/**
 * Marker of the walk simulation on the map preview: position and label; drawn, when visible, with
 * the icon of the main map's replay marker.
 */
class WalkMarkerOverlay(context: Context) : MapOverlay() {
    var position = GeoPoint()
    /** The map centre was moved by hand; false with followsCenter false recentres the map on the marker. */
    @JvmField var manualCenter = false
    @JvmField var followsCenter = false
    var text: String? = null
        private set
    private val icon = ReplayMarkerOverlay.IconProvider(context).getIcon(1)
    private val at = ScreenPoint()

    init {
        visible = false
        priority = 70 // above the route (65)
    }

    fun setLabel(label: String) {
        this.text = label
    }

    override fun draw(canvas: Canvas, mapView: MapView, projection: Projection?, matrix: Matrix?) {
        mapView.mapToScreen(position, at)
        val x = at.x.toInt() - icon.intrinsicWidth / 2
        val y = at.y.toInt() - icon.intrinsicHeight / 2
        icon.setBounds(x, y, x + icon.intrinsicWidth, y + icon.intrinsicHeight)
        icon.draw(canvas)
    }
}
