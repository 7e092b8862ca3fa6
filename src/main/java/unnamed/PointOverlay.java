/*
 * Draws up to two pins, one for point and one for pointItem, and a name label for the item. While
 * drawing, it records the map view and hit targets in screen units so that hitTest can check a
 * touch. screenPt is shared scratch space: each drawPin leaves the pin's screen position in it,
 * and the label drawing uses it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import projections.Projection;

/**
 * A pin at a point: overlay 25 marks the long-pressed point, overlay 29 the item of the point
 * sheet (pointItem, with its name), which a touch on the pin or the name picks.
 */
public class PointOverlay extends MapOverlay {
    public GeoPoint point;
    public PointItem pointItem;
    public final PointHitBox hitBox = new PointHitBox();
    public boolean enabled = true;
    public boolean dragging;
    /**
     * Sizes are in pixels. At density 2, pinSize is 24 px, the item pin's hit radius is 48 px and
     * the label's hit radius is 36 px.
     */
    public final float pinSize;
    public final Paint pinPaint = PaintFactory.createPaint(true);
    public final Paint textPaint = PaintFactory.createPaint(true);
    public final ScreenPoint screenPt = new ScreenPoint();
    public MapView mapView;

    public PointOverlay(Context ctx) {
        float density = ctx.getResources().getDisplayMetrics().density;
        pinSize = 12 * density;
        pinPaint.setStyle(Paint.Style.FILL);
        pinPaint.setColor(Color.parseColor("#ff43a047"));
        pinPaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(13 * density);
        textPaint.setColor(Color.BLACK);
        priority = 160;
    }

    public boolean hitTest(HitTarget target, float x, float y) {
        // mapView is set only by draw, so before the first draw every hit test fails.
        if (mapView == null || target.point == null) {
            return false;
        }
        mapView.mapToScreen(target.point, screenPt);
        // Compares the straight-line screen distance from the touch to the target's map point,
        // converted back to screen, with the radius.
        return Math.hypot(screenPt.x - x, screenPt.y - y) <= target.radius;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, Projection projection, Matrix matrix) {
        this.mapView = mapView;
        if (point != null) {
            drawPin(canvas, point);
        }
        PointItem item = pointItem;
        if (item != null && item.point != null) {
            drawPin(canvas, item.point);
            // The pin target is only made again when the item's point is a different object; a
            // point changed in place keeps the old target.
            if (hitBox.first == null || hitBox.first.point != item.point) {
                hitBox.first = new HitTarget(item.point, pinSize * 2);
            }
            if (item.name != null) {
                // This relies on the preceding drawPin(item.point) having left the item pin's
                // position in screenPt. The text starts one pinSize to the right and one pinSize
                // above the point.
                canvas.drawText(item.name, screenPt.x + pinSize, screenPt.y - pinSize, textPaint);
                // the label's middle, as a point of the map
                GeoPoint label = mapView.fromScreen(screenPt.x + pinSize + textPaint.measureText(item.name) / 2, screenPt.y - pinSize, null);
                // Converting to map coordinates keeps the label target in place when the map pans
                // between draws.
                hitBox.second = new HitTarget(label, pinSize * 1.5f);
            }
        }
    }

    private void drawPin(Canvas canvas, GeoPoint p) {
        mapView.mapToScreen(p, screenPt);
        // The pin head is a circle of radius 0.8 × pinSize, centred 1.5 × pinSize above the point.
        // The stem runs from the point up to pinSize, and a small dot marks the point. With
        // pinSize 24, the head spans 16.8 to 55.2 px above the point, so it overlaps the 24 px
        // stem.
        canvas.drawCircle(screenPt.x, screenPt.y - pinSize * 1.5f, pinSize * 0.8f, pinPaint);
        canvas.drawLine(screenPt.x, screenPt.y, screenPt.x, screenPt.y - pinSize, pinPaint);
        canvas.drawCircle(screenPt.x, screenPt.y, pinSize * 0.2f, pinPaint);
    }
}
