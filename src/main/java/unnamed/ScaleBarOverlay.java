package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import projections.Projection;

/**
 * Overlay 11: a scale bar at the bottom left, margin from the left and offset from the bottom
 * (setOffset: base offset plus what covers the map's bottom). Its length is the largest 1, 2 or
 * 5 times a power of ten metres that fits maxWidth. id, longitude, mode and alpha keep what was
 * last drawn: zoom level, centre longitude, overzoom factor and bar width in pixels.
 */
public class ScaleBarOverlay extends MapOverlay {
    public final Context context;
    public final float baseOffset;
    public float offset;
    public float margin;
    public final float maxWidth;
    public int id = -1;
    public double longitude = -180.0;
    public int mode;
    public float alpha;
    public final Paint barPaint = PaintFactory.createPaint(true);
    public final Paint textPaint = PaintFactory.createPaint(true);
    public final Rect viewBounds = new Rect();
    public final GeoPoint center = new GeoPoint();
    public final DistanceValue label = new DistanceValue(UnitType.M, "");

    public ScaleBarOverlay(Context ctx) {
        context = ctx.getApplicationContext();
        float density = ctx.getResources().getDisplayMetrics().density;
        baseOffset = 10 * density;
        offset = baseOffset;
        margin = 8 * density;
        maxWidth = 100 * density;
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(2 * density);
        barPaint.setColor(Color.BLACK);
        textPaint.setTextSize(12 * density);
        textPaint.setColor(Color.BLACK);
        priority = 300;
    }

    /**
     * @return whether the offset changed.
     */
    public boolean setOffset(float offset) {
        if (offset == this.offset) {
            return false;
        }
        this.offset = offset;
        return true;
    }

    /**
     * @return the bar length in metres for metres per pixel, the largest nice length that fits
     * maxPixels.
     */
    public static double barLength(double metersPerPixel, float maxPixels) {
        double max = metersPerPixel * maxPixels;
        double power = Math.pow(10, Math.floor(Math.log10(max)));
        for (double f : new double[]{5, 2, 1}) {
            if (f * power <= max) {
                return f * power;
            }
        }
        return power;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, Projection projection, Matrix matrix) {
        double mpp = mapView.getMetersPerPixel();
        if (!(mpp > 0) || Double.isInfinite(mpp)) {
            return;
        }
        double meters = barLength(mpp, maxWidth);
        id = mapView.getZoomLevel();
        longitude = mapView.fillCenter(center).longitude;
        mode = Math.round(mapView.getOverZoomFactor());
        alpha = (float) (meters / mpp);
        mapView.getBounds(viewBounds);
        float left = viewBounds.left + margin;
        float bottom = viewBounds.bottom - offset;
        float tick = textPaint.getTextSize() / 2;
        canvas.drawLine(left, bottom, left + alpha, bottom, barPaint);
        canvas.drawLine(left, bottom, left, bottom - tick, barPaint);
        canvas.drawLine(left + alpha, bottom, left + alpha, bottom - tick, barPaint);
        String text = UnitFormatter2.formatDistance(meters, false, label).format(context, DistanceUnit.NORMAL);
        canvas.drawText(text, left + 2, bottom - tick - 2, textPaint);
    }
}
