package unnamed;

/**
 * Adds a route point after the point selected before (at the end without one); undo removes it
 * and selects the old point again.
 */
public final class RoutePointCommand implements UndoableCommand {
    public final EditRouteOverlay state;
    public final MapView mapView;
    public final GeoPoint point;
    public final GeoPoint oldSelected;

    public RoutePointCommand(EditRouteOverlay state, MapView mapView, GeoPoint point, GeoPoint oldSelected) {
        this.state = state;
        this.mapView = mapView;
        this.point = point;
        this.oldSelected = oldSelected;
    }

    @Override
    public void execute() {
        int i = oldSelected != null ? state.points.indexOf(oldSelected) : -1;
        state.points.add(i >= 0 ? i + 1 : state.points.size(), point);
        state.selectedPoint = point;
        mapView.invalidate();
    }

    @Override
    public void undo() {
        state.points.remove(point);
        state.selectedPoint = oldSelected;
        mapView.invalidate();
    }
}
