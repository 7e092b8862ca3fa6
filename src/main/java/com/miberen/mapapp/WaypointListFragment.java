package com.miberen.mapapp;

import android.content.Context;

import java.util.List;

import unnamed.Waypoint;
import unnamed.WaypointStore;

/**
 * The stored waypoints (no folders); a tap returns the waypoint to the caller.
 */
public final class WaypointListFragment extends FragmentBase<Waypoint> {

    @Override
    public List<Waypoint> loadItems(Context ctx) {
        return WaypointStore.getInstance(ctx).queryWaypoints("itemType != 1", "name", null, null);
    }

    @Override
    public String getLabel(Waypoint item) {
        return item.name;
    }

    @Override
    public void onItemClick(Waypoint item) {
        ((WaypointListFragmentActivity) requireActivity()).finishWithWaypoint(item);
    }
}
