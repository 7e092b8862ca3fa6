/*
 * On a background thread, inserts one row into the layers table for the archive the add screen
 * opened, using the screen's tile map info, cache class and map file. The zoom range comes from
 * the archive source, and a random UUID tags the row. Back on the main thread, a successful insert
 * sets RESULT_OK and finishes the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;

import com.miberen.mapapp.AddOfflineArchiveMapActivity;

import java.util.UUID;

import manager.LayerManager;

/**
 * Stores the validated archive of the add screen as a user map under the given label (zoom range
 * from the archive), then closes the screen with RESULT_OK.
 */
public final class SaveArchiveTask extends AsyncTask<Void, Void, Long> {
    private final AddOfflineArchiveMapActivity activity;
    private final String label;

    public SaveArchiveTask(AddOfflineArchiveMapActivity activity, String label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    protected Long doInBackground(Void... params) {
        ArchiveSource source = activity.tileMapInfo;
        ContentValues values = new ContentValues();
        values.put("class", activity.tileCacheInfo.getClass().getName());
        values.put("vctrmap_src_fpath", activity.mapFile.getAbsolutePath());
        values.put("user_defined", 1);
        values.put("label", label);
        values.put("min_zoom", source.getMinZoom());
        values.put("max_zoom", source.getMaxZoom());
        values.put("offline", 1);
        values.put("category", "Local");
        values.put("uuid", UUID.randomUUID().toString());
        // The insert returns the new row id, or -1 when the row could not be added.
        return LayerManager.getInstance(activity).getDb().insert("layers", "_id", values);
    }

    @Override
    protected void onPostExecute(Long id) {
        // On -1, no result is set and the screen stays open.
        if (id != -1) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
