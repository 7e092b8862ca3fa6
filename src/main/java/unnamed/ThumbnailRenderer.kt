package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import java.lang.reflect.Proxy
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.tan
import kotlin.math.atan
import kotlin.math.exp

/** Draws overlays into a bitmap of width x height pixels, in Web Mercator around a centre. */
class ThumbnailRenderer(w: Int, h: Int) {
    val width = w.toFloat()
    val height = h.toFloat()
    /** Fraction added on each side of the shape's box. */
    val padding = 0.1
    var zoomLevel = 0.0
    val center = GeoPoint()
    val bounds = BoundingBox()
    val overlays = ArrayList<MapOverlay>()

    /** Centres on the box and returns the zoom at which it fills the bitmap. */
    fun computeZoom(bb: BoundingBox): Double {
        bb.getCenter(center)
        val dx = (bb.east - bb.west) / 360.0
        val dy = mercY(bb.south) - mercY(bb.north)
        val zx = if (dx > 0) log2(width / (TILE * dx)) else MAX_ZOOM
        val zy = if (dy > 0) log2(height / (TILE * dy)) else MAX_ZOOM
        return min(min(zx, zy), MAX_ZOOM)
    }

    fun pixelToGeo(x: Float, y: Float, out: GeoPoint) {
        val world = TILE * Math.pow(2.0, zoomLevel)
        val mx = (center.longitude + 180.0) / 360.0 + (x - width / 2) / world
        val my = mercY(center.latitude) + (y - height / 2) / world
        out.setCoords(Math.toDegrees(2 * atan(exp(PI * (1 - 2 * my))) - PI / 2), mx * 360.0 - 180.0)
    }

    fun geoToPixel(lat: Double, lon: Double, out: ScreenPoint): ScreenPoint {
        val world = TILE * Math.pow(2.0, zoomLevel)
        out.x = (((lon - center.longitude) / 360.0) * world + width / 2).toFloat()
        out.y = ((mercY(lat) - mercY(center.latitude)) * world + height / 2).toFloat()
        return out
    }

    fun drawTo(bitmap: Bitmap) {
        val canvas = Canvas(bitmap)
        for (o in overlays) o.draw(canvas, mapView, null, null)
    }

    /** The thumbnail as the MapView the overlays draw with; they only map points to pixels. */
    private val mapView = Proxy.newProxyInstance(MapView::class.java.classLoader, arrayOf(MapView::class.java)) { _, m, args ->
        when (m.name) {
            "mapToScreen" -> (args[0] as GeoPoint).let { geoToPixel(it.latitude, it.longitude, args[1] as ScreenPoint? ?: ScreenPoint()) }
            "toScreen" -> geoToPixel(args[0] as Double, args[1] as Double, args[2] as ScreenPoint? ?: ScreenPoint())
            else -> throw UnsupportedOperationException(m.name)
        }
    } as MapView

    companion object {
        const val TILE = 256.0
        const val MAX_ZOOM = 18.0

        fun mercY(lat: Double): Double = (1 - ln(tan(PI / 4 + Math.toRadians(lat) / 2)) / PI) / 2
    }
}
