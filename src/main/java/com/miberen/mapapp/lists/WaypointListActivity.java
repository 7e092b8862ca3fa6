/*
 * Lists waypoints and folders through a lazily created view model, with menu entries to add a
 * waypoint from coordinates and to select all. The sort order is restored in onCreate and saved in
 * onPause, and the list is reloaded on resume. Selection is kept in two sets, selectedIds for
 * waypoints and selectedFolderIds for folders: select-all fills both and delete removes their
 * union, while sharing and moving to a folder use only selectedIds.
 */
package com.miberen.mapapp.lists;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.miberen.mallorca.R;
import com.miberen.mapapp.AddWaypointFromCoordinatesActivity;
import com.miberen.mapapp.EditWaypointActivity;
import com.miberen.mapapp.InitializerFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import unnamed.WaypointObserver;
import unnamed.ObserverAdapter;
import unnamed.ListBaseActivity;
import unnamed.ActivityViewModelLambda;
import kotlin.collections.CollectionsKt;
import unnamed.ListHelper;
import unnamed.SortOrder;
import unnamed.WaypointViewModel;
import androidx.lifecycle.ViewModelLazy;
import unnamed.WaypointStore;
import unnamed.RouteBase;
import unnamed.Waypoint;
import kotlin.jvm.internal.Reflection;

public final class WaypointListActivity extends ListBaseActivity {

    public final ViewModelLazy viewModel;

