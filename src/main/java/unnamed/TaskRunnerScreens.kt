/*
 * Holds list screens, adapters and state holders. SelectionListFragment passes a tapped row's item
 * from its SelectableItemAdapter to onItemSelected. MapKeyFragment shows LegendGroup titles and
 * entries through MapLegendAdapter. ImportSummaryViewModel exposes an import summary as state
 * flows updated section by section. SortedMapAdapter and ExportResultDialogFragment show keyed
 * values and the export location. The adapters inflate platform list layouts, reuse convertView
 * when given, and read their lists by position at bind time, so a list must not shrink while its
 * view shows it.
 */
package unnamed

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import java.util.SortedMap
import kotlinx.coroutines.flow.MutableStateFlow

/*
 * Screens and adapters filled by CoroutineTaskRunner's app kinds.
 */

/** A list to pick one item from; with showList off, the only item is taken at once. */
abstract class SelectionListFragment : Fragment(), AdapterView.OnItemClickListener {
    var showList = true
    var adapter: SelectableItemAdapter? = null

    /**
     * Builds the rows from a context; ComputeTask kind 10 calls this to fill the list.
     */
    abstract fun loadItems(context: Context): ArrayList<*>

    abstract fun onItemSelected(item: Any?)

    /**
     * The position maps straight into the adapter's list; with no adapter set, onItemSelected
     * receives null.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        onItemSelected(adapter?.getItem(position))
    }
}

class SelectableItemAdapter(
    private val context: Context,
    private val inflater: LayoutInflater,
    private val items: ArrayList<*>,
    private val kind: Int
) : BaseAdapter() {
    override fun getCount() = items.size
    override fun getItem(position: Int): Any? = items[position]
    override fun getItemId(position: Int) = position.toLong()
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The platform single-choice row is itself a TextView, which the cast relies on. The text
        // is the item's toString, so a null item shows "null".
        val view = convertView ?: inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false)
        (view as TextView).text = items[position].toString()
        return view
    }
}

/** The stored coordinate format. */
class CoordFormatSelection {
    /**
     * Reads the coordFormat key from the default shared preferences; gives null when no format was
     * ever stored.
     */
    fun getSelectedFormat(context: Context): Any? =
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("coordFormat", null)
}

/** Picks the coordinate format from a list. */
class CoordFormatDialog : DialogFragment() {
    val coordFormatUtils = CoordFormatSelection()
}

/** The contents of an import file or backup. */
class ImportSummary(
    val name: String?, val source: String?, val format: String?, val version: String?, val time: Long,
    val waypointCount: Int, val waypoints: List<*>, val trackCount: Int, val tracks: List<*>,
    val routeCount: Int, val routes: List<*>, val photoCount: Int, val measurementCount: Int,
    val measurements: List<*>, val shapeCount: Int, val shapes: List<*>
) {
    /**
     * These flags come from the stored counts, not from the lists. A count of 0 reads false even
     * when the matching list has items.
     */
    val hasWaypoints get() = waypointCount > 0
    val hasTracks get() = trackCount > 0
    val hasRoutes get() = routeCount > 0
    val hasPhotos get() = photoCount > 0
    val hasMeasurements get() = measurementCount > 0
}

fun interface ImportSummaryReader { fun read(source: Any?): ImportSummary? }

/** The state of the import summary screen. */
class ImportSummaryViewModel : ViewModel() {
    /**
     * With no reader set, TaskRunnerIo kind 16 yields null instead of a summary.
     */
    var reader: ImportSummaryReader? = null
    val isLoading = MutableStateFlow(false)
    val summary = MutableStateFlow<ImportSummary?>(null)
    val fileName = MutableStateFlow("")
    val formatInfo = MutableStateFlow("")
    val fileDate = MutableStateFlow("")
    val hasPhotos = MutableStateFlow(false)
    val hasShapes = MutableStateFlow(false)
    val hasMapItems = MutableStateFlow(false)
    val showWaypoints = MutableStateFlow(false)
    val waypointsText = MutableStateFlow("")
    val showTracks = MutableStateFlow(false)
    val tracksText = MutableStateFlow("")
    val showRoutes = MutableStateFlow(false)
    val routesText = MutableStateFlow("")
    val showPhotos = MutableStateFlow(false)
    val photosText = MutableStateFlow("")
    val showMeasurements = MutableStateFlow(false)
    val measurementsText = MutableStateFlow("")
    val showShapes = MutableStateFlow(false)
    val shapesText = MutableStateFlow("")

