package unnamed

/** A waypoint screen that cleans its waypoints up, then reloads and redraws (BackgroundJob, default case). */
interface WaypointCleaner {
    fun cleanUp()
    fun reloadData()
    fun updateViews()
}
