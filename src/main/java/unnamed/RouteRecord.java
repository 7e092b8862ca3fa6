package unnamed;

import java.util.List;

/**
 * A route with its points, shape (contour, null if none), box and instructions, as stored and
 * exported together.
 */
public final class RouteRecord {
    public final Route route;
    public final BoundingBox bounds;
    public final List<GeoPoint> points;
    public final List<GeoPoint> contour;
    public final List<Instruction> instructions;
    public double ascend;
    public double descend;

    public RouteRecord(Route route, BoundingBox bounds, List<GeoPoint> points, List<GeoPoint> contour,
                       List<Instruction> instructions) {
        this.route = route;
        this.bounds = bounds;
        this.points = points;
        this.contour = contour;
        this.instructions = instructions;
    }
}
