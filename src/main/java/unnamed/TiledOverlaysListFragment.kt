/*
 * An expandable list tab that offers tiled overlays from LayerManager and checks the row of the
 * overlay the map currently shows. createAdapter loads layers and entries, limited to the same
 * projection when a map view exists without tilt view. It groups them with buildGroups and hands
 * them to MapsListAdapter, returning null once the activity is finishing or destroyed. A child
 * click passes the chosen MapInfo to the map host, resyncs the check mark and unchecks the
 * previously selected row. syncSelection also asks a ParentSelectionListener parent to refresh.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListAdapter
import android.widget.ExpandableListView
import com.miberen.mallorca.R
import manager.LayerManager
import unnamed.AppGlobals
import unnamed.MapInfo
import unnamed.MapsListAdapter

/**
 * Fragment implementation to display different options for alternate
 * overlays (that use the same projection).
 *
 */
open class TiledOverlaysListFragment : ExpandableTabFragment("mtd.col.groups.tab1", "mtd.lst.pos.tab1") {
    /**
     * List position of the checked overlay row, or -1 when none is known; it is kept so the row
     * can be unchecked once the overlay is gone.
     */
    private var checkedPosition: Int = -1

    override fun refresh() {
        reloadList()
    }

    override fun syncSelection() {
        val mapView = mapHost?.mapView

        if (mapView != null) {
            val overlay = mapView.tiledOverlay
            if (overlay != null) {
                val op = overlay.layerId
                val groupIdx = groupInfo
                val idx = findPosition(op, groupIdx)
                // A result of -1 from findPosition leaves the checks untouched.
                if (idx != -1) {
                    val groupPos = expandableList.isGroupExpanded(groupIdx.groupPosition)
                    // The row is checked only while its group is expanded.
                    if (groupPos) {
                        checkedPosition = idx
                        expandableList.setItemChecked(checkedPosition, true)
                    }
                }

            } else if (checkedPosition != -1) {
                // No overlay is on the map, so the last checked row is cleared; checkedPosition
                // itself keeps its old value.
                expandableList.setItemChecked(checkedPosition, false)
            }
        }

        val parent = parentFragment
        if (parent != null && parent is ParentSelectionListener) {
            (parent as ParentSelectionListener).refreshSelection()
        }
    }

    override fun createAdapter(context: Context, inflater: LayoutInflater): ExpandableListAdapter? {
        val activity = activity
        // no adapter once the activity is gone or going
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return null
        }

        val mapView = mapHost?.mapView
        // Projection filtering applies only when a map view exists and tilt view is off; without a
        // map view, no filtering is requested.
        val showOnlyOnSameProjection = mapView != null && !mapView.isTiltViewEnabled
        val repo = LayerManager.getInstance(context)

        val items = repo.load(showOnlyOnSameProjection)
        // The current base layer id is passed to loadEntries, and it is null when there is no map
        // view or no tiled layer.
        val lid = mapView?.tiledMapLayer?.layerId
        val overlays = repo.loadEntries(showOnlyOnSameProjection, true, lid)

        val sectionTitle = context.getString(R.string.tiled_overlays)
        val overlayChildGroups = buildGroups(sectionTitle, items, overlays)

        val app = activity.application
        // The license check repeats on each adapter build until it succeeds once; the adapter then
        // receives the flag as true.
        if (!AppGlobals.initialized) {
            val applicationContext = app.applicationContext
            if (LicenseUtils.checkLicense(applicationContext, app, applicationContext)) {
                AppGlobals.initialized = true
            }
        }

        return MapsListAdapter(context, inflater, overlayChildGroups, AppGlobals.initialized)
    }

    override fun onChildClick(parent: ExpandableListView, v: View, groupPosition: Int, childPosition: Int, id: Long): Boolean {
        val adapter = adapter as ExpandableListAdapter?
        val overlayChild = adapter?.getChild(groupPosition, childPosition) as MapInfo? ?: return false

        // The previous selection is read before onOverlaySelected changes it, so its row can be
        // unchecked afterwards.
        val checkedItemPosition = mapHost?.selectedId ?: -1L

        mapHost?.onOverlaySelected(overlayChild)
        syncSelection()

        if (checkedItemPosition != -1L) {
            expandableList.setItemChecked(findPosition(checkedItemPosition, groupInfo), false)
        }
        return true
    }

    /**
     * Adds an additional info text to the empty view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result = super.onCreateView(inflater, container, savedInstanceState)

        // tvEmpty belongs to the view built by super.onCreateView, so the text can only be set
        // after that call.
        tvEmpty.setText(R.string.no_overlays_matching_baselayer_projection)

        return result
    }
}
