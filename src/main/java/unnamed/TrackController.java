package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.Location;

import java.util.ArrayList;

import kotlin.Lazy;
import projections.Projection;

/**
 * Overlay 5, the track being recorded: the points since the recording (re)started, drawn as a
 * line. The stored part of the track goes to the track overlay (trackLayer, overlay 3).
 */
public class TrackController extends MapOverlay {
    public final Context appContext;
    public final ArrayList<GeoPoint> points = new ArrayList<>();
    public GeoPoint lastPoint;
    public Location lastLocation;
    public boolean paused;
    /** Whether a recording feeds the line; off when tracking stops. */
    public boolean active;
    /** Whether the points were loaded from the track database. */
    public boolean from_db;
    public Lazy<TrackOverlay> trackLayer;
    public final Paint trackPaint = PaintFactory.createPaint(true);
    public final Path path = new Path();
    public final ScreenPoint screenPt = new ScreenPoint();

    public TrackController(Context ctx) {
        appContext = ctx.getApplicationContext();
        float density = ctx.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setStrokeJoin(Paint.Join.ROUND);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#ffd81b60"));
        priority = 70;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, Projection projection, Matrix matrix) {
        if (points.isEmpty()) {
            return;
        }
        linePath(mapView, points, path, screenPt);
        canvas.drawPath(path, trackPaint);
    }
}
