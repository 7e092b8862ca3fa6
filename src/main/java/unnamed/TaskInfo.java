package unnamed;

/**
 * A task of the long-running task service: download the tiles of the layer {@link #layerId} in
 * {@link #bbox} for the zoom levels {@link #minZoom} to {@link #maxZoom} into the tile cache.
 * {@link #progress} of {@link #max} tiles are done.
 */
public final class TaskInfo {
    public final String id;
    public String title;
    public String message;
    public long layerId = -1L;
    /** The stored bulk download (CacheStore) the task works for, -1 for none. */
    public long downloadId = -1L;
    public BoundingBox bbox;
    public int minZoom;
    public int maxZoom;
    public volatile int progress;
    public volatile int max;

    public TaskInfo(String id) {
        this.id = id;
    }
}
