/*
 * Binds the map screen to TrackingService. On connection it wraps the service in a
 * TrackingServiceConnection, stores that on the activity with the bound flag, and registers for
 * status and location updates. On disconnection it clears the handle and the flag.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.TrackingService;

/**
 * The map screen's connection to TrackingService (kind 5): once bound, the service handle is kept
 * in trackingConnection and the status listener is registered.
 */
public final class ActivityRunnable implements ServiceConnection {
    public final MallorcaMapsActivity activity;
    public final int kind;

    public ActivityRunnable(MallorcaMapsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Any other binder type is ignored, and the activity stays unbound with no handle set.
        if (!(binder instanceof TrackingService.TrackingServiceBinder)) {
            return;
        }
        TrackingServiceConnection connection = new TrackingServiceConnection(((TrackingService.TrackingServiceBinder) binder).getService());
        activity.trackingConnection = connection;
        activity.serviceBound = true;
        // Status changes go to the activity's lifecycleHandler, while the activity itself joins
        // the service's location listeners.
        connection.addStatusListener(activity.lifecycleHandler);
        connection.service.locationListeners.add(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.trackingConnection = null;
        activity.serviceBound = false;
    }
}
