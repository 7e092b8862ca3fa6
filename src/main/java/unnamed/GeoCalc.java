package unnamed;

import android.location.Location;

import java.util.List;

/** Distances on the WGS84 ellipsoid. */
public final class GeoCalc {
    private GeoCalc() {
    }

    /** Length in metres of the path through the points (GeoPoints or TrackPoints). */
    public static double totalDistance(List<?> points) {
        double sum = 0.0;
        float[] result = new float[1];
        double[] prev = null;
        for (Object p : points) {
            double[] cur = p instanceof TrackPoint
                    ? new double[]{((TrackPoint) p).latitude, ((TrackPoint) p).longitude}
                    : new double[]{((GeoPoint) p).latitude, ((GeoPoint) p).longitude};
            if (prev != null) {
                Location.distanceBetween(prev[0], prev[1], cur[0], cur[1], result);
                sum += result[0];
            }
            prev = cur;
        }
        return sum;
    }
}
