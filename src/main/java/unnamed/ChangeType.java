package unnamed;

/** The kind of stored item a change notice is about. */
public enum ChangeType {
    ROUTE,
    TRACK,
    WAYPOINT
}
