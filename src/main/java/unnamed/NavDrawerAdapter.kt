/*
 * Adapts a list of NavItem for a list view, creating or reusing a header or entry row for each
 * position. The view type is the item's NavItemType ordinal. Together with a count of two types,
 * this makes every convertView a row of the same kind, so headers are returned unchanged and
 * entries only need their title and icon set.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.miberen.mallorca.R

/**
 * The rows of the navigation drawer: entries with icon and title, headers as dividers.
 */
class NavDrawerAdapter(val context: Context, val inflater: LayoutInflater, val items: List<NavItem>) : BaseAdapter() {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = items[position].id.toLong()

    override fun getViewTypeCount(): Int = 2

    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    /**
     * Headers report disabled, so the list does not make them tappable or selectable.
     */
    override fun isEnabled(position: Int): Boolean = items[position].type == NavItemType.ENTRY

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = items[position]
        if (item.type == NavItemType.HEADER) {
            return convertView ?: inflater.inflate(R.layout.nav_drawer_header, parent, false)
        }
        val view = convertView ?: inflater.inflate(R.layout.nav_drawer_entry, parent, false)
        view.findViewById<TextView>(R.id.tv_nav_title)!!.text = item.title
        view.findViewById<ImageView>(R.id.iv_nav_icon)!!.setImageResource(item.iconRes)
        return view
    }
}
