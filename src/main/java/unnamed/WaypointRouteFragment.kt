package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** Waypoints in the order they were picked. */
class WaypointList : ArrayList<Waypoint>()

/** Lists the selected waypoints (argument "ids") and makes a route through them (BackgroundJob 15). */
class WaypointRouteFragment : Fragment() {
    @JvmField
    val waypoints = WaypointList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        waypoints.clear()
        waypoints.addAll(WaypointStore.getInstance(requireContext()).getByIds(requireArguments().getLongArray("ids") ?: LongArray(0)))
        return ListView(requireContext()).apply { adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, waypoints.map { it.name }) }
    }

    /** Stores the route, then opens the route list. */
    fun createRoute() {
        lifecycleScope.launch { BackgroundJob(this@WaypointRouteFragment, null, 15).invoke(this) }
    }
}
