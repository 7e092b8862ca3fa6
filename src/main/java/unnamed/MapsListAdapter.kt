/*
 * Feeds an expandable list from a fixed list of groups, each of which holds the MapInfo rows shown
 * as its children. Both the group rows and the child rows are single TextViews reused through
 * convertView. A child shows its label, plus a lock at its start when isLocked holds for it.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

/**
 * The groups of layers of the layer chooser. Without [licensed], a layer that needs the pro
 * version shows a lock.
 */
class MapsListAdapter(
    private val context: Context,
    private val inflater: LayoutInflater,
    private val groups: List<MapGroup>,
    private val licensed: Boolean
) : BaseExpandableListAdapter() {

    override fun getGroupCount(): Int = groups.size

    override fun getChildrenCount(groupPosition: Int): Int = groups[groupPosition].children.size

    override fun getGroup(groupPosition: Int): MapGroup = groups[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): MapInfo = groups[groupPosition].children[childPosition]

    /**
     * Group ids are their positions, while child ids are the layers' row ids.
     */
    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = getChild(groupPosition, childPosition).id

    /**
     * With stable ids declared, the list keys rows by these ids rather than by position.
     */
    override fun hasStableIds(): Boolean = true

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    /** True when the layer needs the pro version and there is none. */
    fun isLocked(map: MapInfo): Boolean = !licensed && map.status != MapStatus.Ok

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        // A recycled view is cast directly, which works because the root of the built-in layout is
        // a TextView.
        val v = convertView ?: inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false)
        (v as TextView).text = groups[groupPosition].title
        return v
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        // The root of the single-choice layout is a CheckedTextView, so the cast below holds.
        val v = convertView ?: inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false)
        val map = getChild(groupPosition, childPosition)
        val tv = v as TextView
        tv.text = map.label
        // Passing 0 removes a lock left on a recycled row by an earlier locked layer.
        tv.setCompoundDrawablesRelativeWithIntrinsicBounds(if (isLocked(map)) android.R.drawable.ic_lock_lock else 0, 0, 0, 0)
        return v
    }
}
