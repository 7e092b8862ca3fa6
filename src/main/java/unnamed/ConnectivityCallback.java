package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * Default-network callback of the map screen (kind 1): the map view goes offline when the
 * network is lost and online when one is available.
 */
public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
    public final MallorcaMapsActivity activity;
    public final int kind;

    public ConnectivityCallback(MallorcaMapsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onAvailable(Network network) {
        activity.runOnUiThread(() -> activity.getMapView().setOffline(false));
    }

    @Override
    public void onLost(Network network) {
        activity.runOnUiThread(() -> activity.getMapView().setOffline(true));
    }
}
