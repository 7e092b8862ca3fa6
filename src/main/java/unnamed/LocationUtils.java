package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** The device's last known location. */
public final class LocationUtils {
    private LocationUtils() {
    }

    /** The newest last-known fix of all enabled providers; null without one or without permission. */
    public static Location getLastKnownLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            LogTags.log(e);
        }
        return best;
    }
}
