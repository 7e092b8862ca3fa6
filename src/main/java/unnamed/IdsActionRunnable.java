/*
 * Carries out one launch job for the map screen on a list of ids, chosen by kind. The activity's
 * overlay manager or action-mode controller is null-checked before it is used. Kinds 0 and 2 fill
 * an overlay and then fit the map to every point shown. Kinds 1 and 3 finish any pending action
 * mode before starting a new one.
 */
package unnamed;

import com.miberen.mapapp.MallorcaMapsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Launch jobs with a list of ids, run once the map is ready: 0 show the routes, 1 edit the route,
 * 2 show the waypoints. 3 (measure between waypoints) waits for the measure mode.
 */
public final class IdsActionRunnable implements Runnable {
    public final MallorcaMapsActivity activity;
    public final long[] ids;
    public final int kind;

    public IdsActionRunnable(MallorcaMapsActivity activity, long[] ids, int kind) {
        this.activity = activity;
        this.ids = ids;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // the routes on the route overlay (10), all in view
                MapContext mapContext = activity.overlayManager;
                if (mapContext != null) {
                    // The cast requires overlay 10 to be a RouteOverlay.
                    RouteOverlay overlay = (RouteOverlay) mapContext.getOverlay(10);
                    overlay.showRoutes(activity, ids);
                    List<GeoPoint> points = new ArrayList<>();
                    // Gathers the points of every entry the overlay holds after showRoutes; if
                    // there are none, the view stays as it is.
                    for (RouteEntry e : overlay.entries) {
                        points.addAll(e.points);
                    }
                    if (!points.isEmpty()) {
                        activity.centerOnPoint(BoundingBox.fromPoints(points), 0);
                    }
                }
                break;
            }
            case 1: {
                MapController controller = activity.actionModeHelper;
                // An empty ids array does nothing; otherwise only ids[0] is edited.
                if (controller != null && ids.length > 0) {
                    // Ends the running mode first, so the new route editor does not start on top
                    // of it.
                    controller.finishPendingMode();
                    RouteEditHelper cb = new RouteEditHelper(activity, ids[0]);
                    cb.actionMode = activity.startSupportActionMode(cb);
                    // Stored on the controller, just as startMeasure stores its measureCallback.
                    controller.routeEditHelper = cb;
                }
                break;
            }
            case 2:
                // The waypoints are looked up in the store by their ids before they are shown.
                showWaypoints(activity, WaypointStore.getInstance(activity).getByIds(ids));
                break;
            case 3:
                // -1 gives no stored measurement, so the measure mode starts from the waypoints in
                // ids.
                IdActionRunnable.startMeasure(activity, -1L, ids);
                break;
            default:
                break;
        }
    }

    /**
     * Puts the waypoints on the marker overlay (2) and shows them all.
     */
    public static void showWaypoints(MallorcaMapsActivity activity, List<Waypoint> waypoints) {
        MapContext overlays = activity.getMapContext();
        // Because of the empty check, fromPoints below always receives at least one point.
        if (overlays == null || waypoints.isEmpty()) {
            return;
        }
        MarkerOverlay markers = (MarkerOverlay) overlays.getOverlay(2);
        List<GeoPoint> points = new ArrayList<>();
        for (Waypoint wp : waypoints) {
            // Each waypoint is added to the markers, and its location is copied into a new
            // GeoPoint for the fit.
            markers.addItem(wp);
            points.add(new GeoPoint(wp.location.getLatitude(), wp.location.getLongitude()));
        }
        activity.centerOnPoint(BoundingBox.fromPoints(points), 0);
    }
}
