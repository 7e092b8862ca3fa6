package unnamed;

/** The route last handed to the main screen; null when there is none. */
public final class RouteHolderStore {
    public static RouteHolder current;

    private RouteHolderStore() {
    }
}
