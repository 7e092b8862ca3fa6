package unnamed

import android.content.Context
import android.widget.TextView
import android.widget.ViewFlipper
import com.miberen.mapapp.MallorcaMapsActivity

/** The search panel of the map screen: its term view and page flipper; [idle] while no search runs. */
class SearchController(
    @JvmField val context: Context,
    @JvmField val activity: MallorcaMapsActivity,
    @JvmField val tvSearchTerm: TextView,
    @JvmField val viewFlipper: ViewFlipper
) {
    @JvmField
    var idle = true
}
