/*
 * Drives the map screen's add-waypoint action mode. Creating the mode puts a TextView into the
 * action bar and, when the activity has an actionModeHelper, attaches a CoordinateDisplay that
 * ties the label to the map view. The single save item builds a waypoint at the map centre and
 * ends the mode. Ending the mode stops the display's pending work and clears the helper's display,
 * mode and callback fields.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;

import com.miberen.mallorca.R;
import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * Add-waypoint mode of the map screen: the action bar shows the coordinates of the map centre;
 * "save" stores a waypoint there.
 */
public final class AddWaypointCallback implements ActionMode.Callback {
    public final MallorcaMapsActivity activity;

    public AddWaypointCallback(MallorcaMapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        TextView label = new TextView(activity);
        mode.setCustomView(label);
        MapController controller = activity.actionModeHelper;
        if (controller != null) {
            controller.coordinateDisplay = new CoordinateDisplay(label, activity.getMapView());
        }
        // Item id 1 is the id onActionItemClicked checks, so the two must change together.
        menu.add(Menu.NONE, 1, 0, R.string.save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework that the menu was left unchanged.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() != 1) {
            return false;
        }
        WaypointStore store = WaypointStore.getInstance(activity);
        GeoPoint center = activity.getMapView().fillCenter(null);
        String name = store.nextAvailableName(activity.getString(R.string.waypoint));
        Waypoint waypoint = new Waypoint(-1L, name, center.latitude, center.longitude, false,
                System.currentTimeMillis(), activity.getMapView().getZoomLevel());
        MallorcaMapsActivity.saveWaypoint(store, activity, waypoint);
        // Finishing the mode leads to onDestroyActionMode, which tears down the coordinate
        // display.
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        MapController controller = activity.actionModeHelper;
        if (controller != null) {
            if (controller.coordinateDisplay != null) {
                // A null token removes every pending callback and message, so no coordinate update
                // writes to the label after the mode is gone.
                controller.coordinateDisplay.handler.removeCallbacksAndMessages(null);
                controller.coordinateDisplay = null;
            }
            controller.addWaypointMode = null;
            controller.addWaypointCallback = null;
        }
    }
}
