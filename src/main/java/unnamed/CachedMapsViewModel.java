package unnamed;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.lifecycle.ViewModel;

/** State of the cached-maps list: the downloaded map areas, the selection and the running task. */
public final class CachedMapsViewModel extends ViewModel {
    public final MutableState selectedId = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState showSelection = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
    /** The running download; set again on each progress report, so never equal. */
    public final MutableState selectedMap = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.neverEqualPolicy());
    public final SnapshotStateList items = new SnapshotStateList();
    public final MutableState loading = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState message = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState showActions = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());

    /** The same switch as showSelection, under the name the list's switch sets (SwitchingFunction 20). */
    public final MutableState toggleState = showSelection;

    /** Lists the stored downloads; the running task's shows its progress. */
    public void load(Context context, TaskInfo running) {
        items.clear();
        for (BulkDownloadInfo info : CacheStore.getAll(context)) {
            if (running != null && running.downloadId == info.id) {
                info.progress = running.progress;
                info.max = running.max;
                loading.setValue(Boolean.TRUE);
            }
            items.add(new CachedMapListItem(info));
        }
        Long id = (Long) selectedId.getValue();
        if (id != null && selectedMap.getValue() == null) {
            for (Object item : items) {
                if (((CachedMapListItem) item).info.id == id) {
                    select(((CachedMapListItem) item).info);
                }
            }
        }
    }

    /** Shows the details of the download and its actions. */
    public void select(BulkDownloadInfo info) {
        TaskInfo task = info.toTask(String.valueOf(info.id));
        task.progress = info.progress;
        task.max = info.max;
        selectedId.setValue(info.id);
        selectedMap.setValue(task);
        showActions.setValue(Boolean.TRUE);
    }

    /** Deletes the selected download with its tiles. */
    public void deleteSelected(Context context) {
        Long id = (Long) selectedId.getValue();
        for (Object item : items) {
            if (id != null && ((CachedMapListItem) item).info.id == id) {
                CacheStore.delete(context, ((CachedMapListItem) item).info);
                items.remove(item);
                break;
            }
        }
        selectedId.setValue(null);
        selectedMap.setValue(null);
        showActions.setValue(Boolean.FALSE);
    }
}
