package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.lifecycle.ViewModel;

/**
 * State of JPCMoveDBItemActivity: the items to move (type and ids), the store's folders, the folder
 * chosen as target and the new-folder dialog.
 */
public final class MoveItemViewModel extends ViewModel {
    public int itemType;
    public long[] itemIds;
    public int pluralsRes;
    public DBItemStore provider;
    public final MutableState typeName = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    /** The top bar's title. */
    public final MutableState title = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    /** The target folder (a RouteBase), null for the top level. */
    public final MutableState folder = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    public final SnapshotStateList folders = new SnapshotStateList();
    public final MutableState dialogVisible = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState busyState = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());

    /** Reads the store's folders (LaunchBlock 23). */
    public void load(DBItemStore store, long[] ids) {
        folders.clear();
        folders.addAll(store.getFolders());
    }

    public void reload() {
        if (provider != null) {
            load(provider, itemIds);
        }
    }

    /** Puts the items into the target folder. */
    public void move() {
        RouteBase target = (RouteBase) folder.getValue();
        provider.moveItems(itemIds, target != null ? target.id : -1L);
    }
}
