package unnamed

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModel
import androidx.viewpager.widget.PagerTabStrip
import androidx.viewpager.widget.ViewPager
import com.miberen.mapapp.DataSource
import com.miberen.mapapp.wizard.AddWMSLayerFragmentActivity2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.w3c.dom.Element
import java.io.InputStream
import javax.xml.parsers.DocumentBuilderFactory

/** What the app reads from a WMS GetCapabilities document. */
class WmsCapabilities(
    val version: String,
    val title: String?,
    val getMapUrl: String?,
    /** layer name → title */
    val layers: List<Pair<String, String>>,
    val formats: List<String>,
    val crs: List<String>
) {
    fun toJson(): String = JSONObject().put("Title", title).put("WMS version", version).put("GetMapUrl", getMapUrl)
        .put("Layers", layers.size).put("Formats", formats.joinToString()).toString()

    companion object {
        @JvmStatic
        fun parse(input: InputStream): WmsCapabilities {
            val f = DocumentBuilderFactory.newInstance()
            f.isNamespaceAware = true
            val root = f.newDocumentBuilder().parse(input).documentElement
            fun all(e: Element, name: String): List<Element> {
                val n = e.getElementsByTagNameNS("*", name)
                return (0 until n.length).map { n.item(it) as Element }
            }
            fun text(e: Element, name: String): String? =
                (0 until e.childNodes.length).map { e.childNodes.item(it) }
                    .firstOrNull { it is Element && it.localName == name }?.textContent?.trim()
            val getMap = all(root, "GetMap").firstOrNull()
            val url = getMap?.let { all(it, "OnlineResource").firstOrNull()?.getAttributeNS("http://www.w3.org/1999/xlink", "href") }
            val layers = all(root, "Layer").mapNotNull { l -> text(l, "Name")?.let { it to (text(l, "Title") ?: it) } }
            val formats = getMap?.let { all(it, "Format").map { it.textContent.trim() } } ?: emptyList()
            val crs = (all(root, "CRS") + all(root, "SRS")).map { it.textContent.trim() }.distinct()
            val service = all(root, "Service").firstOrNull()
            return WmsCapabilities(root.getAttribute("version"), service?.let { text(it, "Title") }, url, layers, formats, crs)
        }
    }
}

/** A WMS server and its capabilities once read. */
class WmsService(val url: String) {
    var capabilities: WmsCapabilities? = null

    fun getMapUrl(): String? = capabilities?.getMapUrl ?: url

    /** Reads the capabilities (through the tile-server setting); false when the server gives none. */
    fun load(): Boolean {
        val sep = if (url.contains('?')) "&" else "?"
        // a catalogue's address is already the GetCapabilities request
        val request = if (url.contains("request=getcapabilities", true)) url else "$url${sep}SERVICE=WMS&REQUEST=GetCapabilities"
        val bytes = TileCacheManager.instance.download(TileServerAddress.resolve(request))
            ?: return false
        capabilities = WmsCapabilities.parse(bytes.inputStream())
        return true
    }
}

/** The WMS screen's state, shared by its tabs. */
class WmsInfoViewModel : ViewModel() {
    val dataSource = DataSource()
    var service: WmsService? = null
    val serverInfo: WmsCapabilities?
        get() = service?.capabilities
}

/** A fragment of tabs in a view pager; the subclass gives the pages. */
abstract class BaseTabFragment<A : TabPagerAdapter> : Fragment() {
    lateinit var pagerAdapter: A
    lateinit var viewPager: ViewPager

    abstract fun createAdapter(b: BaseTabFragment<*>): A

    abstract fun getDataSource(): DataSource

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewPager = ViewPager(requireContext()).apply { id = View.generateViewId() }
        // the page titles above the pages; a title's tap opens its page
        viewPager.addView(PagerTabStrip(requireContext()),
            ViewPager.LayoutParams().apply { height = ViewGroup.LayoutParams.WRAP_CONTENT; gravity = Gravity.TOP })
        pagerAdapter = createAdapter(this)
        viewPager.adapter = pagerAdapter
        // the options menu shows what the current page offers
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = requireActivity().invalidateOptionsMenu()
        })
        return viewPager
    }
}

/** Pages of a [BaseTabFragment], made once each. */
abstract class TabPagerAdapter(fragment: Fragment, private val count: Int) :
    FragmentPagerAdapter(fragment.childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val pages = arrayOfNulls<Fragment>(count)

    abstract fun createPage(position: Int): Fragment

    override fun getCount(): Int = count

    override fun getItem(position: Int): Fragment = createPage(position).also { pages[position] = it }

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        (super.instantiateItem(container, position) as Fragment).also { pages[position] = it }

    fun getFragmentAt(position: Int): Fragment? = pages[position]
}

