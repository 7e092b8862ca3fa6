package unnamed;

import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * Posted on the UI thread when the map's zoom level changed (kind 2): updates the zoom controls.
 */
public final class ZoomLevelRunnable implements Runnable {
    public final int zoomLevel;
    public final int kind;
    public final MallorcaMapsActivity activity;

    public ZoomLevelRunnable(int zoomLevel, int kind, MallorcaMapsActivity activity) {
        this.zoomLevel = zoomLevel;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateZoomControls(zoomLevel);
    }
}
