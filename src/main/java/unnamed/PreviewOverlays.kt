package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.miberen.mapapp.TileMapPreviewFragment
import projections.Projection

/** A stored shape's features and their bounds for the preview map; (null, null) without the shape. */
fun TileMapPreviewFragment.buildPreview(ctx: Context, id: Long): Pair<ArrayList<*>?, BoundingBox?> {
    val shape = JpcShapeStore.getInstance(ctx).loadShape(ctx, id) ?: return Pair(null, null)
    return Pair(ArrayList(shape), shape.getBounds())
}

/** Outlines the bounds of the previewed items. */
class BoundsPreviewOverlay(ctx: Context, val bounds: BoundingBox, val items: ArrayList<*>) : MapOverlay() {
    private val paint = PaintFactory.createPaint(true).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * ctx.resources.displayMetrics.density
        color = RouteOverlay.DEFAULT_COLOR
    }
    private val nw = ScreenPoint()
    private val se = ScreenPoint()

    override fun draw(canvas: Canvas, mapView: MapView, projection: Projection?, matrix: Matrix?) {
        mapView.toScreen(bounds.north, bounds.west, nw, true)
        mapView.toScreen(bounds.south, bounds.east, se, true)
        canvas.drawRect(nw.x, nw.y, se.x, se.y, paint)
    }
}

/** Shows the stored shape with the id. */
class ShapePreviewOverlay(ctx: Context, id: Long) : ShapeOverlay(ctx) {
    init {
        JpcShapeStore.getInstance(ctx).loadShape(ctx, id)?.let { setShape(it) }
    }
}
