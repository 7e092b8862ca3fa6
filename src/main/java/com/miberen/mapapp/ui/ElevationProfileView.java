/*
 * Draws an elevation profile as a path of altitude against distance, plus labelled circles for the
 * markers. Data arrives either through setElevationData or through refresh, which computes an
 * ElevationData from points; both drop the cached path so that onDraw rebuilds it. onDraw maps
 * distance to x across the padded width and elevation to y through drawnRange, which widens the
 * elevation range when xyScaleMax caps the exaggeration. The listener is told after each rebuild,
 * and size or scale changes also force a rebuild because the path's coordinates depend on them.
 */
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
import unnamed.ElevationData;
import unnamed.ElevationMarker;
import unnamed.ElevationStats;
import unnamed.UnitFormatter2;

/** Draws the elevation profile of a route or track, with markers on it. */
public class ElevationProfileView extends View {
    /** The points (GeoPoint with altitude) of the line. */
    public ArrayList points;
    public ElevationData profile;
    /** Told once the data set by setElevationData is drawn. */
    public OnElevationChangedListener elevationListener;
    /**
     * A path in view coordinates for the current profile and size; onDraw rebuilds it whenever
     * pathComputed is false or the path is null.
     */
    public Path cachedPath;
    public boolean pathComputed;
    /**
     * Markers drawn over the line; onDraw walks this list while synchronized on the list itself.
     */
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
        // The scale changes the vertical mapping, so the path has to be rebuilt.
        pathComputed = false;
        invalidate();
    }

    /**
     * How much the profile exaggerates heights against distances, e.g. "1:10"; empty without a
     * profile.
     */
    public String getXyScaleString() {
        ElevationData p = profile;
        // Until the view has a width, the horizontal scale is unknown and an empty string is
        // returned.
        if (p == null || !p.hasData || getWidth() == 0) return "";
        double range = drawnRange();
        if (range <= 0 || p.getLength() <= 0) return "";
        // Pixels per unit of height divided by pixels per unit of distance; for example, a height
        // of 200 over a range of 100, with a width of 400 over a length of 4000, gives 2 / 0.1 =
        // 20, shown as 1:20.
        double ratio = (getHeight() / range) / (getWidth() / p.getLength());
        return "1:" + UnitFormatter2.formatNumber(ratio, ratio < 10);
    }

    /** Rebuilds the profile from {@link #points}. */
    public void refresh(Object unused) {
        ElevationData data = null;
        if (points != null) {
            data = new ElevationData();
            data.compute(points, null);
        }
        // A null points list leaves profile null, so onDraw draws nothing.
        profile = data;
        cachedPath = null;
        pathComputed = false;
        invalidate();
    }

    /** Shows the given profile; the listener hears of it once it is drawn. */
    public void setElevationData(ElevationData data, OnElevationChangedListener listener) {
        profile = data;
        // The listener stays set and is called on every later rebuild, not only on the first draw.
        elevationListener = listener;
        cachedPath = null;
        pathComputed = false;
        invalidate();
    }

    private float x(double distance) {
        double len = profile.getLength();
        // Places distance proportionally across the width inside the padding; a profile of zero
        // length puts every point at the left padding.
        return (float) (getPaddingLeft() + (len > 0 ? distance / len : 0) * (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    /** Elevation range drawn over the height: at least what keeps the ratio under xyScaleMax. */
    private double drawnRange() {
        double range = profile.maxAltitude - profile.minAltitude;
        if (!Double.isNaN(xyScaleMax) && getWidth() > 0 && profile.getLength() > 0) {
            // Enforces the cap on exaggeration; for example, with height 200, width 400, length
            // 4000 and xyScaleMax 10, the range becomes at least 200*4000/(400*10) = 200, so a
            // nearly flat profile is not stretched to fill the height.
            range = Math.max(range, getHeight() * profile.getLength() / (getWidth() * xyScaleMax));
        }
        return range;
    }

    private float y(double elevation) {
        double range = drawnRange();
        // With a zero range, as in a flat profile, every point sits at mid-height.
        double f = range > 0 ? (elevation - profile.minAltitude) / range : 0.5;
        // Higher elevations go up the screen: the minimum altitude sits at the bottom padding, and
        // the minimum plus the range sits at the top padding.
        return (float) (getHeight() - getPaddingBottom() - f * (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // x and y depend on width and height, so a resize invalidates the cached path.
        pathComputed = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ElevationData p = profile;
        // Nothing is drawn until there is a profile with data.
        if (p == null || !p.hasData) return;
        if (!pathComputed || cachedPath == null) {
            Path path = new Path();
            for (ElevationStats s : p.points) {
                // Points without altitude are skipped and the line joins across them; the first
                // point with an altitude starts the path.
                if (!s.hasAltitude) continue;
                if (path.isEmpty()) path.moveTo(x(s.distance), y(s.altitude));
                else path.lineTo(x(s.distance), y(s.altitude));
            }
            cachedPath = path;
            pathComputed = true;
            OnElevationChangedListener l = elevationListener;
            // Runs after each rebuild, once the view has its size, so size-dependent values such
            // as getXyScaleString can be computed by then.
            if (l != null) l.onElevationChanged(p);
        }
        canvas.drawPath(cachedPath, linePaint);
        synchronized (overlays) {
            for (ElevationMarker m : overlays) {
                // Markers are placed with the same x and y mapping as the line.
                float mx = x(m.distance), my = y(m.elevation);
                // The circle's radius and the label's offset scale with the marker's own density
                // field.
                canvas.drawCircle(mx, my, 4 * m.density, markerPaint);
                if (m.label != null) canvas.drawText(m.label, mx + 6 * m.density, my - 6 * m.density, markerPaint);
            }
        }
    }

    public interface OnElevationChangedListener {
        void onElevationChanged(ElevationData data);
    }
}
