/*
 * Draws the current location as a filled blue dot outlined by a white ring of the same radius, and
 * draws nothing until the inherited location is set. Sizes scale with display density, and one
 * ScreenPoint is reused on each frame to hold the projected position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import projections.Projection;

/**
 * A position on the map: a dot with a white rim at location.
 */
public class PositionOverlay extends LocationState {
    public final float density;
    public final float dotRadius;
    public final Paint dotPaint = PaintFactory.createPaint(true);
    public final Paint rimPaint = PaintFactory.createPaint(true);
    public final ScreenPoint screenPt = new ScreenPoint();

    public PositionOverlay(Context ctx) {
        density = ctx.getResources().getDisplayMetrics().density;
        // The radius is 7 dp, so at density 2.0 it is 14 px and the rim stroke below is 4 px wide.
        dotRadius = 7 * density;
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#ff1e88e5"));
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(2 * density);
        rimPaint.setColor(Color.WHITE);
        priority = 150;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, Projection projection, Matrix matrix) {
        if (location == null) {
            return;
        }
        mapView.locationToPoint(location, screenPt);
        // The fill is drawn first so that the white stroke, centred on the same circle edge, lies
        // on top of it.
        canvas.drawCircle(screenPt.x, screenPt.y, dotRadius, dotPaint);
        canvas.drawCircle(screenPt.x, screenPt.y, dotRadius, rimPaint);
    }
}
