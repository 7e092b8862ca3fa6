package unnamed;

import java.util.List;

/** Elevation along a line of points: cumulative distance (m) against altitude. */
public final class ElevationProfile {
    public final double[] distances;
    public final double[] elevations;
    public final boolean ready;
    public double minElevation = Double.NaN;
    public double maxElevation = Double.NaN;

    public ElevationProfile(List<GeoPoint> points) {
        int n = points.size();
        distances = new double[n];
        elevations = new double[n];
        float[] d = new float[1];
        for (int i = 0; i < n; i++) {
            GeoPoint p = points.get(i);
            if (i > 0) {
                GeoPoint q = points.get(i - 1);
                android.location.Location.distanceBetween(q.latitude, q.longitude, p.latitude, p.longitude, d);
                distances[i] = distances[i - 1] + d[0];
            }
            elevations[i] = p.altitude;
            if (!Double.isNaN(p.altitude)) {
                if (Double.isNaN(minElevation) || p.altitude < minElevation) minElevation = p.altitude;
                if (Double.isNaN(maxElevation) || p.altitude > maxElevation) maxElevation = p.altitude;
            }
        }
        ready = n > 1 && !Double.isNaN(minElevation);
    }

    public double getLength() {
        return distances.length == 0 ? 0.0 : distances[distances.length - 1];
    }

    /** Elevation at a distance from the start, interpolated between the points. */
    public double getElevationAt(double distance) {
        int n = distances.length;
        if (n == 0) return Double.NaN;
        if (distance <= 0) return elevations[0];
        for (int i = 1; i < n; i++) {
            if (distances[i] >= distance) {
                double span = distances[i] - distances[i - 1];
                double f = span > 0 ? (distance - distances[i - 1]) / span : 0.0;
                return elevations[i - 1] + f * (elevations[i] - elevations[i - 1]);
            }
        }
        return elevations[n - 1];
    }
}
