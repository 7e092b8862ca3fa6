package unnamed

import android.content.SharedPreferences

/** Default styles of what the map draws. */
object StyleDefaults {

    /** Size factor of the waypoint symbols: setting "wp.size_100" in percent, 100 by default. */
    @JvmStatic
    fun getWaypointSize(prefs: SharedPreferences): Float = prefs.getInt("wp.size_100", 100) / 100f
}
