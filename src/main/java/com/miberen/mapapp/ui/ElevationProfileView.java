package com.miberen.mapapp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.DistanceValue;
import unnamed.ElevationMarker;
import unnamed.ElevationProfile;
import unnamed.GeoPoint;
import unnamed.UnitFormatter2;

/** Draws the elevation profile of a route or track, with markers on it. */
public class ElevationProfileView extends View {
    /** The points (GeoPoint with altitude) of the line. */
    public ArrayList points;
    public ElevationProfile profile;
    public Path cachedPath;
    public boolean pathComputed;
    public final List<ElevationMarker> overlays = new ArrayList<>();
    public ElevationMarker marker;
    public double markerDistance = Double.NaN;
    public final DistanceValue altitudeValue = new DistanceValue(null, null);
    /** Largest ratio of the vertical to the horizontal scale. */
    public double xyScaleMax = Double.NaN;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ElevationProfileView(Context context) {
        this(context, null);
    }

    public ElevationProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.rgb(0x33, 0x66, 0x99));
        markerPaint.setColor(Color.RED);
        markerPaint.setTextSize(12 * density);
    }

    public void setXyScaleMax(double max) {
        xyScaleMax = max;
        pathComputed = false;
        invalidate();
    }

    /**
     * How much the profile exaggerates heights against distances, e.g. "1:10"; empty without a
     * profile.
     */
    public String getXyScaleString() {
        ElevationProfile p = profile;
        if (p == null || !p.ready || getWidth() == 0) return "";
        double range = drawnRange();
        if (range <= 0 || p.getLength() <= 0) return "";
        double ratio = (getHeight() / range) / (getWidth() / p.getLength());
        return "1:" + UnitFormatter2.formatNumber(ratio, ratio < 10);
    }

    /** Rebuilds the profile from {@link #points}. */
    @SuppressWarnings("unchecked")
    public void refresh(Object unused) {
        profile = points != null ? new ElevationProfile((List<GeoPoint>) points) : null;
        cachedPath = null;
        pathComputed = false;
        invalidate();
    }

    private float x(double distance) {
        double len = profile.getLength();
        return (float) (getPaddingLeft() + (len > 0 ? distance / len : 0) * (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    /** Elevation range drawn over the height: at least what keeps the ratio under xyScaleMax. */
    private double drawnRange() {
        double range = profile.maxElevation - profile.minElevation;
        if (!Double.isNaN(xyScaleMax) && getWidth() > 0 && profile.getLength() > 0) {
            range = Math.max(range, getHeight() * profile.getLength() / (getWidth() * xyScaleMax));
        }
        return range;
    }

    private float y(double elevation) {
        double range = drawnRange();
        double f = range > 0 ? (elevation - profile.minElevation) / range : 0.5;
        return (float) (getHeight() - getPaddingBottom() - f * (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pathComputed = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ElevationProfile p = profile;
        if (p == null || !p.ready) return;
        if (!pathComputed || cachedPath == null) {
            Path path = new Path();
            for (int i = 0; i < p.distances.length; i++) {
                if (Double.isNaN(p.elevations[i])) continue;
                if (path.isEmpty()) path.moveTo(x(p.distances[i]), y(p.elevations[i]));
                else path.lineTo(x(p.distances[i]), y(p.elevations[i]));
            }
            cachedPath = path;
            pathComputed = true;
        }
        canvas.drawPath(cachedPath, linePaint);
        synchronized (overlays) {
            for (ElevationMarker m : overlays) {
                float mx = x(m.distance), my = y(m.elevation);
                canvas.drawCircle(mx, my, 4 * m.density, markerPaint);
                if (m.label != null) canvas.drawText(m.label, mx + 6 * m.density, my - 6 * m.density, markerPaint);
            }
        }
    }
}
