package unnamed;

import com.miberen.mapapp.MallorcaMapsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Launch jobs with a list of parcelables, run once the map is ready: 0 show search results,
 * 1 show waypoints.
 */
public final class ParcelableListRunnable implements Runnable {
    public final MallorcaMapsActivity activity;
    public final List list;
    public final int kind;

    public ParcelableListRunnable(MallorcaMapsActivity activity, List list, int kind) {
        this.activity = activity;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            activity.showSearchResults(null, null, list);
        } else if (kind == 1) {
            List<Waypoint> waypoints = new ArrayList<>();
            for (Object item : list) {
                waypoints.add((Waypoint) item);
            }
            IdsActionRunnable.showWaypoints(activity, waypoints);
        }
    }
}
