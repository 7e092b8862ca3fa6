package unnamed;

/**
 * Overlays to put back on the map after the screen is restored: the placed point and the routes
 * on the ground, the data overlay on top.
 */
public final class OverlayState {
    public PointOverlay placementOverlay;
    public RouteOverlay routeOverlay;
    public MapOverlay dataOverlay;
}
