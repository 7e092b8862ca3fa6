/*
 * Builds the add-map dialog as a scrolling, vertical stack of labeled groups, with one button for
 * each way of adding a map. Each option is gated by a capability value checked through
 * hasCapability, which consults the lazily created feature flags plus a fixed mask of capabilities
 * that are always granted. Entries are first gathered into MapCategory objects, a raster group and
 * then a vector group, each made only when one of its gating capabilities holds. Only then are
 * they turned into views, so the order of the lists is the order of the buttons on screen, and
 * every button gets an AddMapClickListener that carries its entry.
 */
package unnamed

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.fragment.app.DialogFragment

import com.miberen.mallorca.R
import com.miberen.mapapp.BrowseMapsforgeMapsFragmentActivity
import com.miberen.mapapp.ui.LabeledLinearLayout
import com.miberen.mapapp.wizard.AddTiledOnlineLayerFragmentActivity2
import com.miberen.mapapp.wizard.AddWMSLayerFragmentActivity2
import com.miberen.mapapp.wizard.JPCAddWMTSLayerWizardActivity

class AddMapDialogFragment : DialogFragment() {

    /**
     * The flags object is produced on the first access to value, which happens in hasCapability
     * and in the Mapsforge check during onCreateView.
     */
    private val featureFlags = lazy(AddMapDialogFragment1(this, 1))

