package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.miberen.mallorca.R;

/** Network state and the tracking service's status in words. */
public final class AppUtils {
    private AppUtils() {
    }

    /**
     * What the tracking service is busy with, one line per activity: recording (0x80, paused 0x100),
     * route guiding (1056), navigation (528), timer (4100).
     */
    public static String getTrackingStatusText(Context context, int statusFlags) {
        StringBuilder sb = new StringBuilder();
        if ((statusFlags & 0x180) != 0) {
            sb.append(context.getString(R.string.status_track_recording));
        }
        if ((statusFlags & 1056) != 0) {
            if (sb.length() > 0) sb.append('\n');
            sb.append(context.getString(R.string.status_route_guiding));
        }
        if ((statusFlags & 528) != 0) {
            if (sb.length() > 0) sb.append('\n');
            sb.append(context.getString(R.string.status_navigation));
        }
        if ((statusFlags & 4100) != 0) {
            if (sb.length() > 0) sb.append('\n');
            sb.append(context.getString(R.string.status_timer));
        }
        if (sb.length() == 0) {
            sb.append(context.getString(R.string.status_tracking_active));
        }
        return sb.toString();
    }

    /** True when the active network reaches the internet. */
    public static boolean hasDataConnection(Context context) {
        NetworkCapabilities caps = activeCapabilities(context);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** True when the active network is Wi-Fi. */
    public static boolean isWifiConnected(Context context) {
        NetworkCapabilities caps = activeCapabilities(context);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    private static NetworkCapabilities activeCapabilities(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        return network == null ? null : cm.getNetworkCapabilities(network);
    }
}
