package unnamed;

/**
 * Adds a measure point (or a route point, see RoutePointCommand) after the point selected before
 * (at the end without one); undo removes it and selects the old point again.
 */
public class MeasurePointCommand implements UndoableCommand {
    public final EditedPoints state;
    public final MapView mapView;
    public final GeoPoint point;
    public final GeoPoint oldSelected;

    public MeasurePointCommand(EditedPoints state, MapView mapView, GeoPoint point, GeoPoint oldSelected) {
        this.state = state;
        this.mapView = mapView;
        this.point = point;
        this.oldSelected = oldSelected;
    }

    @Override
    public void execute() {
        int i = oldSelected != null ? state.points().indexOf(oldSelected) : -1;
        state.points().add(i >= 0 ? i + 1 : state.points().size(), point);
        state.selectPoint(point);
        mapView.invalidate();
    }

    @Override
    public void undo() {
        state.points().remove(point);
        state.selectPoint(oldSelected);
        mapView.invalidate();
    }
}
