/*
 * Removes a measure point from the state's list as an undoable step and redraws the map after both
 * the removal and its undo.
 */
package unnamed;

/**
 * Removes a measure point; undo puts it back at its place, selected.
 */
public final class RemovePointCommand implements UndoableCommand {
    public final MeasureState state;
    public final MapView mapView;
    public final GeoPoint point;
    public int index = -1;

    public RemovePointCommand(MeasureState state, MapView mapView, GeoPoint point) {
        this.state = state;
        this.mapView = mapView;
        this.point = point;
    }

    @Override
    public void execute() {
        // The index is read before the removal so that undo can reinsert the point at the same
        // slot. If the point is not in the list, the index stays -1 and undo only redraws.
        index = state.points.indexOf(point);
        state.points.remove(point);
        state.selectedPoint = null;
        mapView.invalidate();
    }

    @Override
    public void undo() {
        if (index >= 0) {
            state.points.add(index, point);
            state.selectedPoint = point;
        }
        mapView.invalidate();
    }
}
