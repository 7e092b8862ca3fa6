package com.miberen.mapapp

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.fragment.app.ListFragment
import unnamed.WaypointStore

/** The stored waypoints and folders by name. */
class WaypointItemsFragment : ListFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val items = WaypointStore.getInstance(requireContext()).queryWaypoints(null, "itemType DESC, name", null, null)
        listAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, items.map { it.name })
    }
}
