package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

import projections.Projection;

/**
 * The route being edited: its points joined by a line, the selected or dragged point marked. A
 * drag moves the point with the finger (dragDx, dragDy from startX, startY). Edits go through
 * history, so they can be undone.
 */
public class EditRouteOverlay extends MapOverlay implements EditedPoints {
    public final ArrayList<GeoPoint> points = new ArrayList<>();
    public final CommandHistory history = new CommandHistory();
    public GeoPoint selectedPoint;
    public int selectedIndex = -1;
    public int dragIndex = -1;
    public GeoPoint draggedPoint;
    public boolean dragging;
    public int dragDx;
    public int dragDy;
    public int startX;
    public int startY;
    /** The last touch on the map, set by the screen. */
    public float touchX;
    public float touchY;
    public boolean enabled = true;
    public boolean editable = true;
    public MapView mapView;
    public final float touchRadius;
    public final Paint linePaint = PaintFactory.createPaint(true);
    public final Paint pointPaint = PaintFactory.createPaint(true);
    public final Paint selectedPaint = PaintFactory.createPaint(true);
    public final Path path = new Path();
    public final ScreenPoint screenPt = new ScreenPoint();

    public EditRouteOverlay(Context ctx) {
        float density = ctx.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setColor(Color.parseColor("#ff8e24aa"));
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(Color.parseColor("#ff8e24aa"));
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(Color.parseColor("#ff1e88e5"));
        priority = 110;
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

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
        if (!dragging) {
            dragIndex = -1;
        }
    }

    /**
     * Starts dragging the selected point from the screen position.
     */
    public void updateDragPosition(MapView mapView, float x, float y) {
        dragIndex = selectedIndex;
        startX = (int) x;
        startY = (int) y;
        dragDx = 0;
        dragDy = 0;
        mapView.invalidate();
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
     * Redraws after an edit; with dragging false the drag has ended.
     */
    public void update(boolean dragging) {
        setDragging(dragging);
        if (mapView != null) {
            mapView.invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, Projection projection, Matrix matrix) {
        this.mapView = mapView;
        if (!enabled || points.isEmpty()) {
            return;
        }
        linePath(mapView, points, path, screenPt);
        canvas.drawPath(path, linePaint);
        float r = linePaint.getStrokeWidth() * 1.5f;
        for (int i = 0; i < points.size(); i++) {
            GeoPoint p = points.get(i);
            mapView.mapToScreen(p, screenPt);
            boolean marked = p == selectedPoint || dragging && i == dragIndex;
            canvas.drawCircle(screenPt.x, screenPt.y, marked ? r * 1.6f : r, marked ? selectedPaint : pointPaint);
        }
    }
}
