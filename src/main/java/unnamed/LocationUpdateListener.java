package unnamed;

import android.location.Location;

/**
 * Hears location fixes and headings: location or orientation may be null when only the other
 * changed; isGpsFix tells a GPS fix from a network one.
 */
public interface LocationUpdateListener {
    void onLocationUpdate(Location location, HeadingOrientation orientation, boolean isNewFix, boolean isGpsFix);
}
