package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.location.Location;
import android.view.MotionEvent;

import androidx.preference.PreferenceManager;

import projections.Projection;

/**
 * Overlay 6, my location: the accuracy circle, the position dot (in the colour of the settings,
 * grey when the fix is not new)
 * and the heading arrow. A tap on the dot hits it.
 */
public class LocationOverlay extends HeadingOverlay {
    public Location myLocation;
    public boolean newFix;
    public boolean drawn;
    public final float touchRadius;
    public final Paint accuracyPaint = PaintFactory.createPaint(true);
    public final Paint accuracyRimPaint = PaintFactory.createPaint(true);
    public final int fixColor;

    public LocationOverlay(Context ctx) {
        super(ctx);
        touchRadius = 24 * density;
        // the colour chosen in the location overlay settings
        fixColor = PreferenceManager.getDefaultSharedPreferences(ctx).getInt("pref_loc_overlay_style_color", dotPaint.getColor());
        accuracyPaint.setStyle(Paint.Style.FILL);
        accuracyPaint.setColor(Color.parseColor("#301e88e5"));
        accuracyRimPaint.setStyle(Paint.Style.STROKE);
        accuracyRimPaint.setStrokeWidth(density);
        accuracyRimPaint.setColor(Color.parseColor("#801e88e5"));
    }

    public void onLocationChanged(Location loc, HeadingOrientation o, boolean isNewFix) {
        location = loc;
        myLocation = loc;
        newFix = isNewFix;
        setOrientation(o);
    }

    /**
     * @return whether the event lies on the dot as last drawn.
     */
    public boolean isHit(MotionEvent event) {
        return drawn && location != null && Math.hypot(event.getX() - screenPt.x, event.getY() - screenPt.y) <= touchRadius;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, Projection projection, Matrix matrix) {
        drawn = false;
        if (location == null) {
            return;
        }
        if (location.hasAccuracy()) {
            mapView.locationToPoint(location, screenPt);
            float r = (float) (location.getAccuracy() / mapView.getMetersPerPixel());
            if (r > dotRadius) {
                canvas.drawCircle(screenPt.x, screenPt.y, r, accuracyPaint);
                canvas.drawCircle(screenPt.x, screenPt.y, r, accuracyRimPaint);
            }
        }
        dotPaint.setColor(newFix ? fixColor : Color.GRAY);
        super.draw(canvas, mapView, projection, matrix);
        drawn = true;
    }
}
