/*
 * Draws a flag on the waypoint, with its name beside it, on top of whatever the inherited overlay
 * draws first. updateWaypoint sets the waypoint, the inherited target and hasTarget together. A
 * null waypoint clears all three, and draw then stops after the super call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import projections.Projection;

/**
 * Overlay 7, go to a waypoint: the line and distance to the waypoint, which is marked by a flag
 * with its name.
 */
public class WaypointFollowOverlay extends DistanceToOverlay {
    public Waypoint waypoint;
    public final Paint flagPaint = PaintFactory.createPaint(true);
    public final Paint namePaint = PaintFactory.createPaint(true);
    public final float flagSize;

    public WaypointFollowOverlay(Context ctx) {
        super(ctx);
        float density = ctx.getResources().getDisplayMetrics().density;
        // Scales with screen density; for example, at density 2 it is 28 px, and all flag geometry
        // below derives from it.
        flagSize = 14 * density;
        flagPaint.setStyle(Paint.Style.FILL);
        flagPaint.setColor(Color.parseColor("#ffe53935"));
        namePaint.setTextSize(13 * density);
        namePaint.setColor(Color.BLACK);
    }

    /**
     * Makes the waypoint the target (its location may have changed).
     */
    public void updateWaypoint(Waypoint wp) {
        waypoint = wp;
        // target is the waypoint's own Location object, so later changes to wp.location move the
        // flag without another call.
        target = wp != null ? wp.location : null;
        hasTarget = target != null;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, Projection projection, Matrix matrix) {
        super.draw(canvas, mapView, projection, matrix);
        if (!hasTarget || target == null) {
            return;
        }
        mapView.locationToPoint(target, to);
        // The pole rises 2 flagSize above the point. The banner runs from the pole top down to 1.3
        // flagSize above the point; at 28 px that is a 56 px pole and a 19.6 px tall banner.
        canvas.drawLine(to.x, to.y, to.x, to.y - 2 * flagSize, linePaint);
        canvas.drawRect(to.x, to.y - 2 * flagSize, to.x + flagSize, to.y - 1.3f * flagSize, flagPaint);
        if (waypoint != null && waypoint.name != null) {
            // The baseline sits one flagSize above the point and 1.2 flagSize right of the pole,
            // clear of the banner.
            canvas.drawText(waypoint.name, to.x + flagSize * 1.2f, to.y - flagSize, namePaint);
        }
    }
}
