package unnamed;

/**
 * Adds a route point; works as MeasurePointCommand.
 */
public final class RoutePointCommand extends MeasurePointCommand {
    public RoutePointCommand(EditRouteOverlay state, MapView mapView, GeoPoint point, GeoPoint oldSelected) {
        super(state, mapView, point, oldSelected);
    }
}
