/*
 * Lists the maps from LayerManager in a plain list. A tap sets the tapped map on the hosting
 * CompareMapsActivity as the compare layer when the "mode" argument is 1, and as the base layer
 * otherwise. It then closes the activity's drawer.
 */
package com.miberen.mapapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import manager.LayerManager
import unnamed.MapInfo
import com.miberen.mallorca.R

/**
 * A tab of the compare screen's drawer: the maps; a tap makes the map the base map (argument
 * "mode" 0) or the compare map (1).
 */
class CompareMapsTabFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        // Read once when the view is made; the adapter and the click handler share this same list,
        // so a position always picks the MapInfo whose label was tapped.
        val maps = LayerManager.getInstance(ctx).getMaps(false, false)
        val list = ListView(ctx)
        list.adapter = ArrayAdapter(ctx, android.R.layout.simple_list_item_1, maps)
        list.setOnItemClickListener { _, _, position, _ ->
            val activity = activity as? CompareMapsActivity ?: return@setOnItemClickListener
            val map: MapInfo = maps[position]
            // Any other mode, including a missing arguments bundle, picks the base layer.
            if (arguments?.getInt("mode") == 1) activity.setCompareLayer(map) else activity.setBaseLayer(map)
            // Null-safe: without a drawer in the layout only the layer changes.
            activity.findViewById<DrawerLayout>(R.id.drawer_layout)?.closeDrawers()
        }
        return list
    }
}
