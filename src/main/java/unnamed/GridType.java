package unnamed;

/**
 * The lines the grid overlay draws.
 */
public enum GridType {
    LATLON,
    UTM
}
