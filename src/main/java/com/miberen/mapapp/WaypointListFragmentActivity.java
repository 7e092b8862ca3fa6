/*
 * Returns picked waypoints to the caller: they are encoded into the launching intent's "wps_ids"
 * extra, set as an OK result, and the activity finishes.
 */
package com.miberen.mapapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import unnamed.Waypoint;
import model.WaypointCodec;
import util.ListUtils;

/**
 * A activity layer for the a waypoint list.
 *
 */
public final class WaypointListFragmentActivity extends ListFragmentActivity {

    public final void finishWithWaypoint(Waypoint wp) {
        // Null is ignored; otherwise the waypoint is wrapped in a one-element list for
        // finishWithWaypoints.
        if (wp != null) {
            finishWithWaypoints(ListUtils.asList(new Waypoint[]{wp}));
        }
    }

    public final void finishWithWaypoints(ArrayList<Waypoint> list) {
        // A null or empty list does nothing, so the activity stays open with no result set.
        if (list != null && list.size() > 0) {
            Intent i = getIntent();
            i.putExtra("wps_ids", WaypointCodec.codec.encode(list));
            setResult(Activity.RESULT_OK, i);
            finish();
        }
    }


    @Override
    public WaypointListFragment createFragment() {
        return new WaypointListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initContentView();
        super.onCreate(savedInstanceState);
    }
}