    public WaypointListActivity() {
        super();

        ActivityViewModelLambda extrasProducer = new ActivityViewModelLambda(this, 0);
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(WaypointViewModel.class),
                new ActivityViewModelLambda(this, 1), extrasProducer, new ActivityViewModelLambda(this, 2));
    }

    /**
     * Returns the `ViewModel` instance, which is a lazy initialization of the `viewModel` property with a factory.
     *
     * @return The `ViewModel` instance.
     */
    public final WaypointViewModel getViewModel() {
        // Returns current value of the viewModel property.
        return (WaypointViewModel) viewModel.getValue();
    }

    @Override
    public final void onMoveToFolder(long destFolderId) {
        WaypointViewModel w = getViewModel();
        WaypointStore wpStore = w.store;
        HashSet selectedIds = (HashSet) w.selectedIds;
        // An empty selection returns at once, before clearSelection.
        if (selectedIds.isEmpty()) {
            return;
        }
        // Selected folders are not in selectedIds, so they are not moved.
        ArrayList waypoints = wpStore.getByIds(
                CollectionsKt.toLongArray(selectedIds)
        );
        if (waypoints != null) {
            Iterator it = waypoints.iterator();
            // These getClass calls only throw on null.
            it.getClass();
            while (it.hasNext()) {
                Object element = it.next();
                element.getClass();
                ((Waypoint) element).parentId = destFolderId;
            }
            // All changed waypoints are written in one updateAll call before the list is reloaded.
            wpStore.updateAll(waypoints);
            w.reload();
        }
        w.clearSelection();
    }

    @Override
    public final int getListType() {
        // 0 is this list's type for the base activity.
        return 0;
    }

    @Override
    public final ListHelper getListHelper() {
        return getViewModel();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the order that onPause saved under wpListSortOrder; null keeps the current order.
        SortOrder order = getSortOrder("wpListSortOrder");
        if (order != null) {
            getViewModel().setSortOrder(order);
        }
        // Adapter tag 8 is used for this list; index 0 observes the items and index 1 the
        // selection info.
        getViewModel().items.observe(this, new ObserverAdapter(new WaypointObserver(this, 0), 8));
        getViewModel().selectionInfo.observe(this, new ObserverAdapter(new WaypointObserver(this, 1), 8));
    }

    @Override // android.app.Activity
    public final boolean onCreateOptionsMenu(Menu menu) {
        menu.getClass();
        // Item 100 is shown in the action bar when there is room (showAsAction 1) and opens
        // AddWaypointFromCoordinatesActivity.
        MenuItem addWP = menu.add(0, 100, 1, R.string.add_waypoint);
        addWP.setIcon(R.drawable.jk_tb_add_waypoint_vector_daynight);
        addWP.setShowAsAction(1);
        // Item 101, select all, stays in the overflow (showAsAction 0); onPrepareOptionsMenu sets
        // whether it is visible.
        menu.add(0, 101, 6, R.string.select_all).setShowAsAction(0);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override // android.app.Activity
    public final boolean onOptionsItemSelected(MenuItem item) {
        item.getClass();
        long folderId;
        int itemId = item.getItemId();
        if (itemId != 100) {
            if (itemId == 101) {
                WaypointViewModel viewModel = getViewModel();

                HashSet selectedIds = (HashSet) viewModel.selectedIds;
                // Nothing happens while the item list has not been loaded.
                ArrayList waypoints = (ArrayList) viewModel.items.getValue();
                if (waypoints != null) {
                    // Selects all folders and all waypoints outside of a folder
                    HashSet<Long> waypointsToSelect = new HashSet<>();
                    Iterator it = waypoints.iterator();
                    it.getClass();
                    while (it.hasNext()) {
                        Object element = it.next();
                        element.getClass();
                        RouteBase wp = (Waypoint) element;
                        // For example, items folder 7, waypoint 3 with parent -1 and waypoint 9
                        // with parent 7 give selectedFolderIds {7}, selectedIds {3} and
                        // lastSelectedIds {7, 3}; waypoint 9 stays unselected because it is inside
                        // a folder.
                        if (wp.isFolder) {
                            viewModel.selectedFolderIds.add(wp.id);
                            waypointsToSelect.add(wp.id);
                        } else if (wp.parentId == -1) {
                            selectedIds.add(wp.id);
                            waypointsToSelect.add(wp.id);
                        }
                    }
                    // lastSelectedIds is replaced only when something was found; the count in
                    // selectionInfo comes from selectedIds alone, so folders are not counted (1 in
                    // the example).
                    if (!waypointsToSelect.isEmpty()) {
                        viewModel.lastSelectedIds = waypointsToSelect;
                        viewModel.selectionInfo.setValue(viewModel.selectionInfoFor(selectedIds.size()));
                        viewModel.reload();
                    }
                }
                return true;
            }
            // Other ids, including the base class's items, go to super.
            return super.onOptionsItemSelected(item);
        } else {
            Intent fromCoordIntent = new Intent(this, AddWaypointFromCoordinatesActivity.class);
            // When a folder is open, its id is sent as folderId; at top level the extra is absent.
            RouteBase folder = getViewModel().currentFolder;
            if (folder != null) {
                folderId = folder.id;
                fromCoordIntent.putExtra("folderId", folderId);
            }
            // The scene transition bundle animates the switch to the new activity.
            startActivity(fromCoordIntent,
                          ActivityOptions.makeSceneTransitionAnimation(this)
                                  .toBundle());
            return true;
        }
    }

    @Override // android.app.Activity
    public final void onPause() {
        super.onPause();
        SharedPreferences prefs = getPreferences(0);
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            editor.putInt("wpListSortOrder", getViewModel().sortOrder.ordinal());
            editor.apply();
        }
    }

    @Override // android.app.Activity
    public final boolean onPrepareOptionsMenu(Menu menu) {
        menu.getClass();
        // Move to folder (item 133) is shown only while a folder list exists.
        menu.findItem(133).setVisible(getViewModel().folderList != null);
        ArrayList waypoints = (ArrayList) getViewModel().items.getValue();
        // Select all is hidden while the items are null or empty.
        menu.findItem(101).setVisible(waypoints != null ? !waypoints.isEmpty() : false);
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override // android.app.Activity
    public final void onResume() {
        super.onResume();
        getViewModel().reload();
    }

    @Override
    public final void shareSelected() {
        HashSet<Long> selectedIds = getViewModel().selectedIds;
        // An empty selection starts nothing.
        if (!selectedIds.isEmpty()) {
            Intent shareIntent = new Intent(this, InitializerFactory.get(this).getMapActivityClass());
            shareIntent.setAction(Intent.ACTION_VIEW);
            shareIntent.putExtra(
                    "com.miberen.view.what",
                    "com.miberen.view.wpoints_ids"
            );
            shareIntent.putExtra("wps_ids", CollectionsKt.toLongArray(selectedIds));
            startActivity(shareIntent);
        }
    }

    @Override
    public final void deleteSelected() {
        WaypointViewModel w = getViewModel();
        // A copy is taken so that adding folder ids leaves selectedIds unchanged; waypoints {3}
        // and folders {7} delete {3, 7}.
        HashSet<Long> ids = new HashSet<>(w.selectedIds);
        ids.addAll(w.selectedFolderIds);
        w.store.deleteWaypoints(CollectionsKt.toLongArray(ids));
        // The list is not reloaded here; the selection is cleared after the delete call returns.
        w.clearSelection();
    }

    @Override
    public final void editItem(long objId) {
        Intent intent = new Intent(this, EditWaypointActivity.class);
        // The waypoint id travels as the extra wpId.
        intent.putExtra("wpId", objId);
        startActivity(intent);
    }

    public static final int NO_FLAGS = 0;
}
