package unnamed;

import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * Called when a navigation along a track was started from the map (kind 1): the map follows the
 * location again.
 */
public final class DeleteTrackListener implements Runnable {
    public final MallorcaMapsActivity activity;
    public final int kind;

    public DeleteTrackListener(MallorcaMapsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.setFollowLocation(true);
    }
}
