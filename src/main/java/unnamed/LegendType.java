package unnamed;

/** What a legend symbol shows: a line (tracks, routes) or a marker (waypoints). */
public enum LegendType {
    LINE,
    ICON
}
