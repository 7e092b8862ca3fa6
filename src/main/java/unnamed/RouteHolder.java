package unnamed;

/** Holds a route handed to the main screen. */
public final class RouteHolder {
    public Route route;

    public RouteHolder(Route route) {
        this.route = route;
    }
}
