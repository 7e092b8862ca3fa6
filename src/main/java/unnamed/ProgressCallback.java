package unnamed;

/** Told how many items an import has read. */
public interface ProgressCallback {
    void onProgress(int items);
}
