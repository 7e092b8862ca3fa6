/*
 * One route drawn by the overlay: its id, its points in drawing order, and a colour and visibility
 * that can change after construction.
 */
package unnamed;

import java.util.List;

/**
 * A route shown by the route overlay.
 */
public final class RouteEntry {
    public final long id;
    public final List<GeoPoint> points;
    public int color;
    public boolean visible = true;

    public RouteEntry(long id, List<GeoPoint> points, int color) {
        this.id = id;
        this.points = points;
        this.color = color;
    }
}
