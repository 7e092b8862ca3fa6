package unnamed;

/** A row of the cached-maps list: the bulk download of a map area. */
public final class CachedMapListItem {
    public final BulkDownloadInfo info;

    public CachedMapListItem(BulkDownloadInfo info) {
        this.info = info;
    }
}
