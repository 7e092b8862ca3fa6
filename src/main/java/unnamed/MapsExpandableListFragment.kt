package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListAdapter
import android.widget.ExpandableListView
import com.miberen.mallorca.R
import java.util.ArrayList
import manager.LayerManager

open class MapsExpandableListFragment :
    ExpandableTabFragment("mtd.col.groups.tab0", "mtd.lst.pos.tab0") {

    /**
     * Restore the current selection in the list view.
     */
    final override fun restoreSelection() {
        val map = mapHost?.currentMapId()

        val selectedMapPos = findPosition(map, mapsGroup)
        // Nothing is checked when the current map is not in the maps group.
        if (selectedMapPos == -1) {
            return
        }

        val listView = listView()

        // Items are checked only while the maps group is expanded.
        if (listView.isGroupExpanded(mapsGroup.groupPosition)) listView.setItemChecked(selectedMapPos, true)
    }

    /**
     * The factory method to create the adapter.
     *
     * @param context A given context.
     * @param inflater The `LayoutInflater`
     *
     * @return The created adapter.
     */
    final override fun createAdapter(context: Context, inflater: LayoutInflater): ExpandableListAdapter? {
        // No adapter is built without an attached activity, or while it is finishing or destroyed.
        val act = activity ?: return null

        if (act.isFinishing || act.isDestroyed) return null

        // Overlays are excluded only when a map view exists and hides them. A missing map view
        // keeps them.
        val excludeOverlays = mapHost?.mapView?.showOverlays == false
        val gc = LayerManager.Companion.getInstance(context)

        var onlineMapList = gc.getMaps(excludeOverlays, false)
        val application = act.application
        // A positive license check is kept in AppGlobals.licensed, so later calls skip the check.
        val unlocked = if (AppGlobals.initialized) {
            true
        } else {
            val applicationContext = application.applicationContext
            val licensed = LicenseUtils.checkLicense(applicationContext, application, applicationContext)
            if (licensed) AppGlobals.initialized = true
            licensed
        }
        // without a license only the maps that are ready can be chosen
        if (!unlocked) {
            onlineMapList = ArrayList(onlineMapList.filter { it.status == MapStatus.Ok })
        }
        // Asset maps are not filtered by status, even without a license.
        val assetsMapList = gc.getMaps(excludeOverlays, true)
        val groups = createOverlayRoute(context.getString(R.string.maps), onlineMapList, assetsMapList)
        val application1 = act.application
        var liteMode = true
        // liteMode is true whenever the license is held. The check repeats only while it is still
        // not recorded.
        if (!AppGlobals.initialized) {
            val applicationContext = application1.applicationContext
            liteMode = LicenseUtils.checkLicense(applicationContext, application1, applicationContext)
            if (liteMode) AppGlobals.initialized = true
        }
        return MapsListAdapter(act, inflater, groups, liteMode)
    }

    /**
     * Callback method to be invoked when a child in this expandable list has been clicked.
     *
     * @param parent The `ExpandableListView` where the click happened
     * @param v The view within the expandable list/ListView that was clicked
     * @param groupPosition The group position that contains the child that
     * was clicked
     * @param childPosition The child position within the group
     * @param id The row id of the child for which previously
     * `getCombinedChildId(long, long)`
     * returns `id`
     * @return `true` if the click was handled
     */
    final override fun onChildClick(parent: ExpandableListView, v: View, groupPosition: Int, childPosition: Int, id: Long): Boolean {
        val item = adapter?.getChild(groupPosition, childPosition) as MapInfo
        val newMapId = item.id
        // With no host the current id is -1, so any click counts as a change.
        val currentMapId = mapHost?.currentMapId() ?: -1L
        return if (newMapId != currentMapId) {
            if (mapHost?.selectMap(item) == true) {
                // Checked states move to the new map only after selectMap succeeds.
                listView().setItemChecked(findPosition(newMapId, mapsGroup), true)
                listView().setItemChecked(findPosition(currentMapId, mapsGroup), false)
                val act = attachedActivity
                if (act != null) {
                    val root: ViewGroup = act.findViewById<ViewGroup>(android.R.id.content)!!
                    // The activity action runs 300 ms later on the content view's message queue.
                    root.postDelayed(DelayedActivityAction(act, 2), 300L)
                }
                true
            } else false
        } else false
    }
}
