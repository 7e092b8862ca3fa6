/*
 * Nudges the selected measure point per cursor tap: it is projected to screen pixels, offset by dx
 * and dy times two dp, projected back and overwritten in place. An undo action holding its index
 * and old position is pushed, then the views refresh.
 */
package unnamed;

import com.miberen.mapapp.ScreenTileMapView2;
import com.miberen.mapapp.views.OnScreenCursorsView;

/**
 * Moves the selected measure point one step (2 dp) per on-screen cursor tap, as an undoable move.
 */
public final class CursorMoveHandler implements OnScreenCursorsView.Listener {
    public final MeasureActionCallback callback;
    public final ScreenTileMapView2 mapView;
    public final ScreenPoint screenPt = new ScreenPoint();

    public CursorMoveHandler(MeasureActionCallback callback, ScreenTileMapView2 mapView) {
        this.callback = callback;
        this.mapView = mapView;
    }

    @Override
    public void onCursorMove(int dx, int dy) {
        MeasureState m = callback.measure;
        if (m == null || m.selectedPoint == null) {
            return;
        }
        int index = m.points.indexOf(m.selectedPoint);
        // A selected point no longer in the list is not moved, so every undo record has a valid
        // index.
        if (index == -1) {
            return;
        }
        // Copied before setCoords changes the selected point in place, so the undo action keeps
        // the old position.
        GeoPoint old = new GeoPoint(m.selectedPoint.latitude, m.selectedPoint.longitude);
        // With dp1Px of 3 the step is 6 px, so dx = -1 moves the point 6 px left.
        float step = 2 * callback.dp1Px;
        mapView.mapToScreen(m.selectedPoint, screenPt);
        GeoPoint moved = mapView.fromScreen(screenPt.x + dx * step, screenPt.y + dy * step, null);
        m.selectedPoint.setCoords(moved.latitude, moved.longitude);
        m.history.push(new MeasureMoveAction(m, mapView, index, old));
        callback.refreshViews();
        mapView.invalidate();
    }
}
