package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Route actions sheet of the map screen (fragment slot 2): the waypoint a route goes to; update(null)
 * clears it when the waypoint sheet closes.
 */
class RouteActionSheetFragment : BaseBottomSheetFragment<Waypoint>() {
    private var textView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val tv = TextView(inflater.context)
        textView = tv
        update(extraData)
        return tv
    }

    fun update(target: Waypoint?) {
        extraData = target
        textView?.text = target?.name ?: ""
    }
}
