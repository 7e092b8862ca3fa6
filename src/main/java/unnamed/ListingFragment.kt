package unnamed

import android.view.LayoutInflater
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment

/** A list of files with a status line; [state] is the saved list position. */
abstract class ListingFragment : Fragment(), ListingAdapter.Listener {
    lateinit var inflater: LayoutInflater
    var selectable = false
    var adapter: ListingAdapter? = null
    var state: Int = 0
    var title: CharSequence? = null

    abstract fun getStatusView(): TextView
    abstract fun getListView(): ListView
    abstract fun onItemsLoaded()

    fun bindAdapter(adapter: ListingAdapter?, position: Int) {
        if (adapter != null && position in 0 until adapter.count) getListView().setSelection(position)
    }
}
