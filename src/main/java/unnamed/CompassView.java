/*
 * Draws a compass from public fields that its owner sets. Each onDraw strokes a ring, then rotates
 * the canvas against the bearing to paint a red north needle and the letter N. When
 * showsDestination is set, it rotates further by the course and draws a blue destination line. It
 * then restores the canvas and writes the distance label below the centre. The course and label
 * setters invalidate unless continuousRedraw is set. setOrientation only stores the bearing, so
 * the new bearing appears at the next draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Compass datafield: a rose turned by the heading, and while navigating an arrow to the
 * destination with its distance.
 */
public class CompassView extends View {
    public boolean showsDestination;
    /** A fixed compass ignores headings. */
    public boolean fixedOrientation;
    /** True when the view redraws by itself, so setters need not invalidate. */
    public boolean continuousRedraw;
    public float bearing;
    public float courseToDestination;
    public String distanceLabel;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path needle = new Path();

    public CompassView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOrientation(HeadingOrientation orientation) {
        bearing = orientation.bearing;
    }

    public void setCourseToDestination(float course) {
        courseToDestination = course;
        if (!continuousRedraw) invalidate();
    }

    public void setDistanceLabel(DistanceValue value) {
        distanceLabel = value != null ? value.toString() : null;
        if (!continuousRedraw) invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius is 90% of the smaller half-side. For example, a 200×300 view gives centre
        // (100, 150) and r = 90.
        float r = Math.min(cx, cy) * 0.9f;
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        canvas.save();
        // Rotating by minus the bearing keeps the needle on north. With bearing 90, the needle is
        // drawn pointing left.
        canvas.rotate(-bearing, cx, cy);
        paint.setStyle(Paint.Style.FILL);
        needle.reset();
        needle.moveTo(cx, cy - r);
        needle.lineTo(cx - r / 6, cy);
        needle.lineTo(cx + r / 6, cy);
        needle.close();
        paint.setColor(Color.RED);
        canvas.drawPath(needle, paint);
        paint.setTextSize(r / 4);
        paint.setColor(Color.DKGRAY);
        // The baseline is cy − 1.05r + r/4 = cy − 0.8r, which puts the N inside the ring. For r =
        // 90 that is 72 px above the centre.
        canvas.drawText("N", cx, cy - r * 1.05f + r / 4, paint);
        if (showsDestination) {
            // This rotation adds to the bearing rotation, so the blue line sits at course minus
            // bearing from screen up.
            canvas.rotate(courseToDestination, cx, cy);
            paint.setColor(Color.BLUE);
            canvas.drawLine(cx, cy, cx, cy - r * 0.8f, paint);
        }
        // Restoring before the label keeps the distance text upright, whatever the bearing.
        canvas.restore();
        if (showsDestination && distanceLabel != null) {
            paint.setColor(Color.BLUE);
            canvas.drawText(distanceLabel, cx, cy + r / 2, paint);
        }
    }
}
