/*
 * Keeps a fixed table from GPX symbol names to waypoint icon numbers; several names share one
 * icon, e.g. all four flag names give 1 and all four pin names give 2.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/** GPX symbol names (lowercase) and the waypoint icon each one gives on import. */
public final class WaypointSymbol {
    /**
     * Arrays.asList makes a fixed-size list: set works, add and remove throw. The names are
     * lowercase, so only lowercase text matches exactly.
     */
    public static final List<WaypointSymbol> KNOWN_SYMBOLS = Arrays.asList(
            new WaypointSymbol("waypoint", 0),
            new WaypointSymbol("flag", 1),
            new WaypointSymbol("flag, blue", 1),
            new WaypointSymbol("flag, red", 1),
            new WaypointSymbol("flag, green", 1),
            new WaypointSymbol("pin", 2),
            new WaypointSymbol("pin, blue", 2),
            new WaypointSymbol("pin, red", 2),
            new WaypointSymbol("pin, green", 2),
            new WaypointSymbol("campground", 3),
            new WaypointSymbol("parking area", 4),
            new WaypointSymbol("summit", 5),
            new WaypointSymbol("restaurant", 6),
            new WaypointSymbol("lodging", 7),
            new WaypointSymbol("drinking water", 8),
            new WaypointSymbol("scenic area", 9),
            new WaypointSymbol("trail head", 10));

    public final String name;
    public final int iconId;

    public WaypointSymbol(String name, int iconId) {
        this.name = name;
        this.iconId = iconId;
    }
}
