package unnamed;

import java.util.ArrayList;

/**
 * Orders route points by nearest neighbour: head grows from the first point, tail from the last,
 * both taking points out of remaining (AsyncJob variant 7).
 */
public final class NearestNeighborSorter {
    public final ArrayList<GeoPoint> head = new ArrayList<>();
    public final ArrayList<GeoPoint> tail = new ArrayList<>();
    public final ArrayList<GeoPoint> remaining = new ArrayList<>();
    private final DistanceCalculator calculator = Distances.CALCULATOR;

    public NearestNeighborSorter(int kind) {
    }

    /**
     * @return the remaining point nearest to from, or null if none remain.
     */
    public GeoPoint findNearest(GeoPoint from) {
        GeoPoint nearest = null;
        double best = Double.MAX_VALUE;
        for (GeoPoint p : remaining) {
            double d = calculator.distance(from, p);
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }
}
