/*
 * Draws each visible route in entries as a stroked path with a filled dot at its first and last
 * point, then a ring around target. showRoutes, update, getRouteIds, getLineColor and draw all
 * lock on entries, so none of them sees the list while another is rebuilding it. showRoutes also
 * gives the selector one item per route. refresher runs showRoutes again for the current ids when
 * needsRefresh is set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import projections.Projection;

/**
 * Overlay 10: routes drawn as lines with their start and end, and the point navigation goes to
 * next (setTarget) as a ring.
 */
public class RouteOverlay extends MapOverlay {
    public static final int DEFAULT_COLOR = Color.parseColor("#ff8e24aa");

    public final ArrayList<RouteEntry> entries = new ArrayList<>();
    public final ItemSelector selector;
    public GeoPoint target;
    public final Paint linePaint = PaintFactory.createPaint(true);
    public final Paint pointPaint = PaintFactory.createPaint(true);
    public final Paint targetPaint = PaintFactory.createPaint(true);
    public final Path path = new Path();
    public final ScreenPoint screenPt = new ScreenPoint();
    public final float pointRadius;
    /** Set when the stored routes changed; refresher then reloads the routes shown. */
    public boolean needsRefresh;
    public final Refresher refresher;

    public interface Refresher {
        void refresh();
    }

    public RouteOverlay(Context ctx) {
        float density = ctx.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5 * density);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setStyle(Paint.Style.FILL);
        targetPaint.setStyle(Paint.Style.STROKE);
        targetPaint.setStrokeWidth(3 * density);
        targetPaint.setColor(Color.parseColor("#ffe53935"));
        pointRadius = 5 * density;
        selector = new ItemSelector(24 * density);
        priority = 65;
        // The ids are copied into a primitive array for the varargs call. The flag is cleared
        // first, so a change flagged during the reload triggers another reload on the next
        // refresh.
        refresher = () -> {
            if (needsRefresh) {
                needsRefresh = false;
                ArrayList<Long> ids = getRouteIds();
                long[] shown = new long[ids.size()];
                for (int i = 0; i < shown.length; i++) {
                    shown[i] = ids.get(i);
                }
                showRoutes(ctx, shown);
            }
        };
    }

    /**
     * Shows the stored routes of the ids instead of those shown, each in the next track colour;
     * a route is drawn along its contour, or its points without one.
     */
    public void showRoutes(Context ctx, long... ids) {
        RouteDatabase store = RouteDatabase.getInstance(ctx);
        synchronized (entries) {
            entries.clear();
            selector.items.clear();
            // The colour depends on the position in ids, cycling through TRACK_COLORS. For
            // example, with 4 colours the fifth id takes the first colour again. A route with
            // neither contour nor points is skipped but still uses up its index i.
            for (int i = 0; i < ids.length; i++) {
                List<GeoPoint> points = store.loadContour(ids[i]);
                if (points == null || points.isEmpty()) {
                    points = store.loadRoutePoints(ids[i]);
                }
                if (points != null && !points.isEmpty()) {
                    entries.add(new RouteEntry(ids[i], points, MapContext.TRACK_COLORS[i % MapContext.TRACK_COLORS.length]));
                    // The selectable item is built from only the route's first and last points.
                    selector.items.add(new SelectableItem(ids[i], new HitBox(points.get(0), points.get(points.size() - 1))));
                }
            }
            // The selector stays disarmed when no route could be loaded.
            selector.armed = !selector.items.isEmpty();
        }
    }

    /** Shows only the route of the data. */
    public void update(RouteData data) {
        synchronized (entries) {
            entries.clear();
            // Unlike showRoutes, this uses DEFAULT_COLOR, adds no selector items and disarms the
            // selector.
            entries.add(new RouteEntry(data.route.id, data.points, DEFAULT_COLOR));
            selector.items.clear();
            selector.armed = false;
        }
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate it while entries changes.
     */
    public ArrayList<Long> getRouteIds() {
        ArrayList<Long> ids = new ArrayList<>();
        synchronized (entries) {
            for (RouteEntry e : entries) {
                ids.add(e.id);
            }
        }
        return ids;
    }

    /**
     * @return the colour of the route, or the default colour if it is not shown.
     */
    public int getLineColor(long routeId) {
        synchronized (entries) {
            for (RouteEntry e : entries) {
                if (e.id == routeId) {
                    return e.color;
                }
            }
        }
        return DEFAULT_COLOR;
    }

    /**
     * The point navigation heads for; null for none.
     */
    public void setTarget(GeoPoint point) {
        target = point;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, Projection projection, Matrix matrix) {
        // Set on every frame, so the selector holds the view that was last drawn on.
        selector.mapView = mapView;
        synchronized (entries) {
            for (RouteEntry e : entries) {
                // The empty check also keeps get(0) below from throwing.
                if (!e.visible || e.points.isEmpty()) {
                    continue;
                }
                linePaint.setColor(e.color);
                pointPaint.setColor(e.color);
                // path and screenPt are reused for every entry and every frame instead of being
                // allocated during drawing.
                linePath(mapView, e.points, path, screenPt);
                canvas.drawPath(path, linePaint);
                mapView.mapToScreen(e.points.get(0), screenPt);
                canvas.drawCircle(screenPt.x, screenPt.y, pointRadius, pointPaint);
                mapView.mapToScreen(e.points.get(e.points.size() - 1), screenPt);
                canvas.drawCircle(screenPt.x, screenPt.y, pointRadius, pointPaint);
            }
        }
        if (target != null) {
            mapView.mapToScreen(target, screenPt);
            // The target ring is twice the end-dot radius, drawn after all routes so it lies on
            // top of them.
            canvas.drawCircle(screenPt.x, screenPt.y, pointRadius * 2, targetPaint);
        }
    }
}
