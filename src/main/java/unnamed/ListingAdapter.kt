/*
 * Shows each item's toString in a one-line row, or in a checkable row when selectable is set. The
 * checked state is kept by position in the adapter, not in the views, and each tap reports the
 * item and its new state to listener.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView

/** Rows of a listing; checkable when [selectable]. */
class ListingAdapter(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val inflater: LayoutInflater,
    private val items: List<*>
) : BaseAdapter() {
    var selectable = false
    var listener: Listener? = null
    private val checkedPositions = HashSet<Int>()

    fun interface Listener {
        fun onItemChecked(item: Any?, checked: Boolean)
    }

    override fun getCount() = items.size
    override fun getItem(position: Int) = items[position]
    /**
     * A row's id is its position.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val layout = if (selectable) android.R.layout.simple_list_item_multiple_choice else android.R.layout.simple_list_item_1
        val view = (convertView ?: inflater.inflate(layout, parent, false)) as android.widget.TextView
        view.text = items[position].toString()
        if (view is CheckedTextView && selectable) {
            // The check is restored from the position set, because a recycled row may still show
            // another row's state.
            view.isChecked = position in checkedPositions
            // The click listener is set again on every bind, so it always holds this row's
            // position.
            view.setOnClickListener {
                view.toggle()
                if (view.isChecked) checkedPositions.add(position) else checkedPositions.remove(position)
                listener?.onItemChecked(items[position], view.isChecked)
            }
        }
        return view
    }
}
