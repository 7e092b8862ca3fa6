/*
 * Shows a confirmation dialog that counts the waypoint, track and route ids passed in the
 * arguments. On confirm, export creates a new folder named after the current time and has the
 * waypoint store, the track repository and the route database each write its ids there as GPX. A
 * toast then shows the folder's path, or an error when the folder could not be created.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.miberen.mallorca.R;
import com.miberen.mapapp.StorageHelper;

import java.io.File;

/**
 * Exports the waypoints, tracks and routes shown on the map (arguments "wpIDs", "trackIDs",
 * "routeIDs"; a missing key means none) as GPX files into the folder export/ of the app folder.
 */
public final class MapExportDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context ctx = requireContext();
        Bundle args = requireArguments();
        return new AlertDialog.Builder(ctx)
                .setTitle(R.string.menu_export_map)
                .setMessage(getString(R.string.map_export_0_1_2, count(args, "wpIDs"), count(args, "trackIDs"), count(args, "routeIDs")))
                .setPositiveButton(R.string.export, (d, which) -> {
                    File dir = export(ctx, args);
                    Toast.makeText(ctx, dir != null ? dir.getPath() : getString(R.string.error_occurred), Toast.LENGTH_LONG).show();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * A missing key and an empty array both count as 0.
     */
    private static int count(Bundle args, String key) {
        long[] ids = args.getLongArray(key);
        return ids == null ? 0 : ids.length;
    }

    /** Writes waypoints.gpx, tracks.gpx and routes.gpx (those with ids) into a new folder. */
    static File export(Context ctx, Bundle args) {
        // The folder name is "map_" followed by the current time in milliseconds, so two exports
        // get different folders unless they start within the same millisecond.
        File dir = new File(StorageHelper.getDefaultCacheRoot(ctx), "export/map_" + System.currentTimeMillis());
        // mkdirs returns false when the folder already exists or cannot be made; export then
        // writes nothing and returns null, which the toast shows as the error text.
        if (!dir.mkdirs()) {
            return null;
        }
        // A store is called only when its key is present; an empty array still reaches it.
        long[] ids = args.getLongArray("wpIDs");
        if (ids != null) {
            WaypointStore.getInstance(ctx).export(ctx, ExportFormat.GPX, dir, "waypoints", ids);
        }
        ids = args.getLongArray("trackIDs");
        if (ids != null) {
            TrackRepositoryProvider.getInstance(ctx).export(ctx, ExportFormat.GPX, dir, "tracks", ids);
        }
        ids = args.getLongArray("routeIDs");
        if (ids != null) {
            RouteDatabase.getInstance(ctx).export(ctx, ExportFormat.GPX, dir, "routes", ids);
        }
        // The folder is returned even when none of the keys was present.
        return dir;
    }
}
