package unnamed;

import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * What the map screen redoes once the app's start-up has finished while an action waited
 * (SwitchingFunction 17): kind 0 rebuilds the options menu at once, kind 1 redraws the map.
 */
public final class MapsActivityAction implements Runnable {
    public final MallorcaMapsActivity activity;
    public final int kind;

    public MapsActivityAction(MallorcaMapsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            activity.invalidateOptionsMenu();
        } else {
            activity.refreshOverlays();
        }
    }
}
