package unnamed;

/**
 * A drag of a measure point (or a route point, see RouteMoveAction), recorded after the point was
 * moved: other holds the position it came from. Undo and redo swap the two positions.
 */
public class MeasureMoveAction implements UndoableCommand {
    public final EditedPoints state;
    public final MapView mapView;
    public final int index;
    public final GeoPoint other;

    public MeasureMoveAction(EditedPoints state, MapView mapView, int index, GeoPoint other) {
        this.state = state;
        this.mapView = mapView;
        this.index = index;
        this.other = new GeoPoint(other.latitude, other.longitude);
    }

    public void swap() {
        GeoPoint p = state.points().get(index);
        double lat = p.latitude;
        double lon = p.longitude;
        p.setCoords(other.latitude, other.longitude);
        other.setCoords(lat, lon);
        mapView.invalidate();
    }

    @Override
    public void execute() {
        swap();
    }

    @Override
    public void undo() {
        swap();
    }
}