/** The WMS tabs: the server's layers, its formats and CRS, the current settings and the server. */
class WmsInfoAdapter(b: BaseTabFragment<*>) : TabPagerAdapter(b, 4) {
    override fun createPage(position: Int): Fragment =
        if (position == 2) WmsServerFragment() else WmsListFragment().apply { arguments = Bundle().apply { putInt("page", position) } }

    override fun getPageTitle(position: Int): CharSequence = arrayOf("Layers", "Formats", "Settings", "Server")[position]
}

/** A tab listing what the server offers: its layers (page 0), formats and CRS (1), or its description (3). */
class WmsListFragment : Fragment() {
    private val viewModel by activityViewModels<WmsInfoViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val caps = viewModel.serverInfo
        val lines = when (requireArguments().getInt("page")) {
            0 -> caps?.layers?.map { "${it.second} (${it.first})" }
            1 -> caps?.let { it.formats + it.crs }
            else -> caps?.let { c -> JSONObject(c.toJson()).let { j -> j.keys().asSequence().map { "$it: ${j.get(it)}" }.toList() } }
        } ?: emptyList()
        return ListView(requireContext()).apply { adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, lines) }
    }
}

/** Where the WMS map is looked at. */
class MapControl(var mapTargetPosition: GeoPoint)

/**
 * The current settings of the WMS layer being made: layers, image format and CRS. Before a server
 * is loaded, the servers of the WMS catalogue instead: a pick loads that server.
 */
class WmsServerFragment : Fragment() {
    private val viewModel by activityViewModels<WmsInfoViewModel>()

    val mapControl = MapControl(BoundingBox.center(Constants.defaultPosition))

    /** The servers of the WMS catalogue, once loaded (BackgroundJob 13), listed by title. */
    var catalogue: List<WmsServerInfo> = emptyList()
        set(value) {
            field = value
            (view as? ListView)?.let { it.adapter = ArrayAdapter(it.context, android.R.layout.simple_list_item_1, value.map { s -> s.title }) }
        }

    companion object {
        /** The entry's text, or null when absent. */
        @JvmStatic
        fun readString(key: String, obj: JSONObject): String? = if (obj.isNull(key)) null else obj.getString(key)
    }

    fun getService(): WmsService = viewModel.service!!

    /** The layers chosen: the server's first one. */
    val currentLayersDirect: String?
        get() = getService().capabilities?.layers?.firstOrNull()?.first

    val imageFormat: String?
        get() = getService().capabilities?.formats?.firstOrNull()

    val crs: String?
        get() = getService().capabilities?.crs?.firstOrNull { it == "EPSG:3857" } ?: getService().capabilities?.crs?.firstOrNull()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext()).apply {
            if (viewModel.service != null) {
                adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, listOfNotNull(currentLayersDirect, imageFormat, crs))
            } else {
                lifecycleScope.launch(Dispatchers.IO) { BackgroundJob(this@WmsServerFragment, null, 13).invoke(this) }
                setOnItemClickListener { _, _, position, _ ->
                    catalogue[position].gcUrl?.let { (requireActivity() as AddWMSLayerFragmentActivity2).open(it) }
                }
            }
        }
}

/** Suggested layers of the server, to start the settings from. */
class WmsSuggestionsFragment : DialogFragment() {
    private val viewModel by activityViewModels<WmsInfoViewModel>()

    override fun onCreateDialog(savedInstanceState: Bundle?) = AlertDialog.Builder(requireContext())
        .setTitle(com.miberen.mallorca.R.string.suggestions)
        .setItems(viewModel.serverInfo?.layers?.map { it.second }?.toTypedArray() ?: emptyArray(), null)
        .create()
}

/** A dialog of label/value rows (arguments "labels" and "values"). */
class KeyValueDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        val labels = requireArguments().getStringArrayList("labels") ?: arrayListOf()
        val values = requireArguments().getStringArrayList("values") ?: arrayListOf()
        return AlertDialog.Builder(requireContext())
            .setItems(labels.indices.map { "${labels[it]}: ${values[it]}" }.toTypedArray(), null)
            .create()
    }
}

/** Map positions as points. */
object GeoPointUtils {
    @JvmStatic
    fun fromMapPosition(position: GeoPoint): GeoPoint = position
}
