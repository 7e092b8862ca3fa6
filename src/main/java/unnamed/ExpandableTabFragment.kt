package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.miberen.mallorca.R
import kotlinx.coroutines.launch

/**
 * A tab of the layer chooser ([LayerToggleDialog]): an expandable list of layers, loaded off the
 * main thread (SuspendExpandableListLambda); the collapsed groups and the first row shown are kept
 * in the preferences under [groupsPrefKey] and [prefKey].
 */
abstract class ExpandableTabFragment(val groupsPrefKey: String, val prefKey: String) : Fragment(),
    ExpandableListView.OnChildClickListener {

    var adapter: ExpandableListAdapter? = null

    lateinit var tvEmpty: TextView

    private lateinit var list: ExpandableListView

    private lateinit var progressView: View

    /** The first group: the maps (or overlays) the host's current one is looked up in. */
    @Volatile
    var mapsGroup = MapGroup("", emptyList(), 0)

    val groupInfo: MapGroup
        get() = mapsGroup

    /** The chooser that holds this tab. */
    val mapHost: LayerToggleDialog?
        get() = parentFragment as? LayerToggleDialog

    val attachedActivity: FragmentActivity?
        get() = activity

    val expandableList: ExpandableListView
        get() = list

    fun listView(): ExpandableListView = list

    fun getDstList(): ExpandableListView = list

    abstract fun createAdapter(context: Context, inflater: LayoutInflater): ExpandableListAdapter?

    /** Checks the host's current layer in the list. */
    open fun restoreSelection() {
        syncSelection()
    }

    open fun syncSelection() {
    }

    /** Called when the host's layers changed. */
    open fun refresh() {
    }

    /** Called by the loading step once the groups are expanded. */
    open fun onGroupsExpanded() {
        restoreSelection()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_expandable_tab, container, false)
        list = view.findViewById<ExpandableListView>(R.id.exp_list)!!
        list.choiceMode = AbsListView.CHOICE_MODE_SINGLE
        tvEmpty = view.findViewById<TextView>(R.id.tv_empty)!!
        progressView = view.findViewById<View>(R.id.progress)!!
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reloadList()
    }

    /** Builds the adapter again and shows it. */
    fun reloadList() {
        val prefs = prefs()
        val collapsed = HashSet<Int>()
        prefs.getStringSet(groupsPrefKey, null)?.forEach { collapsed.add(it.toInt()) }
        progressView.visibility = View.VISIBLE
        val step = SuspendExpandableListLambda(this, collapsed, progressView, layoutInflater, prefs)
        viewLifecycleOwner.lifecycleScope.launch { step(this) }
    }

    override fun onPause() {
        super.onPause()
        val adapter = adapter ?: return
        val collapsed = HashSet<String>()
        for (i in 0 until adapter.groupCount) {
            if (!list.isGroupExpanded(i)) collapsed.add(i.toString())
        }
        prefs().edit().putStringSet(groupsPrefKey, collapsed).putInt(prefKey, list.firstVisiblePosition).apply()
    }

    private fun prefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())

    /** The flat list position of the layer [id] in [group], -1 when it is not there. */
    fun findPosition(id: Long?, group: MapGroup): Int {
        val child = group.children.indexOfFirst { it.id == id }
        if (child == -1) return -1
        return list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group.groupPosition, child))
    }

    /**
     * The groups of the list: [title] with [items] first, then the user's layers by category.
     */
    fun createOverlayRoute(title: String, items: List<MapInfo>, userItems: List<MapInfo>): List<MapGroup> {
        val groups = ArrayList<MapGroup>()
        groups.add(MapGroup(title, items, 0))
        val myMaps = getString(R.string.my_maps)
        for ((category, children) in userItems.groupBy { it.category ?: myMaps }) {
            groups.add(MapGroup(category, children, groups.size))
        }
        mapsGroup = groups[0]
        return groups
    }

    fun buildGroups(title: String, items: List<MapInfo>, userItems: List<MapInfo>): List<MapGroup> =
        createOverlayRoute(title, items, userItems)
}
