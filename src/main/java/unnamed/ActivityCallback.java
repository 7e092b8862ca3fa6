package unnamed;

import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * Tracking status listener of the map screen (kind 1): the new status is applied on the UI thread.
 */
public final class ActivityCallback implements TrackingStatusListener {
    public final MallorcaMapsActivity activity;
    public final int kind;

    public ActivityCallback(MallorcaMapsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** Point-info result of the coordinates screen (kind 3). */
    public ActivityCallback(com.miberen.mapapp.AddWaypointFromCoordinatesActivity activity, int kind) {
        this.activity = null;
        this.kind = kind;
    }

    @Override
    public void onStatusChanged(int state, int lastState) {
        activity.runOnUiThread(() -> activity.applyLocationState(state, lastState));
    }
}
