package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import projections.Projection;

/**
 * Overlay 27: shapes (vector features) drawn as lines and filled areas in their styles. Each
 * shape is a touch zone ({@link #zoneList}); a touched feature is found by {@link #findItemAt}.
 */
public class ShapeOverlay extends MapOverlay {
    public final ArrayList<MapShape> shapes = new ArrayList<>();
    public final ListHolder zoneList = new ListHolder();
    public final float density;
    public final Paint strokePaint = PaintFactory.createPaint(true);
    public final Paint fillPaint = PaintFactory.createPaint(true);
    private final Path path = new Path();
    private final ScreenPoint screenPt = new ScreenPoint();
    /** The screen points (x, y pairs) of each feature in the last frame. */
    private final HashMap<DatafieldItem, float[]> screenPoints = new HashMap<>();

    public ShapeOverlay(Context ctx) {
        density = ctx.getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
        priority = 55;
    }

    /**
     * Shows the features (a shape not stored) instead of those shown.
     */
    public void setShape(ShapeCollection features) {
        clear();
        MapShape shape = new MapShape();
        shape.shapes = features;
        add(shape);
    }

    /**
     * Shows the shape (again, if a stored shape with its id is shown).
     */
    public void add(MapShape shape) {
        synchronized (shapes) {
            if (shape.info != null) {
                removeShape(shape.info.id);
            }
            shapes.add(shape);
            zoneList.zones.add(new ZoneItem(shape));
        }
    }

    /**
     * Shows the stored shapes of the ids instead of those shown.
     */
    public void showShapes(Context ctx, long... ids) {
        clear();
        JpcShapeStore store = JpcShapeStore.getInstance(ctx);
        for (long id : ids) {
            MapShape shape = store.getShape(id);
            if (shape != null) {
                add(shape);
            }
        }
    }

    public void removeShape(long id) {
        synchronized (shapes) {
            for (Iterator<MapShape> it = shapes.iterator(); it.hasNext(); ) {
                MapShape s = it.next();
                if (s.info != null && s.info.id == id) {
                    it.remove();
                }
            }
            for (Iterator<ZoneItem> it = zoneList.zones.iterator(); it.hasNext(); ) {
                ZoneItem z = it.next();
                if (!shapes.contains(z.shape)) {
                    if (z == zoneList.selected) {
                        zoneList.selected = null;
                    }
                    it.remove();
                }
            }
        }
    }

    public void clear() {
        synchronized (shapes) {
            shapes.clear();
            zoneList.zones.clear();
            zoneList.selected = null;
            screenPoints.clear();
        }
    }

    /**
     * Adds the shapes (MapShape items) to the overlay, then runs onDone (the map screen redraws).
     */
    public static void addItems(ShapeOverlay overlay, Context ctx, Collection<?> items, Function0<?> onDone) {
        for (Object item : items) {
            overlay.add((MapShape) item);
        }
        onDone.invoke();
    }

    /**
     * Shows the shapes (MapShape items) instead of those shown, then runs onDone.
     */
    public static void attach(ShapeOverlay overlay, Context ctx, Collection<?> items, Function0<?> onDone) {
        overlay.clear();
        addItems(overlay, ctx, items, onDone);
    }

    /**
     * @return the feature drawn at the screen position (an area containing it, or a line within
     * 12 dp), the topmost first; null if none.
     */
    public DatafieldItem findItemAt(float x, float y) {
        float tolerance = 12 * density;
        synchronized (shapes) {
            for (int i = shapes.size() - 1; i >= 0; i--) {
                ShapeCollection features = shapes.get(i).shapes;
                for (int j = features.size() - 1; j >= 0; j--) {
                    DatafieldItem item = features.get(j);
                    float[] pts = screenPoints.get(item);
                    if (pts == null) {
                        continue;
                    }
                    if (item.isClosed() && contains(pts, x, y)) {
                        return item;
                    }
                    int n = pts.length / 2;
                    int segments = item.isClosed() ? n : n - 1;
                    for (int k = 0; k < segments; k++) {
                        int l = (k + 1) % n;
                        if (distanceToSegment(x, y, pts[2 * k], pts[2 * k + 1], pts[2 * l], pts[2 * l + 1]) <= tolerance) {
                            return item;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, Projection projection, Matrix matrix) {
        synchronized (shapes) {
            screenPoints.clear();
            for (ZoneItem zone : zoneList.zones) {
                zone.drawState = DrawState.NotDrawn;
                zone.region.setEmpty();
                boolean first = true;
                for (DatafieldItem item : zone.shape.shapes) {
                    int n = item.points.size();
                    if (n == 0) {
                        continue;
                    }
                    float[] pts = new float[2 * n];
                    path.rewind();
                    for (int k = 0; k < n; k++) {
                        mapView.mapToScreen(item.points.get(k), screenPt);
                        pts[2 * k] = screenPt.x;
                        pts[2 * k + 1] = screenPt.y;
                        if (k == 0) {
                            path.moveTo(screenPt.x, screenPt.y);
                        } else {
                            path.lineTo(screenPt.x, screenPt.y);
                        }
                        if (first) {
                            zone.region.set(screenPt.x, screenPt.y, screenPt.x, screenPt.y);
                            first = false;
                        } else {
                            zone.region.union(screenPt.x, screenPt.y);
                        }
                    }
                    screenPoints.put(item, pts);
                    if (item.isClosed()) {
                        path.close();
                        if (item.style.fillColor != 0) {
                            fillPaint.setColor(item.style.fillColor);
                            canvas.drawPath(path, fillPaint);
                        }
                    }
                    strokePaint.setColor(item.style.color);
                    // a selected zone's outline is drawn wider
                    strokePaint.setStrokeWidth(item.style.width * density * (zone.highlight.selected ? 2 : 1));
                    canvas.drawPath(path, strokePaint);
                }
                if (!first && zone.region.intersects(0, 0, canvas.getWidth(), canvas.getHeight())) {
                    zone.drawState = DrawState.DrawnFull;
                }
            }
        }
    }

    /** Ray casting: whether the polygon of the x, y pairs contains the point. */
    private static boolean contains(float[] pts, float x, float y) {
        boolean inside = false;
        int n = pts.length / 2;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            float xi = pts[2 * i], yi = pts[2 * i + 1], xj = pts[2 * j], yj = pts[2 * j + 1];
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** The distance of px, py from the line a-b on the screen (also the track overlay's tap). */
    static float distanceToSegment(float px, float py, float ax, float ay, float bx, float by) {
        float dx = bx - ax, dy = by - ay;
        float len2 = dx * dx + dy * dy;
        float t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len2));
        return (float) Math.hypot(px - (ax + t * dx), py - (ay + t * dy));
    }
}
