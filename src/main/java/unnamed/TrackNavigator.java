package unnamed;

import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * Starts guiding along a stored track (id) through the tracking service; done runs after it started.
 */
public final class TrackNavigator {
    private TrackNavigator() {
    }

    public static void open(MallorcaMapsActivity activity, TrackingServiceConnection connection, boolean reverse, long trackId, Runnable done) {
        connection.service.targetId = trackId;
        connection.setState(1056, true);
        if (done != null) {
            done.run();
        }
    }
}
