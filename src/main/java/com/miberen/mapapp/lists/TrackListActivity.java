/*
 * Lists tracks through a lazily created view model and adds track actions to the shared list base
 * activity. The sort order is restored in onCreate and saved in onPause, and the list is reloaded
 * on each resume. Moving to a folder sets the parent id on each selected track and writes them in
 * one database transaction. Sharing hands the selected ids to TrackViewer, and editing opens
 * EditTrackActivity.
 */
package com.miberen.mapapp.lists;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.miberen.mallorca.R;
import com.miberen.mapapp.EditTrackActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import unnamed.ListBaseActivity;
import unnamed.ObserverAdapter;
import kotlin.collections.CollectionsKt;
import unnamed.TrackListViewModel;
import unnamed.TrackRepositoryProvider;
import unnamed.ListHelper;
import unnamed.SortOrder;
import kotlin.collections.ArraysKt;
import androidx.lifecycle.ViewModelLazy;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Track4;
import kotlin.jvm.internal.Reflection;
import unnamed.TrackViewer;
import unnamed.WaypointObserver;
import unnamed.ActivityViewModelLambda;

public final class TrackListActivity extends ListBaseActivity {

    public final ViewModelLazy viewModel$delegate;

    public final int listType;

    public TrackListActivity() {
        super();
        ActivityViewModelLambda extrasProducer = new ActivityViewModelLambda(this, 0);
        this.viewModel$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(TrackListViewModel.class),
                new ActivityViewModelLambda(this, 1), extrasProducer, new ActivityViewModelLambda(this, 2));
        // List type 2 identifies this list to the base activity.
        this.listType = 2;
    }

    public final TrackListViewModel getViewModel() {
        // Returns current value of the viewModel property.
        return (TrackListViewModel) viewModel$delegate.getValue();
    }

    @Override
    public final void onMoveToFolder(long folderId) {
        TrackListViewModel i = getViewModel();
        TrackRepositoryProvider trackDao = i.store;
        HashSet selectedIds = i.selectedIds;
        // With an empty selection nothing is loaded, and the selection is left as it is.
        if (selectedIds.isEmpty()) {
            return;
        }
        ArrayList<Track4> tracks = trackDao.getTracks(
                ArraysKt.toList(
                        CollectionsKt.toLongArray(selectedIds)
                )
        );
        if (tracks != null) {
            Iterator itemIterator = tracks.iterator();

            while (true) {
                if (!itemIterator.hasNext()) {
                    break;
                }
                Object item = itemIterator.next();
                ((Track4) item).parentId = folderId;
            }
            // All updates share one transaction on the store's database, so they are committed
            // together at endTransaction.
            SQLiteDatabase db = trackDao.database;
            db.beginTransaction();
            try {
                // A failed update is skipped; the transaction is still committed
                try {
                    // The catch sits outside the loop, so an exception stops the loop; tracks
                    // after the failing one keep their old parent in the database, while those
                    // before it are committed.
                    Iterator it = tracks.iterator();

                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Track4 track = (Track4) it.next();
                        trackDao.updateTrack(track);
                    }
                } catch (Exception e) {
                }
                // Success is marked after the catch, so the transaction commits even when the loop
                // was cut short.
                db.setTransactionSuccessful();
            } finally {
                // endTransaction in finally closes the transaction even if
                // setTransactionSuccessful was not reached.
                db.endTransaction();
            }

            // The list is reloaded only when tracks were found; clearSelection below runs either
            // way.
            i.reload();
        }
        i.clearSelection();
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
        // Uses the same key that onPause writes; null keeps the current order.
        SortOrder order = getSortOrder("trackListSortOrder");
        if (order != null) {
            getViewModel().setSortOrder(order);
        }
        // Observer adapters use tag 7 for this list; index 0 is registered on the items and index
        // 1 on the selection info.
        getViewModel().items.observe(this, new ObserverAdapter(new WaypointObserver(this, 0), 7));
        getViewModel().selectionInfo.observe(this, new ObserverAdapter(new WaypointObserver(this, 1), 7));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        menu.getClass();
        super.onCreateOptionsMenu(
                menu
        );
        Menu subMenuOrderBy = this.subMenuOrderBy;
        // super.onCreateOptionsMenu must have set subMenuOrderBy; otherwise this throws.
        if (subMenuOrderBy == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subMenuOrderBy");
            throw null;
        }
        subMenuOrderBy.add(0, 135, 0, R.string.length);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        item.getClass();

        // 135 is the length entry added in onCreateOptionsMenu.
        if (item.getItemId() == 135) {
            getViewModel().setSortOrder(
                    SortOrder.TrackLength
            );
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        SharedPreferences prefs = getPreferences(0);
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            // Stores the enum ordinal, which getSortOrder reads back under the same key.
            editor.putInt(
                    "trackListSortOrder",
                    getViewModel().sortOrder.ordinal()
            );
            editor.apply();
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        menu.getClass();
        // findItem(133) must find an item, as it is used without a null check; the item is shown
        // only when a folder list is loaded.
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
    public final void shareSelected() {
        // An empty selection is passed on as an empty array; the third argument true goes to
        // TrackViewer unchanged.
        long[] itemIds = CollectionsKt.toLongArray(getViewModel().selectedIds);
        TrackViewer.showTracks(this, itemIds, true);
    }

    @Override
    public final void editItem(long objId) {
        Intent intent = new Intent(this, EditTrackActivity.class);
        // The track id travels as the extra trackId.
        intent.putExtra("trackId", objId);
        startActivity(intent);
    }

    public static final int NO_FLAGS = 0;
}
