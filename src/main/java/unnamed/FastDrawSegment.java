package unnamed;

import java.util.ArrayList;

/** The simplified points of one track segment, with their box, for drawing. */
public final class FastDrawSegment {
    public final int index;
    public final BoundingBox bounds;
    public final ArrayList<GeoPoint> points;

    public FastDrawSegment(int index, BoundingBox bounds, ArrayList<GeoPoint> points) {
        this.index = index;
        this.bounds = bounds;
        this.points = points;
    }
}
