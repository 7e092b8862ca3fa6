package com.miberen.mapapp

import android.app.Activity
import android.content.Intent
import com.miberen.mapapp.lists.WaypointListActivity

object ActivityNavigator {

    /** Opens the waypoint list; the map position goes along as "map_state". */
    @JvmStatic
    fun showWaypointList(activity: Activity, mapState: MapState) {
        activity.startActivity(Intent(activity, WaypointListActivity::class.java).putExtra("map_state", mapState))
    }
}
