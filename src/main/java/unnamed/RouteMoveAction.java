package unnamed;

/**
 * A drag of a route point; works as MeasureMoveAction.
 */
public final class RouteMoveAction extends MeasureMoveAction {
    public RouteMoveAction(EditRouteOverlay state, MapView mapView, int index, GeoPoint other) {
        super(state, mapView, index, other);
    }
}
