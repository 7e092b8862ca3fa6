package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Changes made to waypoints, tracks, datafield items and tiled overlays while the map screen was
 * not visible; the screen applies them when it resumes.
 */
public final class PendingMapChanges {
    public static long changedWaypointId = -1L;
    public static long addedWaypointId = -1L;
    public static List<Long> removedWaypointIds;
    public static long[] removedTrackIds;
    public static final List<Waypoint> addedWaypoints = new ArrayList<>();
    public static final List<Waypoint> removedWaypoints = new ArrayList<>();
    public static final List<Object> addedDatafieldItems = new ArrayList<>();
    public static final List<Object> removedDatafieldItems = new ArrayList<>();
    public static UUID removedOverlayUuid;

    private PendingMapChanges() {
    }
}
