/*
 * Wraps Location.distanceBetween and distanceTo so callers can measure between raw coordinates,
 * GeoPoints and Locations. The GeoPoint overloads funnel into the coordinate form.
 */
package unnamed;

import android.location.Location;

/** Distances in metres on the WGS84 ellipsoid. */
public final class DistanceCalculator {
    public double distance(double lat1, double lon1, double lat2, double lon2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        return result[0];
    }

    public double distance(GeoPoint a, GeoPoint b) {
        return distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }

    public double distance(Location a, Location b) {
        return a.distanceTo(b);
    }

    public double distance(GeoPoint a, Location b) {
        return distance(a.latitude, a.longitude, b.getLatitude(), b.getLongitude());
    }

    /**
     * @return the initial bearing from one location to the other, degrees east of north (0..360).
     */
    public static double bearing(Location from, Location to) {
        return bearing(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
    }

    public static double bearing(double lat1, double lon1, double lat2, double lon2) {
        float[] result = new float[2];
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        // distanceBetween writes the initial bearing into the second slot in the range -180..180.
        // Adding 360 to a negative value shifts it into 0..360, so -90 (due west) becomes 270.
        return result[1] < 0 ? result[1] + 360 : result[1];
    }
}
