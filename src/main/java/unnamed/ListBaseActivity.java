/*
 * Shows the items of the open folder of a stored-items list in a plain ListView and drives the
 * ListHelper view model from clicks, long clicks, the options menu and Back. The subclass supplies
 * the list type, the helper and the actions for moving, sharing and editing. showItems renders a
 * given item list and showSelection sets the title. Sorting, toggling and opening folders go
 * through the helper, which reloads its items after each change. The menu is rebuilt after each
 * showItems and showSelection, so its entries follow the selection.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.miberen.mallorca.R;

import java.util.ArrayList;
import java.util.HashSet;

import kotlin.collections.CollectionsKt;

/**
 * Base of the waypoint, track and route lists: the items of the open folder in a list view,
 * sorting, selection (long click), moving the selection to a folder and showing it on the map.
 */
public abstract class ListBaseActivity extends AppCompatActivity {
    public ListView listView;
    public Menu subMenuOrderBy;
    /**
     * The items behind the rows, in row order; the click handlers index it by row position, so it
     * has to be replaced together with the adapter, as showItems does.
     */
    public ArrayList<? extends RouteBase> shownItems = new ArrayList<>();

    /**
     * Receives the folder id chosen in the move dialog, with -1 for the top level.
     */
    public abstract void onMoveToFolder(long folderId);

    /**
     * 0 means waypoints and 2 tracks; the title and deleteSelected treat any other value as
     * routes.
     */
    public abstract int getListType();

    public abstract ListHelper getListHelper();

    public abstract void shareSelected();

    public abstract void editItem(long objId);

    /** The sort order saved under this key, null when none is saved. */
    public SortOrder getSortOrder(String key) {
        // The ordinal is read as an int from the activity's private preferences, and -1 marks a
        // missing entry; an ordinal outside the enum's range also gives null.
        SharedPreferences prefs = getPreferences(0);
        int ordinal = prefs.getInt(key, -1);
        SortOrder[] orders = SortOrder.values();
        return ordinal >= 0 && ordinal < orders.length ? orders[ordinal] : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        // A click opens a folder, toggles an item while a selection exists, else edits it.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            RouteBase item = shownItems.get(position);
            ListHelper helper = getListHelper();
            // A folder row opens only at top level and with nothing selected; inside a folder it
            // is edited, and during a selection it is toggled like any item.
            if (item.isFolder && helper.currentFolder == null && helper.selectionInfo.getValue() == null) {
                helper.openFolder(item);
            } else if (helper.selectionInfo.getValue() != null) {
                helper.toggle(item);
            } else {
                editItem(item.id);
            }
        });
        // A long click starts or extends the selection, and returning true keeps the same touch
        // from also firing the click listener.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            getListHelper().toggle(shownItems.get(position));
            return true;
        });
    }

    public void showItems(ArrayList<? extends RouteBase> items) {
        // A null list is shown as empty, so the click handlers never index null.
        shownItems = items != null ? items : new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        for (RouteBase item : shownItems) {
            // Folders are put in brackets and checked items get a check mark in front, so a
            // checked folder named A shows as a check mark followed by [A].
            String label = item.isFolder ? "[" + item.name + "]" : item.name;
            labels.add(item.checked ? "\u2713 " + label : label);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        // Makes onPrepareOptionsMenu run again with the current selection.
        invalidateOptionsMenu();
    }

    /** The number of selected items, null when none. */
    public void showSelection(Integer count) {
        RouteBase folder = getListHelper().currentFolder;
        // The selection count comes first, then the open folder's name, then the list type's name;
        // with 3 items selected inside folder Hikes the title is 3.
        setTitle(count != null ? String.valueOf(count) : folder != null ? folder.name : getTitleText());
        invalidateOptionsMenu();
    }

    private CharSequence getTitleText() {
        int type = getListType();
        return getString(type == 0 ? R.string.waypoints : type == 2 ? R.string.tracks : R.string.routes);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Ids 130 to 136 are matched again in onPrepareOptionsMenu and onOptionsItemSelected, and
        // the third argument sets the order of the entries; setShowAsAction(0) keeps the entries
        // in the overflow menu.
        subMenuOrderBy = menu.addSubMenu(0, 130, 3, R.string.sort_by);
        subMenuOrderBy.add(0, 131, 0, R.string.name);
        subMenuOrderBy.add(0, 132, 0, R.string.date);
        menu.add(0, 133, 4, R.string.move_to_folder).setShowAsAction(0);
        menu.add(0, 134, 5, R.string.show_on_map).setShowAsAction(0);
        menu.add(0, 136, 7, R.string.delete).setShowAsAction(0);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Move, show on map and delete are visible only while the helper reports a selection.
        boolean selected = getListHelper().selectionInfo.getValue() != null;
        MenuItem move = menu.findItem(133);
        move.setVisible(move.isVisible() && selected);
        menu.findItem(134).setVisible(selected);
        menu.findItem(136).setVisible(selected);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ListHelper helper = getListHelper();
        switch (item.getItemId()) {
            case 131:
                helper.setSortOrder(SortOrder.Name);
                return true;
            case 132:
                helper.setSortOrder(SortOrder.Date);
                return true;
            case 133:
                ArrayList<RouteBase> folders = helper.folderList;
                // Dialog entry 0 is the top level, shown as /, and maps to -1; entry i+1 maps to
                // the id of folders[i], so picking the second entry moves the selection into the
                // first folder.
                String[] names = new String[folders.size() + 1];
                names[0] = "/";
                for (int i = 0; i < folders.size(); i++) {
                    names[i + 1] = folders.get(i).name;
                }
                new androidx.appcompat.app.AlertDialog.Builder(this)
                        .setTitle(R.string.move_to_folder)
                        .setItems(names, (d, which) -> onMoveToFolder(which == 0 ? -1 : folders.get(which - 1).id))
                        .show();
                return true;
            case 134:
                // Show on map is handed to the subclass's shareSelected.
                shareSelected();
                return true;
            case 136:
                deleteSelected();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Deletes the selected tracks (list type 2) or routes (3) and folders through their store; the waypoint list has its own. */
    public void deleteSelected() {
        ListHelper helper = getListHelper();
        // Item ids and folder ids are merged into one set, so one delete call covers both.
        HashSet<Long> ids = new HashSet<>(helper.selectedIds);
        ids.addAll(helper.selectedFolderIds);
        if (getListType() == 2) {
            TrackRepositoryProvider.getInstance(this).deleteTracks(CollectionsKt.toLongArray(ids));
        } else {
            RouteDatabase.getInstance(this).deleteRoutes(CollectionsKt.toLongArray(ids));
        }
        // clearSelection also reloads, so the deleted rows leave the list.
        helper.clearSelection();
    }

    @Override
    public void onBackPressed() {
        // Back first clears a selection, then leaves the open folder, and only at top level with
        // nothing selected does it close the screen.
        ListHelper helper = getListHelper();
        if (helper.selectionInfo.getValue() != null) {
            helper.clearSelection();
        } else if (helper.currentFolder != null) {
            helper.openFolder(null);
            // Resets the title from the folder's name to the list's name.
            showSelection(null);
        } else {
            super.onBackPressed();
        }
    }
}
