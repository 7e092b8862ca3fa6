package unnamed;

/** Order of a stored-items list; saved by ordinal. */
public enum SortOrder {
    Name("name COLLATE NOCASE ASC"),
    Date("time DESC"),
    TrackLength("distance DESC"),
    RouteLength("distance DESC");

    public final String orderBy;

    SortOrder(String orderBy) {
        this.orderBy = orderBy;
    }
}
