package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import androidx.fragment.app.Fragment
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.tan

/** A fragment whose items can be drawn into a preview bitmap (AsyncJob 1). */
abstract class PreviewFragment : Fragment() {
    @JvmField
    var itemSource: ItemSource? = null
}

/** A line (or a single point) drawn on a preview. */
class MapItem(@JvmField val points: List<GeoPoint>, @JvmField val color: Int)

/** The paint of a preview's items (kind 0: lines 3 px wide). */
class ItemStyle(context: Context?, kind: Int) {
    @JvmField
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
        strokeCap = Paint.Cap.ROUND
    }
}

/** Buffers reused while drawing (kind: which ones; both here). */
class DrawBuffers(kind: Int) {
    @JvmField
    val path = Path()

    @JvmField
    val point = GeoPoint()
}

/** Web-Mercator projection of a 256 px square around [center] at [zoom]. */
class MapProjection(private val buffers: DrawBuffers) {
    @JvmField
    val center = GeoPoint()

    @JvmField
    var zoom = 0

    fun zoomToFit(bounds: BoundingBox): Int = BoundingBox.fitZoom(bounds, SIZE, SIZE, 1f, 18, SIZE)

    fun toPixels(p: GeoPoint, out: PointF): PointF {
        out.set(worldX(p.longitude) - worldX(center.longitude) + SIZE / 2f, worldY(p.latitude) - worldY(center.latitude) + SIZE / 2f)
        return out
    }

    private fun worldX(lon: Double) = ((lon + 180.0) / 360.0 * SIZE * (1 shl zoom)).toFloat()

    private fun worldY(lat: Double): Float {
        val r = Math.toRadians(lat)
        return ((1.0 - ln(tan(r) + 1.0 / Math.cos(r)) / PI) / 2.0 * SIZE * (1 shl zoom)).toFloat()
    }

    companion object {
        const val SIZE = 256
    }
}

/** A map layer under a preview's items. */
interface BaseLayer {
    fun draw(canvas: Canvas, projection: MapProjection, bounds: BoundingBox, path: Path, simplified: Boolean)
}

/** Shapes drawn on a preview. */
interface ShapeLayer {
    fun draw(canvas: Canvas, projection: MapProjection, bounds: BoundingBox, path: Path, simplified: Boolean)
}

/** The items of a preview, drawn as lines (a single point as a dot). */
class ItemOverlay(context: Context?, val id: Long, private val style: ItemStyle) : Overlay() {
    @JvmField
    val items = ArrayList<MapItem>()

    @JvmField
    var parent: OverlayCollection? = null

    fun addItem(item: MapItem) {
        items.add(item)
    }

    override fun draw(canvas: Canvas, projection: MapProjection, bounds: BoundingBox, buffer: Any?, simplified: Boolean) {
        val path = buffer as? Path ?: Path()
        val pt = PointF()
        for (item in items) {
            style.paint.color = item.color
            path.reset()
            item.points.forEachIndexed { i, p ->
                projection.toPixels(p, pt)
                if (i == 0) path.moveTo(pt.x, pt.y) else path.lineTo(pt.x, pt.y)
            }
            if (item.points.size == 1) canvas.drawCircle(pt.x, pt.y, style.paint.strokeWidth * 2, style.paint)
            else canvas.drawPath(path, style.paint)
        }
    }
}

/** What a preview draws: layers, shapes, item overlays and other overlays, in that order. */
class OverlayCollection {
    @JvmField
    val baseLayers = ArrayList<BaseLayer>()

    @JvmField
    val shapeLayers = ArrayList<ShapeLayer>()

    @JvmField
    val itemOverlays = ArrayList<ItemOverlay>()

    @JvmField
    val overlays = ArrayList<Overlay>()

    @JvmField
    var changed = false

    /** The box around all items. */
    fun getBounds(): BoundingBox = BoundingBox.fromPoints(itemOverlays.flatMap { o -> o.items.flatMap { it.points } })
}

/** A value to convert in the background (AsyncJob 4). */
class ConversionSource(@JvmField val input: String?)

/** Converts a text value into a number (kind: decimal places kept); null when it is none. */
class ValueConverter(private val kind: Int) {
    companion object {
        @JvmStatic
        fun convert(converter: ValueConverter, input: String?): Double? =
            input?.trim()?.replace(',', '.')?.toDoubleOrNull()?.let { Math.round(it * Math.pow(10.0, converter.kind.toDouble())) / Math.pow(10.0, converter.kind.toDouble()) }
    }
}

/** Bytes to parse in the background (AsyncJob 5). */
class ParseSource(@JvmField val data: ByteArray)

/** Reads bytes as UTF-8 text lines. */
class DataParser(flags: Byte, kind: Int) {
    fun parse(data: ByteArray): List<String> = String(data, Charsets.UTF_8).lines()
}
