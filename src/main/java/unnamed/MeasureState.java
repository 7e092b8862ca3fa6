package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.ArrayList;

import projections.Projection;

/**
 * Overlay 26 of the measure mode: the measured points, as a path or an area, with the selected
 * point, an undo history of the edits and the length/area calculation.
 */
public final class MeasureState extends PreviewOverlay implements EditedPoints {
    public static final double EARTH_RADIUS = 6371009.0;

    public final ArrayList<GeoPoint> points = new ArrayList<>();
    public MeasureType type = MeasureType.PATH;
    public final CommandHistory history = new CommandHistory();
    public GeoPoint selectedPoint;
    public int selectedIndex = -1;
    public int dragIndex = -1;
    public int dragDx;
    public int dragDy;
    public int startX;
    public int startY;
    /** The measure action mode's callback (MeasureActionCallback) while it runs. */
    public Object callback;
    public MapView mapView;

    public final float touchRadius;
    public final Paint linePaint = PaintFactory.createPaint(true);
    public final Paint areaPaint = PaintFactory.createPaint(true);
    public final Paint pointPaint = PaintFactory.createPaint(true);
    public final Paint selectedPaint = PaintFactory.createPaint(true);
    public final ScreenPoint screenPt = new ScreenPoint();
    public final Path path = new Path();

    public MeasureState(Context ctx) {
        float density = ctx.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setColor(Color.parseColor("#ffe53935"));
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setColor(Color.parseColor("#40e53935"));
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(Color.parseColor("#ffe53935"));
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(Color.parseColor("#ff1e88e5"));
        priority = 110;
    }

    /**
     * Adds a point after the selected one (at the end without a selection), as an undoable edit.
     */
    public void addPoint(MapView mapView, GeoPoint p) {
        GeoPoint old = selectedPoint;
        selectedPoint = p;
        history.execute(new MeasurePointCommand(this, mapView, p, old));
    }

    /**
     * Fills formats with the length (the perimeter for an area) and the area of the points.
     */
    public void calculate(MeasureFormats formats) {
        double length = GeoCalc.totalDistance(points);
        if (type == MeasureType.AREA && points.size() > 2) {
            ArrayList<GeoPoint> closing = new ArrayList<>();
            closing.add(points.get(points.size() - 1));
            closing.add(points.get(0));
            length += GeoCalc.totalDistance(closing);
            formats.area = area(points);
        } else {
            formats.area = 0.0;
        }
        formats.length = length;
    }

    /**
     * Area in square metres of the polygon through the points on the sphere.
     */
    public static double area(ArrayList<GeoPoint> pts) {
        int n = pts.size();
        if (n < 3) {
            return 0.0;
        }
        double total = 0.0;
        GeoPoint prev = pts.get(n - 1);
        double prevTanLat = Math.tan((Math.PI / 2 - Math.toRadians(prev.latitude)) / 2);
        double prevLng = Math.toRadians(prev.longitude);
        for (GeoPoint p : pts) {
            double tanLat = Math.tan((Math.PI / 2 - Math.toRadians(p.latitude)) / 2);
            double lng = Math.toRadians(p.longitude);
            double t = tanLat * prevTanLat;
            double deltaLng = lng - prevLng;
            total += 2 * Math.atan2(t * Math.sin(deltaLng), 1 + t * Math.cos(deltaLng));
            prevTanLat = tanLat;
            prevLng = lng;
        }
        return Math.abs(total * EARTH_RADIUS * EARTH_RADIUS);
    }

    @Override
    public ArrayList<GeoPoint> points() {
        return points;
    }

    @Override
    public void selectPoint(GeoPoint p) {
        selectedPoint = p;
    }

    /**
     * @return the point nearest to the screen position within the touch radius, or null.
     */
    public SegmentHit<Integer, GeoPoint> findSegment(float x, float y, MapView mapView) {
        return EditedPoints.nearest(points, x, y, mapView, touchRadius, screenPt);
    }

    /**
     * Moves the dragged point (selectedIndex) to the screen position.
     */
    public void moveTo(MapView mapView, int x, int y) {
        if (selectedIndex < 0 || selectedIndex >= points.size()) {
            return;
        }
        GeoPoint p = mapView.fromScreen(x, y, null);
        points.get(selectedIndex).setCoords(p.latitude, p.longitude);
    }

    /**
     * Redraws after an edit; the preview is shown while a point is being dragged.
     */
    public void update(boolean showPreview) {
        if (imageView != null) {
            imageView.setVisibility(showPreview ? View.VISIBLE : View.GONE);
        }
        if (mapView != null) {
            mapView.invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, Projection projection, Matrix matrix) {
        this.mapView = mapView;
        if (points.isEmpty()) {
            return;
        }
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            mapView.mapToScreen(points.get(i), screenPt);
            if (i == 0) {
                path.moveTo(screenPt.x, screenPt.y);
            } else {
                path.lineTo(screenPt.x, screenPt.y);
            }
        }
        if (type == MeasureType.AREA && points.size() > 2) {
            path.close();
            canvas.drawPath(path, areaPaint);
        }
        canvas.drawPath(path, linePaint);
        float r = linePaint.getStrokeWidth() * 1.5f;
        for (GeoPoint p : points) {
            mapView.mapToScreen(p, screenPt);
            canvas.drawCircle(screenPt.x, screenPt.y, p == selectedPoint ? r * 1.6f : r, p == selectedPoint ? selectedPaint : pointPaint);
        }
    }
}
