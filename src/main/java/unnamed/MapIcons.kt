package unnamed

import android.content.Context
import com.miberen.mallorca.R

/** The waypoint icons of the map by icon id (0 the default pin). */
class MapIcons(context: Context) {

    class MapIcon(val id: Int, val resId: Int)

    private val icons = mapOf(0 to MapIcon(0, R.drawable.ic_wp_default))

    fun getIcon(iconId: Int): MapIcon? = icons[iconId] ?: icons[0]
}
