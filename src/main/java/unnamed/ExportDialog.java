/*
 * Lets the user pick a file format, then writes the items its arguments name to the export folder
 * and either reports the path or shares the file through FileProvider. onCreateDialog builds the
 * list from formatsFor, and the chosen format lives in the Options object, which the positive
 * button hands to onExport; export picks the store by item type, and mimeType labels the shared
 * file.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.fragment.app.FragmentActivity;

import com.miberen.mallorca.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Export or share of stored items: the user picks a file format, the items are written to the
 * export folder (files/shared) and, unless "export_only" is set, offered to other apps.
 * Arguments: "dbItemType" (0 waypoints, 2 tracks, 3 routes), "dbItemIDs", "tmpWPs" (waypoints not
 * stored, type 0), "export_only".
 */
public final class ExportDialog extends DialogFragment {

    /** What the export is made with; the format is the one picked in the list. */
    public static final class Options {
        /**
         * Null until the dialog is first built; then the default, replaced by each row tapped.
         */
        public ExportFormat format;
    }

    private final Options options = new Options();

    public Options getOptions() {
        return options;
    }

    /** The formats the stores write for an item type. */
    private static ExportFormat[] formatsFor(int dbItemType) {
        // Routes offer only two formats; every other type, including unknown ones, gets four.
        if (dbItemType == 3) {
            return new ExportFormat[]{ExportFormat.GPX, ExportFormat.KML};
        }
        return new ExportFormat[]{ExportFormat.GPX, ExportFormat.KML, ExportFormat.KMZ, ExportFormat.CSV};
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        final ExportFormat[] formats = formatsFor(args.getInt("dbItemType"));
        String[] labels = new String[formats.length];
        for (int i = 0; i < formats.length; i++) {
            labels[i] = formats[i].name();
        }
        // Only filled when empty, so a format already picked on this fragment instance is kept
        // when the dialog is built again.
        if (options.format == null) {
            // waypoints are shared in the format of the share-waypoints settings
            options.format = args.getInt("dbItemType") == 0 ? ExportFormat.valueOf(PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("pref_share_wp_format", "GPX")) : formats[0];
        }
        // indexOf gives -1 when the format is not among those offered, e.g. a waypoint share
        // setting of TCX, and then no row starts checked; OK still exports in that format.
        int checked = Arrays.asList(formats).indexOf(options.format);
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getBoolean("export_only") ? R.string.export : R.string.share)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> options.format = formats[which])
                .setPositiveButton(R.string.ok, (dialog, which) -> onExport())
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    private void onExport() {
        FragmentActivity activity = requireActivity();
        File file = export(activity, requireArguments(), options.format);
        if (file == null) {
            Toast.makeText(activity, R.string.error_occurred, Toast.LENGTH_SHORT).show();
        } else if (requireArguments().getBoolean("export_only")) {
            Toast.makeText(activity, getString(R.string.exported_to, file.getAbsolutePath()), Toast.LENGTH_LONG).show();
        } else {
            // The authority is the target package plus ".SharedFilesProvider"; getUriForFile
            // throws IllegalArgumentException when no provider with that authority covers the
            // file.
            Uri uri = FileProvider.getUriForFile(activity,
                    activity.getString(R.string.targetPackage) + ".SharedFilesProvider", file);
            FileNameBuilder.shareFile(activity, uri, getString(R.string.share), file.getName(), null,
                    mimeType(options.format));
        }
    }

    /** Writes the items the arguments name into the export folder; null when nothing was written. */
    private static File export(Context context, Bundle args, ExportFormat format) {
        File dir = AppGlobals.getExportDir(context);
        long[] ids = args.getLongArray("dbItemIDs");
        switch (args.getInt("dbItemType")) {
            case 0: {
                WaypointStore store = WaypointStore.getInstance(context);
                // Waypoints not stored come as parcelables (MarkerInfoSheet).
                ArrayList<Waypoint> waypoints = (ArrayList) args.getParcelableArrayList("tmpWPs");
                // Unstored waypoints win; the ids are only read when no parcelable list was
                // passed.
                if (waypoints == null) {
                    waypoints = ids == null ? null : store.getByIds(ids);
                }
                if (waypoints == null || waypoints.isEmpty()) {
                    return null;
                }
                // A single named waypoint names the file after itself; several, or one without a
                // name, use the generic waypoints label.
                String name = waypoints.size() == 1 && waypoints.get(0).name != null
                        ? waypoints.get(0).name : context.getString(R.string.waypoints);
                return store.writeExportFile(context, format, dir, name, waypoints);
            }
            case 2:
                // An empty id array is passed on to the track store, while routes stop at that
                // case.
                return ids == null ? null
                        : TrackRepositoryProvider.getInstance(context).export(context, format, dir, null, ids);
            case 3: {
                if (ids == null || ids.length == 0) {
                    return null;
                }
                RouteDatabase routes = RouteDatabase.getInstance(context);
                // Only a lone route is looked up, to give the file its name; with two or more ids
                // the generic label is used.
                Route route = ids.length == 1 ? routes.getRouteById(ids[0]) : null;
                String name = route != null && route.name != null ? route.name : context.getString(R.string.routes);
                return routes.export(context, format, dir, name, ids);
            }
            // Type 1 or any other unknown type exports nothing, which onExport shows as an error.
            default:
                return null;
        }
    }

    private static String mimeType(ExportFormat format) {
        switch (format) {
            case GPX:
                return "application/gpx+xml";
            case KML:
                return "application/vnd.google-earth.kml+xml";
            case KMZ:
                return "application/vnd.google-earth.kmz";
            case CSV:
                return "text/csv";
            default:
                // Reached by formats outside the four offered, such as a TCX waypoint share
                // setting.
                return "application/octet-stream";
        }
    }
}
