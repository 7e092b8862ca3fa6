package unnamed

import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.FragmentActivity

/** Grid item clicks of a screen; kind 3: a tapped system check resolves its issue. */
class ItemClickListener(private val activity: FragmentActivity, private val kind: Int) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        if (kind == 3) {
            val check = parent.adapter.getItem(position) as SystemCheck
            check.openPurchase(activity, AppGlobals.getCacheRoot(activity))
        }
    }
}
