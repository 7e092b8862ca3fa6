/*
 * Carries one bulk tile download between components as a Parcelable and turns it into a TaskInfo
 * for the download task. writeToParcel and CREATOR move the same seven fields in the same order.
 * progress and max are left out, so a copy read back from a parcel has both at 0 until they are
 * set again.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bulk download of map tiles: the layer, the area and the zoom range (extra "toStart_blDlInfo").
 */
public final class BulkDownloadInfo implements Parcelable {
    /**
     * -1 marks a download not yet stored; CacheStore.add sets the row id here.
     */
    public long id = -1L;
    public long layerId = -1L;
    public String layerName;
    public int minZoom;
    public int maxZoom;
    public int downloadMode;
    public BoundingBox bbox;
    /** Tiles done of all, as kept in the store (CacheStore). */
    public int progress;
    public int max;

    public BulkDownloadInfo() {
    }

    /** The task of the long-running task service that downloads the tiles. */
    public TaskInfo toTask(String taskId) {
        // Copies the layer, area, zoom range and name, and links the task back to this download
        // through downloadId; progress and max are not copied.
        TaskInfo task = new TaskInfo(taskId);
        task.layerId = layerId;
        task.bbox = bbox;
        task.minZoom = minZoom;
        task.maxZoom = maxZoom;
        task.title = layerName;
        task.downloadId = id;
        return task;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(layerId);
        dest.writeString(layerName);
        dest.writeInt(minZoom);
        dest.writeInt(maxZoom);
        dest.writeInt(downloadMode);
        // Read back in createFromParcel with BoundingBox's class loader; the order of these writes
        // must match the reads there.
        dest.writeParcelable(bbox, flags);
    }

    public static final Creator<BulkDownloadInfo> CREATOR = new Creator<BulkDownloadInfo>() {
        @Override
        public BulkDownloadInfo createFromParcel(Parcel in) {
            BulkDownloadInfo info = new BulkDownloadInfo();
            info.id = in.readLong();
            info.layerId = in.readLong();
            info.layerName = in.readString();
            info.minZoom = in.readInt();
            info.maxZoom = in.readInt();
            info.downloadMode = in.readInt();
            info.bbox = in.readParcelable(BoundingBox.class.getClassLoader());
            return info;
        }

        @Override
        public BulkDownloadInfo[] newArray(int size) {
            return new BulkDownloadInfo[size];
        }
    };
}
