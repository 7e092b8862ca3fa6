package unnamed;

/**
 * How a value and its unit are joined: NORMAL with a space ("12 km"), SHORT without ("12km").
 */
public enum DistanceUnit {
    NORMAL,
    SHORT
}
