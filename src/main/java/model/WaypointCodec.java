package model;

import java.util.List;

import unnamed.Waypoint;

/**
 * Encodes picked waypoints for a result: their ids, as the map screen reads "wps_ids".
 */
public final class WaypointCodec {
    public static final WaypointCodec codec = new WaypointCodec();

    public long[] encode(List<Waypoint> list) {
        long[] ids = new long[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = list.get(i).id;
        }
        return ids;
    }
}
