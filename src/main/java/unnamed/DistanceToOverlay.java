/*
 * Draws, on each frame, a dashed line on the map from the current location held by the base state
 * to a target location. It also draws the distance text in a box at the line's midpoint. Nothing
 * is drawn until a location, the hasTarget flag and a target are all present. The text and its
 * bounds come from fields set elsewhere. Text size, padding, stroke width and dash lengths all
 * scale with screen density.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;

import projections.Projection;

/**
 * A dashed line from the location to the target, with the distance text (distanceText in
 * textBounds, both set by the map screen on each fix) in a box at the line's middle.
 */
public class DistanceToOverlay extends LocationState {
    public final Context context;
    public Location target;
    public boolean hasTarget;
    public String distanceText;
    public final Rect textBounds = new Rect();
    public final float textPadding;
    public final Paint textPaint = PaintFactory.createPaint(true);
    public final Paint boxPaint = PaintFactory.createPaint(true);
    public final Paint linePaint = PaintFactory.createPaint(true);
    public final DistanceValue unitSetting = new DistanceValue(UnitType.M, "");
    public final ScreenPoint from = new ScreenPoint();
    public final ScreenPoint to = new ScreenPoint();

    public DistanceToOverlay(Context ctx) {
        // Keeps the application context, so the overlay does not hold on to the activity that
        // created it.
        context = ctx.getApplicationContext();
        float density = ctx.getResources().getDisplayMetrics().density;
        textPadding = 4 * density;
        textPaint.setTextSize(14 * density);
        textPaint.setColor(Color.BLACK);
        boxPaint.setStyle(Paint.Style.FILL);
        boxPaint.setColor(Color.parseColor("#ccffffff"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setColor(Color.parseColor("#ffe53935"));
        // Dashes are 8 dp long with 6 dp gaps, which gives 24 px dashes and 18 px gaps at density
        // 3.
        linePaint.setPathEffect(new DashPathEffect(new float[]{8 * density, 6 * density}, 0));
        priority = 140;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, Projection projection, Matrix matrix) {
        if (location == null || !hasTarget || target == null) {
            return;
        }
        mapView.locationToPoint(location, from);
        mapView.locationToPoint(target, to);
        canvas.drawLine(from.x, from.y, to.x, to.y, linePaint);
        if (distanceText != null) {
            canvas.save();
            // Moves the origin to the midpoint, so textBounds is read relative to it and the text
            // baseline starts there. The restore call undoes the shift before anything else is
            // drawn.
            canvas.translate((from.x + to.x) / 2, (from.y + to.y) / 2);
            canvas.drawRect(textBounds, boxPaint);
            canvas.drawText(distanceText, 0, 0, textPaint);
            canvas.restore();
        }
    }
}
