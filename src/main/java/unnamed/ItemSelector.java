package unnamed;

import java.util.ArrayList;

/**
 * Picks a line of an overlay by a touch on one of its ends; armed while the overlay has lines to
 * pick. The map screen keeps the touch state (dragging, selectedId) here.
 */
public final class ItemSelector {
    public final ArrayList<SelectableItem> items = new ArrayList<>();
    public final float touchRadius;
    public boolean enabled = true;
    public boolean armed;
    public boolean dragging;
    public long selectedId = -1L;
    /** The map view the overlay last drew on. */
    public MapView mapView;
    public final ScreenPoint screenPt = new ScreenPoint();

    public ItemSelector(float touchRadius) {
        this.touchRadius = touchRadius;
    }

    public boolean hitItem(float x, float y, GeoPoint point) {
        if (mapView == null) {
            return false;
        }
        mapView.mapToScreen(point, screenPt);
        return Math.hypot(screenPt.x - x, screenPt.y - y) <= touchRadius;
    }
}
