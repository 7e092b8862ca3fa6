package unnamed;

import java.util.ArrayList;

/**
 * The points of a measure or a route being edited, as the undoable point edits change them.
 */
public interface EditedPoints {
    ArrayList<GeoPoint> points();

    void selectPoint(GeoPoint p);

    /**
     * @return the point nearest to the screen position within radius, or null.
     */
    static SegmentHit<Integer, GeoPoint> nearest(ArrayList<GeoPoint> points, float x, float y, MapView mapView,
            double radius, ScreenPoint tmp) {
        int best = -1;
        double bestDist = radius;
        for (int i = 0; i < points.size(); i++) {
            mapView.mapToScreen(points.get(i), tmp);
            double d = Math.hypot(tmp.x - x, tmp.y - y);
            if (d <= bestDist) {
                bestDist = d;
                best = i;
            }
        }
        return best == -1 ? null : new SegmentHit<>(best, points.get(best));
    }
}
