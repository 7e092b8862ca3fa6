/*
 * Lists routes through a view model that holds the items, selection, sort order and folder list,
 * and adds route actions on top of the shared list base activity. The sort order is read in
 * onCreate and written back in onPause under the same key, and the list is reloaded on each
 * onResume. Editing opens a text dialog with request code 4, whose result returns through
 * onTextEntryResult; other dialogs report through onDialogAction, and both hand their work to
 * coroutines in the view model's scope. Moving to a folder rewrites the parent ids of the selected
 * routes and clears the selection.
 */
package com.miberen.mapapp.lists;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.miberen.mallorca.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import unnamed.ListBaseActivity;
import unnamed.ListActionHandler;
import unnamed.ObserverAdapter;
import kotlin.collections.CollectionsKt;
import unnamed.RouteDatabase;
import unnamed.ListHelper;
import unnamed.SortOrder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.ViewModelLazy;
import com.miberen.mapapp.InitializerFactory;
import kotlin.jvm.internal.Reflection;
import kotlin.collections.ArraysKt;
import unnamed.Route;
import unnamed.RouteViewModel;
import unnamed.DialogShowHelper;
import unnamed.RouteRenameTask;
import unnamed.WaypointObserver;
import unnamed.ActivityViewModelLambda;
import unnamed.RouteDialogActionTask;
import unnamed.EditDialogs;

public final class RouteListActivity extends ListBaseActivity implements
        ListActionHandler {

    /**
     * Lazy holder whose value is the RouteViewModel, created on first access.
     */
    public final ViewModelLazy viewModel;

    public final int listType;

    public RouteListActivity() {
        super();
        ActivityViewModelLambda extrasProducer = new ActivityViewModelLambda(this, 0);
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(RouteViewModel.class),
                new ActivityViewModelLambda(this, 1), extrasProducer, new ActivityViewModelLambda(this, 2));
        // List type 3 identifies this list to the base activity through getListType.
        this.listType = 3;
    }

    public final RouteViewModel getViewModel() {
        // Returns current value of the viewModel property.
        return (RouteViewModel) viewModel.getValue();
    }

    // Stores the two texts entered for the route given in the result.
    @Override
    public final void onTextEntryResult(int requestCode, String[] texts, Bundle result) {
        // Only request code 4, the one editItem passes to the edit dialog, is handled, and the
        // result must carry the route id; texts must hold at least two entries.
        if (requestCode == 4 && result.containsKey("ret.itemId")) {
            long routeId = result.getLong("ret.itemId");
            RouteViewModel viewModel = getViewModel();
            String key1 = texts[0];
            String key2 = texts[1];
            // getClass throws if either text is null, before any work is launched.
            key1.getClass();
            key2.getClass();
            // The rename runs as a coroutine in the view model's scope, so this method returns at
            // once.
            BuildersKt.launch(
                    viewModel.coroutineScope,
                    EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT,
                    new RouteRenameTask(viewModel, routeId, key1, key2, null, 8)
            );
        }
    }

    /**
     * Invoked after a dialog action.
     *
     * @param dialogId The id of the dialog that issued the callback.
     * @param actionId The dialog's action flag.
     * @param dialogExtras Extra data passed or created on confirming the dialog.
     */
    @Override
    public final void onDialogAction(int dialogId, boolean actionId, Bundle dialogExtras) {
        // A null extras bundle ends the call; a bundle without routeId gives 0 from getLong.
        if (dialogExtras != null) {
            long objId = dialogExtras.getLong("routeId");
            RouteViewModel viewModel = getViewModel();
            BuildersKt.launch(
                    viewModel.coroutineScope,
                    EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT,
                    new RouteDialogActionTask(viewModel, objId, actionId, null)
            );
        }
    }

    @Override
    public final void shareSelected() {
        // The selected ids go as a VIEW intent to the map activity class chosen by
        // InitializerFactory; SINGLE_TOP reuses that activity if it is already on top, and an
        // empty selection still sends an empty array.
        Intent shareIntent = new Intent(this,
                InitializerFactory.get(this).getMapActivityClass());
        shareIntent.setAction(Intent.ACTION_VIEW);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        shareIntent.putExtra("com.miberen.view.what",
                "com.miberen.view.route");
        shareIntent.putExtra("routeIds", CollectionsKt.toLongArray(getViewModel().selectedIds));
        startActivity(shareIntent);
    }

    @Override
    public final void editItem(long objId) {
        // findItem returns null for an id the view model does not hold, and then no dialog is
        // shown.
        final Route route = getViewModel().findItem(objId);
        if (route != null) {
            // Request code 4 here is the one onTextEntryResult checks, so the edited texts reach
            // the rename task.
            DialogShowHelper.show(
                    this,
                    EditDialogs.createEditDialog(this, route, 4, 0),
                    "dialog");
        }
    }

    @Override
    public final int getListType() {
        return listType;
    }

    @Override
    public final ListHelper getListHelper() {
        return getViewModel();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the order saved by onPause under the same key; null keeps the view model's
        // current order.
        SortOrder order = getSortOrder("routeListSortOrder");
        if (order != null)
            getViewModel().setSortOrder(order);
        // Both observers use adapter tag 5; WaypointObserver index 0 is registered on the items
        // and index 1 on the selection info.
        getViewModel().items.observe(this, new ObserverAdapter(new WaypointObserver(this, 0), 5));
        getViewModel().selectionInfo.observe(this, new ObserverAdapter(new WaypointObserver(this, 1), 5));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        menu.getClass();
        super.onCreateOptionsMenu(menu);
        // super.onCreateOptionsMenu is expected to set subMenuOrderBy; if it is still null, an
        // uninitialized-property exception is thrown.
        Menu subMenuOrderBy = this.subMenuOrderBy;
        if (subMenuOrderBy == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subMenuOrderBy");
            throw null;
        }
        // Item 135 adds sorting by length, which onOptionsItemSelected maps to
        // SortOrder.RouteLength.
        subMenuOrderBy.add(0, 135, 0, R.string.length);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        item.getClass();
        if (item.getItemId() == 135) {
            getViewModel().setSortOrder(
                    SortOrder.RouteLength
            );
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            // Only the ordinal is stored, so getSortOrder must map it back with the same enum
            // order.
            editor.putInt("routeListSortOrder",getViewModel().sortOrder.ordinal());
            editor.apply();
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        menu.getClass();
        // Item 133 must exist in the menu built by the base class, since findItem's result is used
        // without a null check; it is shown only while a folder list exists.
        MenuItem miMoveToFolder = menu.findItem(133);
        miMoveToFolder.setVisible(
                getViewModel().folderList != null
        );
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        getViewModel().reload();
    }

    @Override
    public final void onMoveToFolder(long destFolderId) {
        RouteViewModel m = getViewModel();
        RouteDatabase routeStore = m.store;
        HashSet<Long> selectedIds = m.selectedIds;
        // With nothing selected, the method returns before clearSelection.
        if (selectedIds.isEmpty()) {
            return;
        }
        ArrayList<Route> routes = routeStore.getRoutesByIds(
                ArraysKt.toList(
                        CollectionsKt.toLongArray(selectedIds)
                )
        );
        // A null result skips the update and the reload, but the selection is still cleared below.
        if (routes != null) {
            Iterator<Route> it = routes.iterator();
            while (it.hasNext()) {
                it.next().parentId = destFolderId;
            }
            routeStore.updateParents(routes);
            m.reload();
        }
        m.clearSelection();
    }

    public static final int NO_FLAGS = 0;
}
