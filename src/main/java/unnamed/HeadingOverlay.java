package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import projections.Projection;

/**
 * The position with an arrow pointing in the heading (compass or course), turned with the map.
 */
public class HeadingOverlay extends PositionOverlay {
    public final HeadingOrientation orientation = new HeadingOrientation(OrientationSource.COMPASS, 0f);
    public boolean hasOrientation;
    public final Paint arrowPaint = PaintFactory.createPaint(true);
    public final Path arrow = new Path();

    public HeadingOverlay(Context ctx) {
        super(ctx);
        arrowPaint.setStyle(Paint.Style.FILL);
        arrowPaint.setColor(Color.parseColor("#ffe53935"));
        // an arrow tip above the dot, pointing up (north before turning)
        float r = dotRadius;
        arrow.moveTo(0, -3.2f * r);
        arrow.lineTo(0.9f * r, -1.2f * r);
        arrow.lineTo(-0.9f * r, -1.2f * r);
        arrow.close();
    }

    /**
     * A null orientation hides the arrow.
     */
    public void setOrientation(HeadingOrientation o) {
        hasOrientation = o != null;
        if (o != null) {
            orientation.set(o);
        }
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, Projection projection, Matrix matrix) {
        super.draw(canvas, mapView, projection, matrix);
        if (location == null || !hasOrientation) {
            return;
        }
        canvas.save();
        canvas.translate(screenPt.x, screenPt.y);
        canvas.rotate(orientation.bearing - mapView.getHeading());
        canvas.drawPath(arrow, arrowPaint);
        canvas.restore();
    }
}
