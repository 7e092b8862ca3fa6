package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Changes made to waypoints, tracks, data fields and overlays while the map screen was not
 * visible; the screen applies and clears them when it resumes. -1 and null mean no change.
 */
public final class PendingMapChanges {
    public static long changedWaypointId = -1L;
    public static long addedWaypointId = -1L;
    public static List<Long> removedWaypointIds;
    public static List<Long> removedTrackIds;
    public static final ArrayList<Waypoint> addedWaypoints = new ArrayList<>();
    public static final ArrayList<Waypoint> removedWaypoints = new ArrayList<>();
    public static final ArrayList<Object> addedDatafieldItems = new ArrayList<>();
    public static final ArrayList<Object> removedDatafieldItems = new ArrayList<>();
    public static UUID removedOverlayUuid;

    private PendingMapChanges() {
    }
}
