package unnamed;

/**
 * Where a heading comes from: the compass, or the course between GPS fixes.
 */
public enum OrientationSource {
    COMPASS,
    GPS_DELTA
}
