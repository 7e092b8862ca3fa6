/*
 * Tabbed fragment for WMS information. It creates a WmsInfoAdapter, takes its data source from a
 * view model scoped to the activity, and adds an options menu. Item 1 opens a suggestions dialog.
 * Items 2 and 3 each fill a key/value dialog, from the server tab's current map settings or from
 * the view model's server info. onPrepareOptionsMenu shows item 1 only on pager page 0, item 2
 * only on page 2 and item 3 only on page 3.
 */
package unnamed

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.fragment.app.activityViewModels
import com.miberen.mallorca.R
import java.util.ArrayList
import org.json.JSONObject
import unnamed.DialogShowHelper
import unnamed.CoordinateFormatter
import com.miberen.mapapp.DataSource

class WmsInfoFragment : BaseTabFragment<WmsInfoAdapter>() {

    /**
     * Scoped to the activity, so the data source and server info are shared with the host and
     * survive this fragment's recreation.
     */
    private val viewModel by activityViewModels<WmsInfoViewModel>()

    override fun createAdapter(b: BaseTabFragment<*>): WmsInfoAdapter {
        return WmsInfoAdapter(b)
    }

    override fun getDataSource(): DataSource {
        return viewModel.dataSource
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment would not receive the options-menu callbacks below.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        // Adds group 0, id 1, order 0; id 1 is what onOptionsItemSelected and onPrepareOptionsMenu
        // match on.
        menu.add(0, 1, 0, R.string.suggestions)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            1 -> {
                DialogShowHelper.show(this, WmsSuggestionsFragment())
                return true
            }
            2 -> {
                // Page 2 must be a WmsServerFragment or the cast throws. Inside with, mapControl,
                // currentLayersDirect, imageFormat, crs and getService resolve on that fragment.
                val frag = pagerAdapter.getFragmentAt(2)
                with(frag as WmsServerFragment) {
                    val dlg = KeyValueDialogFragment()
                    val json = JSONObject()
                    val ctx = requireContext()
                    val mapCenter = GeoPointUtils.fromMapPosition(mapControl.mapTargetPosition)
                    val fmt = CoordinateFormatter.create(ctx)
                    json.put(
                        "Map Center",
                        CoordinateFormatter.formatPoint(fmt, mapCenter)
                    )

                    json.put("GetMapUrl", getService().getMapUrl())
                    json.put("Layers", currentLayersDirect)
                    json.put("ImageFormat", imageFormat)
                    json.put("CRS", crs)
                    val wsp = getService().capabilities
                    // Uses "1.3.0" when no capabilities are loaded or they carry no version.
                    val wmsVersion = wsp?.version ?: "1.3.0"
                    json.put("WMS version", wmsVersion)

                    val ll = mutableListOf<String>()
                    val lv = mutableListOf<String>()
                    // Labels and values are collected in the same loop, so each value stays at its
                    // label's index whatever order the JSON keys come in.
                    for (k in json.keys()) {
                        ll.add(k)
                        lv.add(json.get(k).toString())
                    }

                    val args = Bundle()
                    args.putStringArrayList("labels", ArrayList(ll))
                    args.putStringArrayList("values", ArrayList(lv))
                    dlg.arguments = args
                    DialogShowHelper.show(this@WmsInfoFragment, dlg)
                }
                return true
            }
            3 -> {
                // When no server info is loaded nothing is shown, but the click is still consumed.
                viewModel.serverInfo?.let { wms ->
                    val dlg = KeyValueDialogFragment()
                    val json = JSONObject(wms.toJson())
                    val ll = mutableListOf<String>()
                    val lv = mutableListOf<String>()
                    for (k in json.keys()) {
                        ll.add(k)
                        lv.add(json.get(k).toString())
                    }

                    val args = Bundle()
                    args.putStringArrayList("labels", ArrayList(ll))
                    args.putStringArrayList("values", ArrayList(lv))
                    dlg.arguments = args
                    DialogShowHelper.show(this@WmsInfoFragment, dlg)
                }
                return true
            }
        }
        // Any other id goes to the base class.
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(1)?.let { mi ->
            mi.isVisible = viewPager.currentItem == 0
        }

        menu.findItem(2)?.let { mi ->
            mi.isVisible = viewPager.currentItem == 2
        }

        menu.findItem(3)?.let { mi ->
            mi.isVisible = viewPager.currentItem == 3
        }
    }
}
