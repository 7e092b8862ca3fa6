package unnamed

import androidx.lifecycle.ViewModel

/** State of the autostop dialog: the waypoints marked for autostop and their store. */
class AutostopViewModel : ViewModel() {
    val waypoints = ArrayList<Waypoint>()
    var waypointStore: WaypointStore? = null
}
