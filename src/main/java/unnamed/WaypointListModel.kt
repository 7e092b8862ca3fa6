package unnamed

import android.app.Application
import android.content.ContentValues

/** The waypoint list of a screen. */
class WaypointListModel(val app: Application) {
    var waypoints: List<Waypoint> = emptyList()
    /** Called after the list changed. */
    var onChanged: (() -> Unit)? = null

    /** Empties one column (e.g. "desc") of the waypoint. */
    fun clean(id: Long, column: String) {
        WaypointStore.getInstance(app).updateById(id, ContentValues().apply { putNull(column) })
    }

    fun reload() {
        waypoints = WaypointStore.getInstance(app).queryWaypoints(null, "name", null, null)
    }

    fun notifyChanged() {
        onChanged?.invoke()
    }
}
