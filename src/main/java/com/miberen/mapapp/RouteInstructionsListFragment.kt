/*
 * Loads the instructions of the route in argument "route_id" once, in onCreate, turns each into
 * one text line and shows them in a plain one-line list.
 */
package com.miberen.mapapp

import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.fragment.app.ListFragment
import unnamed.DistanceUnit
import unnamed.Instruction
import unnamed.RouteDatabase
import unnamed.UnitFormatter2

/** The turn-by-turn instructions of route "route_id": text and distance of each. */
class RouteInstructionsListFragment : ListFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ctx = requireContext()
        // Without arguments or without the key the id is -1, and the list shows whatever
        // loadInstructions gives for it.
        val id = arguments?.getLong("route_id", -1L) ?: -1L
        // orEmpty turns a null result into an empty list; a null instruction text becomes an empty
        // string, so that row starts with the two spaces and the distance.
        val rows = RouteDatabase.getInstance(ctx).loadInstructions(id).orEmpty().map {
            val i = it as Instruction
            "${i.text ?: ""}  ${UnitFormatter2.formatDistance(i.distance, false, null).format(ctx, DistanceUnit.NORMAL)}"
        }
        listAdapter = ArrayAdapter(ctx, android.R.layout.simple_list_item_1, rows)
    }
}
