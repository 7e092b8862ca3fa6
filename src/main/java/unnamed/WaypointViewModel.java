package unnamed;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import java.util.ArrayList;

/** The waypoint list's items: waypoints and their folders. */
public final class WaypointViewModel extends ListHelper<Waypoint> {
    public final WaypointStore store;

    /** The handle is unused; with it the factory makes the model with the activity's own application. */
    public WaypointViewModel(Application app, SavedStateHandle handle) {
        super(app);
        store = WaypointStore.getInstance(app);
    }

    @Override
    public ArrayList<Waypoint> load(long parentId, String orderBy) {
        // Waypoints keep their date in "timestamp"; folders first.
        String order = sortOrder == SortOrder.Date ? "timestamp DESC" : orderBy;
        return store.queryWaypoints("parentId=?", "itemType DESC, " + order, null, new String[]{String.valueOf(parentId)});
    }
}
