package unnamed;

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

    /** Lists the download of the running task (the only download record there is), once. */
    public void load(TaskInfo running) {
        if (running == null) {
            return;
        }
        for (Object item : items) {
            if (((CachedMapListItem) item).info.layerId == running.layerId
                    && running.bbox != null && running.bbox.equals(((CachedMapListItem) item).info.bbox)) {
                return;
            }
        }
        BulkDownloadInfo info = new BulkDownloadInfo();
        info.id = items.size();
        info.layerId = running.layerId;
        info.layerName = running.title;
        info.minZoom = running.minZoom;
        info.maxZoom = running.maxZoom;
        info.bbox = running.bbox;
        items.add(new CachedMapListItem(info));
        loading.setValue(Boolean.TRUE);
    }
}
