package unnamed;

import android.location.Location;

/**
 * An overlay that shows something at a location; the map screen feeds enabled ones with each
 * fix.
 */
public abstract class LocationState extends MapOverlay {
    public Location location;
    public boolean enabled = true;
}
