package unnamed;

import android.app.Activity;

/** Counts the items the importers report while a file is analysed for the import screen. */
public final class ImportProgress implements ProgressCallback {
    public final Activity activity;
    public volatile int items;

    public ImportProgress(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int items) {
        this.items = items;
    }
}
