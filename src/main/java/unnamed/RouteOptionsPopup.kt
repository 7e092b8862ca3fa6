package unnamed

import android.content.Context
import android.view.View
import android.widget.PopupMenu
import com.miberen.mallorca.R

/** "More" menu of the route calculation: save the route under a name. */
class RouteOptionsPopup(private val context: Context, private val anchor: View, private val fragment: CalcRouteFragment) {

    fun show() {
        val popup = PopupMenu(context, anchor)
        popup.menu.add(0, 1, 0, R.string.save)
        popup.setOnMenuItemClickListener {
            fragment.showActionDialog(fragment.getRouteNameSuggestion(), "saveRoute")
            true
        }
        popup.show()
    }
}