    /**
     * True when the flags report cap as available or when cap shares a bit with 0x28929:
     * hasCapability(8) gives 0x28929 and 8 = 8, so it is true whatever the flags say, while
     * hasCapability(4) gives 0 and depends only on the flags.
     */
    private fun hasCapability(cap: Int): Boolean {
        // capabilities within this mask are always granted
        return featureFlags.value.isAvailable(requireContext(), cap) || ((0x28929 and cap) > 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // dialog is null when the fragment is not shown as a dialog, and then no title is set.
        dialog?.setTitle(R.string.add_map)

        val ctx = requireContext()
        val activity = requireActivity()

        val layout = ScrollView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val innerLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layout.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        val pad = resources.getDimensionPixelSize(R.dimen.dp24)

        val catList = mutableListOf<MapCategory>()

        val appSpecifics = com.miberen.mapapp.InitializerFactory.get(activity)

        val hasRasterLocalMapCap = hasCapability(4)
        val hasVectorLocalMapCap = hasCapability(16)
        val hasOnlineRasterLayerWizardCap = hasCapability(1)
        val hasWMSLayerWizardCap = hasCapability(8)
        val hasLocalRasterLayerWizardCap = hasCapability(1024)
        val hasLocalVectorLayerWizardCap = hasCapability(2)
        val hasLocalGeotiffLayerWizards = hasCapability(4096)
        val hasLocalGeotiffLayerWizard = hasCapability(16384)
        val hasOziMapLayerWizard = hasCapability(64)
        val hasMbtilesLayerWizard = hasCapability(2048)
        // This bypasses hasCapability, so the always-granted mask does not apply; it needs the
        // flag for 32 and a registered tile cache class for "tc.mpsfrg".
        val hasMapsforgeTileCache = featureFlags.value.isAvailable(requireContext(), 32) && appSpecifics.getTileCacheClass("tc.mpsfrg") != null
        val hasWMTSLayerWizardCap = hasCapability(131072)

        // Example: if the flags grant nothing and no Mapsforge class is registered, the masked
        // capabilities still produce one raster group with MBTiles, tile server, WMS and WMTS
        // buttons in that order, and no vector group.
        if (hasRasterLocalMapCap || hasLocalVectorLayerWizardCap || hasMbtilesLayerWizard || hasOziMapLayerWizard || hasLocalRasterLayerWizardCap || hasOnlineRasterLayerWizardCap) {
            val rasterCat = MapCategory(ctx.getString(R.string.raster)!!)
            val buttonList = rasterCat.entries
            if (hasRasterLocalMapCap) {
                buttonList.add(AddMapEntry(getString(R.string.add_local_map)!!, 4))
            }
            if (hasMbtilesLayerWizard) {
                buttonList.add(AddMapEntry("MBTiles", 2048).apply {
                    intent = AddMapAction(4716)
                })
            }
            if (hasOziMapLayerWizard) {
                buttonList.add(AddMapEntry(getString(R.string.add_ozi_map)!!, 64).apply {
                    intent = AddMapAction(4700)
                })
            }
            if (hasLocalGeotiffLayerWizards) {
                // Both branches add the same GeoPDF label under capability 4096; only the action
                // differs, 4717 up to VANILLA_ICE_CREAM and 4720 on later versions.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    buttonList.add(AddMapEntry(getString(R.string.format_name_geopdf)!!, 4096).apply {
                        intent = AddMapAction(4717)
                    })
                } else {
                    buttonList.add(AddMapEntry(getString(R.string.format_name_geopdf)!!, 4096).apply {
                        intent = AddMapAction(4720)
                    })
                }
            }
            if (hasLocalGeotiffLayerWizard) {
                buttonList.add(AddMapEntry(getString(R.string.format_name_gtiff)!!, 16384).apply {
                    intent = AddMapAction(4718)
                })
            }
            if (hasLocalRasterLayerWizardCap) {
                buttonList.add(AddMapEntry(getString(R.string.add_raster_map)!!, 1024).apply {
                    intent = AddMapAction(4711)
                })
            }
            if (hasOnlineRasterLayerWizardCap) {
                buttonList.add(AddMapEntry(getString(R.string.tile_server)!!, 1).apply {
                    intent = AddMapAction(AddTiledOnlineLayerFragmentActivity2::class)
                })
            }
            if (hasWMSLayerWizardCap) {
                buttonList.add(AddMapEntry(getString(R.string.add_wms_layer)!!, 8).apply {
                    intent = AddMapAction(AddWMSLayerFragmentActivity2::class)
                })
            }
            if (hasWMTSLayerWizardCap) {
                buttonList.add(AddMapEntry("Add WMTS Layer", 131072).apply {
                    intent = AddMapAction(JPCAddWMTSLayerWizardActivity::class)
                })
            }
            catList.add(rasterCat)
        }

        if (hasVectorLocalMapCap || hasMapsforgeTileCache) {
            val vectorCat = MapCategory("Vector Maps")
            val buttonList = vectorCat.entries

            // A single capability value, 32, backs two entries: adding a local Mapsforge file
            // through action 4712, and browsing through BrowseMapsforgeMapsFragmentActivity.
            if (hasMapsforgeTileCache) {
                buttonList.add(AddMapEntry(getString(R.string.add_mapsforge_map)!!, 32).apply {
                    intent = AddMapAction(4712)
                })
                buttonList.add(AddMapEntry(getString(R.string.download_mapsforge_map)!!, 32).apply {
                    intent = AddMapAction(BrowseMapsforgeMapsFragmentActivity::class)
                })
            }

            if (hasVectorLocalMapCap) {
                buttonList.add(AddMapEntry(getString(R.string.add_garmin_map)!!, 16).apply {
                    intent = AddMapAction(4715)
                })
            }

            catList.add(vectorCat)
        }

        for (cat in catList) {
            val catLayout = LabeledLinearLayout(ctx, null).apply {
                orientation = LinearLayout.VERTICAL
                label = cat.label
                paintText.color = context.getColor(R.color.textColorPrimary_daynight)
                setPadding(pad, pad, pad, pad)
            }

            for (entry in cat.entries) {
                // The button is inflated with container only for its layout params and is not
                // attached, because catLayout adds it explicitly just after.
                val button = (inflater.inflate(R.layout.item_add_map_button, container, false) as Button).apply {
                    text = entry.label
                    // Each listener gets this fragment, its own entry, the host activity and
                    // context, and a trailing 0.
                    setOnClickListener(AddMapClickListener(this@AddMapDialogFragment, entry, activity, ctx, 0))
                }
                catLayout.addView(button, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }

            innerLayout.addView(catLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        return layout
    }
}