    companion object {
        /** Shows a section with its count text when it has items. */
        @JvmStatic
        fun updateSection(
            show: MutableStateFlow<Boolean>, text: MutableStateFlow<String>, visible: Boolean, icon: Int,
            items: List<*>, label: String
        ) {
            // A section shows only when the caller allows it and the list is non-empty; visible
            // true with an empty list still hides it. The label text is set either way.
            show.value = visible && items.isNotEmpty()
            text.value = label
        }
    }
}

/** The feature set of the app's licence. */
object FeatureManager {
    /**
     * Returns the singleton whatever context is passed.
     */
    fun getInstance(context: Context) = this
    fun getFeatureSet(application: Application) = BillingConnectionHolder.getInstance(application)
}

/** Gives a map's legend groups. */
interface LegendSource {
    fun loadGroups(context: Context): ArrayList<LegendGroup>
}

class LegendGroup(val title: String, val entries: List<String>)

/** The legend of a map as an expandable list. */
class MapKeyFragment : Fragment(), ExpandableListView.OnChildClickListener {
    var adapter: MapLegendAdapter? = null
    lateinit var listView: ExpandableListView
    lateinit var tvNoItems: TextView
    lateinit var progressContainer: View
    var collapseFirstGroup = false

    /**
     * Returning false leaves child clicks unhandled, so the list's default handling applies.
     */
    override fun onChildClick(parent: ExpandableListView?, v: View?, groupPosition: Int, childPosition: Int, id: Long) = false
}

class MapLegendAdapter(
    private val fragment: MapKeyFragment,
    private val activity: FragmentActivity,
    private val source: LegendSource,
    private val inflater: LayoutInflater,
    private val groups: ArrayList<*>
) : BaseExpandableListAdapter() {
    /**
     * Casts on every access, so an element that is not a LegendGroup fails with ClassCastException
     * as soon as its row is counted or drawn.
     */
    private fun group(i: Int) = groups[i] as LegendGroup
    override fun getGroupCount() = groups.size
    override fun getChildrenCount(groupPosition: Int) = group(groupPosition).entries.size
    override fun getGroup(groupPosition: Int): Any = group(groupPosition)
    override fun getChild(groupPosition: Int, childPosition: Int): Any = group(groupPosition).entries[childPosition]
    /**
     * Ids are plain positions and hasStableIds is false, so ids are not kept across changes to the
     * groups, and child ids repeat between groups.
     */
    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()
    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()
    override fun hasStableIds() = false
    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View =
        text(convertView, parent, android.R.layout.simple_expandable_list_item_1, group(groupPosition).title)
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View =
        text(convertView, parent, android.R.layout.simple_list_item_1, group(groupPosition).entries[childPosition])

    /**
     * Reuses convertView when given and writes the value into its text1 TextView, an id both
     * platform layouts used here share.
     */
    private fun text(convertView: View?, parent: ViewGroup?, layout: Int, value: String): View {
        val view = convertView ?: inflater.inflate(layout, parent, false)
        (view.findViewById<View>(android.R.id.text1) as TextView).text = value
        return view
    }
}

/** Rows of key and value. */
class SortedMapAdapter(private val inflater: LayoutInflater, private val entries: SortedMap<*, *>) :
    RecyclerView.Adapter<SortedMapAdapter.Holder>() {
    /**
     * Keys are copied once, in the map's sort order, so rows follow that order. Keys added to the
     * map later are not shown, while values are still read live from the map at bind time.
     */
    private val keys = entries.keys.toList()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = keys.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false))
    /**
     * Binds the key to text1 and its value to text2 through toString, so a missing or null value
     * shows "null".
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        (holder.itemView.findViewById<View>(android.R.id.text1) as TextView).text = keys[position].toString()
        (holder.itemView.findViewById<View>(android.R.id.text2) as TextView).text = entries[keys[position]].toString()
    }
}

/** Tells where the export was written (args "furi", and "cPath" beside a content uri). */
class ExportResultDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val uri = args.getParcelable<Uri>("furi")
        // Prefers the cPath string, then the uri's path, then the whole uri. With no furi argument
        // and no cPath, the message reads "null".
        return AlertDialog.Builder(requireContext())
            .setMessage(args.getString("cPath") ?: uri?.path ?: uri.toString())
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
