package unnamed;

/** Elevation value between two profile points. */
public interface qo1 {
    double interpolate(GeoPoint point, ProfilePoint start, ProfilePoint end, double fraction, double distance);
}
