package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import java.util.ArrayList;
import java.util.HashSet;

import kotlinx.coroutines.CoroutineScope;

/**
 * View model of a stored-items list (waypoints, tracks, routes): the items of the open folder
 * (top level when none), the sort order and the selection.
 */
public abstract class ListHelper<T extends RouteBase> extends AndroidViewModel {
    public final MutableLiveData<ArrayList<T>> items = new MutableLiveData<>();
    /** Number of selected items, null when none. */
    public final MutableLiveData<Integer> selectionInfo = new MutableLiveData<>();
    public HashSet<Long> selectedIds = new HashSet<>();
    public HashSet<Long> selectedFolderIds = new HashSet<>();
    public HashSet<Long> lastSelectedIds = new HashSet<>();
    public SortOrder sortOrder = SortOrder.Name;
    /** The open folder, null at top level. */
    public T currentFolder;
    /** The folders items can be moved to, null when there are none. */
    public ArrayList<T> folderList;
    public final CoroutineScope coroutineScope;

    public ListHelper(Application app) {
        super(app);
        coroutineScope = ViewModelKt.getViewModelScope(this);
    }

    /** The items with this parent (-1 top level) in this order. */
    public abstract ArrayList<T> load(long parentId, String orderBy);

    public void reload() {
        ArrayList<T> all = load(currentFolder != null ? currentFolder.id : -1, sortOrder.orderBy);
        ArrayList<T> folders = new ArrayList<>();
        for (T item : all) {
            item.checked = selectedIds.contains(item.id) || selectedFolderIds.contains(item.id);
            if (item.isFolder) {
                folders.add(item);
            }
        }
        if (currentFolder == null) {
            folderList = folders.isEmpty() ? null : folders;
        }
        items.setValue(all);
    }

    public void setSortOrder(SortOrder order) {
        sortOrder = order;
        reload();
    }

    public void openFolder(T folder) {
        currentFolder = folder;
        reload();
    }

    public Integer selectionInfoFor(int count) {
        return count > 0 ? count : null;
    }

    public void clearSelection() {
        selectedIds.clear();
        selectedFolderIds.clear();
        selectionInfo.setValue(null);
        reload();
    }

    public void toggle(T item) {
        HashSet<Long> set = item.isFolder ? selectedFolderIds : selectedIds;
        if (!set.remove(item.id)) {
            set.add(item.id);
        }
        selectionInfo.setValue(selectionInfoFor(selectedIds.size() + selectedFolderIds.size()));
        reload();
    }

    public T findItem(long id) {
        ArrayList<T> list = items.getValue();
        if (list != null) {
            for (T item : list) {
                if (item.id == id) {
                    return item;
                }
            }
        }
        return null;
    }

    public T getItem(long id) {
        return findItem(id);
    }
}
