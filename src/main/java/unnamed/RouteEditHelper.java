package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.miberen.mallorca.R;
import com.miberen.mapapp.MallorcaMapsActivity;

import java.util.ArrayList;

/**
 * Route edit mode of the map screen: the route's points on an EditRouteOverlay, a tap adds a
 * point, a drag moves one (undoable); "save" writes the points back, closing without it drops them.
 */
public final class RouteEditHelper implements ActionMode.Callback {
    public final MallorcaMapsActivity activity;
    public final MallorcaMapsActivity host;
    public final long routeId;
    public final EditRouteOverlay editRouteOverlay;
    public final EditRouteOverlay editOverlay;
    public ActionMode actionMode;
    public boolean active;
    public boolean editing;
    /** No routing service here: points are joined by straight lines. */
    public boolean autoRoute;
    public boolean pendingSave;

    public RouteEditHelper(MallorcaMapsActivity activity, long routeId) {
        this.activity = activity;
        this.host = activity;
        this.routeId = routeId;
        this.editRouteOverlay = new EditRouteOverlay(activity);
        this.editOverlay = editRouteOverlay;
        if (routeId != -1L) {
            ArrayList points = RouteDatabase.getInstance(activity).loadRoutePoints(routeId);
            if (points != null) {
                for (Object p : points) {
                    editRouteOverlay.points.add((GeoPoint) p);
                }
            }
        }
    }

    public void addPoint(GeoPoint point, boolean select) {
        editRouteOverlay.history.execute(new RoutePointCommand(editRouteOverlay, activity.getMapView(), point, editRouteOverlay.selectedPoint));
        if (!select) {
            editRouteOverlay.selectedPoint = null;
        }
        updateViews();
    }

    public void calculateRoute() {
        updateViews();
    }

    /** The point count in the action bar. */
    public void updateViews() {
        if (actionMode != null) {
            actionMode.setTitle(String.valueOf(editRouteOverlay.points.size()));
        }
        activity.getMapView().postInvalidate();
    }

    /**
     * Writes the points back to the route; a route not stored (a new one, id -1) is stored as a new
     * route under the next free name "Route n".
     */
    public void save() {
        RouteDatabase db = RouteDatabase.getInstance(activity);
        Route route = db.getRouteById(routeId);
        if (route != null) {
            db.updateRoute(route, editRouteOverlay.points);
        } else {
            db.insertRoute(new RouteRecord(new Route(db.uniqueRouteName(activity.getString(R.string.route)), -1L), null,
                    editRouteOverlay.points, null, null));
        }
        pendingSave = false;
    }

    public void discard() {
        pendingSave = false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        activity.getMapView().addOverlay(null, editRouteOverlay);
        editRouteOverlay.mapView = activity.getMapView();
        active = true;
        editing = true;
        pendingSave = true;
        menu.add(Menu.NONE, 1, 0, R.string.save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        actionMode = mode;
        updateViews();
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() != 1) {
            return false;
        }
        save();
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (pendingSave) {
            discard();
        }
        active = false;
        editing = false;
        activity.getMapView().removeOverlay(editRouteOverlay);
        activity.getMapView().postInvalidate();
        MapController controller = activity.actionModeHelper;
        if (controller != null && controller.routeEditHelper == this) {
            controller.routeEditHelper = null;
        }
    }
}
