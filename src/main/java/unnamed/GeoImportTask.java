/*
 * Runs one of two background jobs, chosen by the constructor and recorded in mode. Mode 1 imports
 * a geo data file from a Uri: onPreExecute locks the orientation, fills the status and name fields
 * and shows a progress fragment; doInBackground detects the format and runs the matching importer;
 * onPostExecute suggests a name, hands the outcome to the activity and removes the progress
 * fragment. Mode 0 opens an archive source, finds its bounds and centre in the background, then
 * shows a tiled map preview or an error dialog. The Object fields hold different types in each
 * mode and carry state between the three AsyncTask steps.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import com.miberen.mallorca.R;
import com.miberen.mapapp.AddOfflineArchiveMapActivity;
import com.miberen.mapapp.TileMapPreviewFragment;
import com.miberen.mapapp.TiledMapLayer;
import com.miberen.mapapp.wizard.ImportGeoDataActivity;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class GeoImportTask extends AsyncTask {

    /**
     * 0 selects the archive preview path; every other value takes the import branches, because
     * each switch handles them under default.
     */
    public final int mode;
    /**
     * Mode 1 holds the ImportResult that the importers fill; mode 0 holds the GeoPoint that
     * receives the archive centre.
     */
    public final Object data;
    /**
     * The ImportGeoDataActivity in mode 1; in mode 0, the TiledMapLayer that loads and previews
     * the archive.
     */
    public final Object context;
    /**
     * Mode 0 keeps the owning activity here; mode 1 stores the detected ExportFormat here during
     * doInBackground, for the name built in onPostExecute.
     */
    public Object target;
    /**
     * The input Uri in mode 1; in mode 0 it starts null and receives any exception caught in
     * doInBackground.
     */
    public Object payload;
    /**
     * Mode 1 passes this ImportProgress to the importer; mode 0 uses this directory's absolute
     * path in the archive map parameters.
     */
    public final Object output;
    /**
     * The ArchiveSource in mode 0. In mode 1 it stays null unless onPreExecute finds a non-blank
     * file name, and a null value lets onPostExecute fill in a generated name.
     */
    public Object source;

    public GeoImportTask(ImportGeoDataActivity activity, Uri input) {
        mode = 1;
        context = activity;
        payload = input;
        data = new ImportResult();
        output = new ImportProgress(activity);
    }

    public GeoImportTask(ArchiveSource source, AddOfflineArchiveMapActivity owner, File cacheDir, TiledMapLayer context) {
        mode = 0;
        this.source = source;
        target = owner;
        output = cacheDir;
        this.context = context;
        data = new GeoPoint();
    }

    @Override
    public void onPreExecute() {
        switch (mode) {
            case 0:
                super.onPreExecute();
                break;
            default:
                final Uri uri = (Uri) payload;
                final ImportGeoDataActivity activity = (ImportGeoDataActivity) context;

                // A fixed requested orientation is requested again; otherwise the screen is locked
                // to the orientation of the current configuration. onPostExecute releases this
                // lock with SCREEN_ORIENTATION_UNSPECIFIED.
                if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                        && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_BEHIND
                        && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_USER) {
                    activity.setRequestedOrientation(activity.getRequestedOrientation());
                } else {
                    int rotation = activity.getResources().getConfiguration().orientation;

                    switch (rotation) {
                        case Configuration.ORIENTATION_LANDSCAPE:
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            break;
                        case Configuration.ORIENTATION_PORTRAIT:
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            break;
                        case Configuration.ORIENTATION_SQUARE:
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                            break;
                    }
                }

                // Any Exception raised before the name field is set is swallowed, so a missing
                // view or a failed lookup never keeps the progress fragment below from being
                // shown.
                try {
                    TextView statusView = activity.tvStatus;
                    if (statusView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvStatus");
                        throw null;
                    }
                    Context appContext = activity.getApplicationContext();
                    String[] suffixes = {"\u2026"};
                    String status;
                    // The status text is empty when there is no application context; otherwise it
                    // is the analyzing string followed by an ellipsis.
                    if (appContext == null) {
                        status = "";
                    } else {
                        String label;
                        if (appContext.getApplicationContext() == null) {
                            label = "err: frs!";
                        } else {
                            label = appContext.getApplicationContext().getResources().getString(R.string.analyzing);
                        }
                        status = new StringBuilder(label).append(suffixes[0]).toString();
                    }
                    statusView.setText(status);

                    String filename;

                    // The display name comes from the first cursor row; a null or empty cursor, or
                    // an Exception from the query, leaves filename null.
                    try {
                        Cursor c = activity.getContentResolver().query(uri, null, null, null, null);
                        if (c != null) {
                            try {
                                if (c.moveToFirst()) {
                                    filename = c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
                                } else {
                                    filename = null;
                                }
                            } catch (Throwable e) {
                                kotlin.io.CloseableKt.closeFinally(c, e);
                                throw e;
                            }
                            c.close();
                        } else {
                            filename = null;
                        }
                    } catch (Exception e) {
                        filename = null;
                    }

                    // Falls back to the Uri's last path segment, so a path ending in
                    // docs/track.gpx gives track.gpx.
                    if (filename == null) {
                        filename = uri.getLastPathSegment();
                    }

                    // A blank name is neither kept in source nor shown, which leaves the field to
                    // be named in onPostExecute.
                    if (filename != null && !StringsKt.isBlank(filename)) {
                        source = filename;
                        TextView nameField = activity.etName;
                        if (nameField == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etName");
                            throw null;
                        }
                        nameField.setText(filename);
                    }
                } catch (Exception e) {
                }

                // The fragment is tagged frg_pgr so that onPostExecute can find and remove it;
                // commitAllowingStateLoss keeps the commit from throwing if the activity state has
                // already been saved.
                ProgressFragment dialog = new ProgressFragment();
                Bundle args = new Bundle();
                args.putInt("bg_scrim", ImportGeoDataActivity.SCRIM);
                args.putString("msg", activity.getString(R.string.analyzing));

                dialog.setArguments(args);

                androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.root, dialog, "frg_pgr");
                transaction.commitAllowingStateLoss();
                break;
        }
    }

    @Override
    public final Object doInBackground(Object[] unusedParams) {
        switch (mode) {
            case 0:
                // Throws NullPointerException when the params array is null.
                unusedParams.getClass();

                try {
                    final ArchiveSource source = (ArchiveSource) this.source;
                    // A null from open becomes an empty BoundingBox, so this branch returns null
                    // only from the exception path below.
                    BoundingBox archive = source.open();

                    if (archive == null) {
                        archive = new BoundingBox();
                    }

                    // The centre is written into the shared GeoPoint, which onPostExecute reads to
                    // position the preview.
                    archive.getCenter((GeoPoint) data);

                    return archive;
                } catch (Exception e) {
                    // The exception is kept in payload for onPostExecute, which shows it in an
                    // error dialog when the result is null.
                    payload = e;
                }

                return null;
            default:
                unusedParams.getClass();
                ImportProgress progress = (ImportProgress) output;
                ImportResult summary = (ImportResult) this.data;
                final ImportGeoDataActivity activity = (ImportGeoDataActivity) this.context;
                Context baseContext = activity.getBaseContext();
                baseContext.getClass();
                final Uri input = (Uri) payload;
                // An unrecognised input does not throw; it becomes an outcome that carries an
                // IllegalArgumentException with the unknown type message.
                ExportFormat detectedFormat = FileNameBuilder.detectFormat(baseContext, input);

                if (detectedFormat == null) {
                    return new ImportOutcome(new IllegalArgumentException(activity.getString(R.string.unknown_type)));
                }

                // The format is stored before importing so that onPostExecute can add its label to
                // a generated name.
                target = detectedFormat;

                try {
                    // cases follow the ordinal of the detected format
                    switch (detectedFormat.ordinal()) {
                        // Ordinals 0, 1, 2, 3, 5 and 8 have importers, while 4, 6, 7 and any other
                        // ordinal reach default and return the unknown type outcome. Cases 2, 5
                        // and 8 pass the application context; the rest pass the activity itself.
                        case 0:
                            new GpxImporter(0, false).importInto(activity, summary, input, progress);
                            break;
                        case 1:
                            new KmlImporter().importInto(activity, summary, input, progress);
                            break;
                        case 2:
                            GpxImporter importer = new GpxImporter(1, false);
                            Context appContext = activity.getApplicationContext();
                            appContext.getClass();
                            importer.importInto(appContext, summary, input, progress);
                            break;
                        case 3:
                            new GpxImporter(false, false).importInto(activity, summary, input, progress);
                            break;
                        case 8:
                            GeoImporter provider = new ArchiveImporter(0);
                            Context ctx = activity.getApplicationContext();
                            ctx.getClass();
                            provider.importInto(ctx, summary, input, progress);
                            break;
                        case 5:
                            GeoImporter archiveImporter = new ArchiveImporter(1);
                            Context importContext = activity.getApplicationContext();
                            importContext.getClass();
                            archiveImporter.importInto(importContext, summary, input, progress);
                            break;
                        default:
                            return new ImportOutcome(new IllegalArgumentException(activity.getString(R.string.unknown_type)));
                    }
                    // Reached only after the importer has returned, and it carries the summary
                    // that importer filled along with the input Uri.
                    return new ImportOutcome(summary, input);
                } catch (Exception e) {
                    // Any Exception from an importer becomes a failed outcome instead of
                    // propagating.
                    return new ImportOutcome(e);
                }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0: {
                BoundingBox archive = (BoundingBox) result;
                TiledMapLayer mapContext = (TiledMapLayer) this.context;
                ArchiveSource source = (ArchiveSource) this.source;
                AddOfflineArchiveMapActivity activity = (AddOfflineArchiveMapActivity) target;

                super.onPostExecute(archive);

                // Null here means doInBackground caught an exception, because an archive whose
                // open returned null was already replaced by an empty box.
                if (archive != null) {

                    View previewGroup = activity.previewGroup;
                    if (previewGroup == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("groupPreview");
                        throw null;
                    }
                    ViewUtils.hide(previewGroup);

                    File archiveDir = AppGlobals.getArchiveDir(activity);
                    long timestamp = System.currentTimeMillis();
                    // The map id is the current time in milliseconds written as a decimal string.
                    String id = String.valueOf(timestamp);

                    // The parameters combine the cache directory path, the archive bounds, that
                    // id, and the source's name and format.
                    ArchiveMapParams params = new ArchiveMapParams(((File) output).getAbsolutePath(), archive, id, source.getName(), source.getFormat(), 0, 192);
                    mapContext.loadFromSource(activity, params, null);

                    int previewSize = activity.getResources().getDimensionPixelSize(R.dimen.dip256);
                    int zoom = mapContext.getMinZoom();

                    // A fixed zoom from the source wins. Otherwise the zoom is one above the level
                    // that fits the archive in a square of previewSize pixels with 256-pixel
                    // tiles, but never below the layer's minimum: with a minimum of 3, a fitted 9
                    // gives 10 and a fitted 1 gives 3.
                    if (source.getFixedZoom() != -1) {
                        zoom = source.getFixedZoom();
                    } else {
                        int tileSize = 256;

                        int computedZoom = BoundingBox.fitZoom(archive, previewSize, previewSize, 1f, 20, tileSize);
                        zoom = Math.max(zoom, computedZoom + 1);
                    }

                    // The preview is centred on the GeoPoint filled in doInBackground.
                    TileMapPreviewFragment.PreviewConfig previewLayer = new TileMapPreviewFragment.PreviewConfig(mapContext, ((GeoPoint) data).latitude, ((GeoPoint) data).longitude, zoom, true, true, true);
                    previewLayer.cached = false;
                    previewLayer.file = archiveDir;

                    TileMapPreviewFragment previewFragment = activity.mapPreviewFragment;
                    if (previewFragment == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mapPreviewFragment");
                        throw null;
                    }
                    previewFragment.showLayer(activity, previewLayer);
                } else if (((Exception) payload) != null) {
                    // The dialog shows the exception stored by doInBackground; its arguments get
                    // the action value only when they exist, before it is shown under the tag
                    // dialog.
                    ActionDialogFragment errorDialog = DialogShowHelper.newInstance(activity.getString(R.string.error_occurred), ErrorMessages.format("", (Exception) payload));
                    Bundle data = errorDialog.getArguments();

                    if (data != null) {
                        data.putInt("action", 4711);
                    }

                    DialogShowHelper.show(activity, errorDialog, "dialog");
                }
                return;
            }
            default: {
                ImportOutcome outcome = (ImportOutcome) result;
                // Throws NullPointerException if the task produced no outcome.
                outcome.getClass();
                final ImportGeoDataActivity activity = (ImportGeoDataActivity) this.context;

                // The orientation lock from onPreExecute is released before the finishing check,
                // so it is released in every case.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                // A finishing activity gets no further updates, and the progress fragment is left
                // in place.
                if (activity.isFinishing()) {
                    return;
                }

                ImportResult summary = outcome.summary;
                String name = summary != null ? summary.name : null;
                String suggestedLabel = null;

                // Only kinds 1 and 2 can suggest a label from the imported data. Kind 1 uses the
                // summary name when there is at least one primary item. Kind 2 uses that name when
                // there are several points, or the only waypoint's name when there is exactly one,
                // so a single waypoint named Summit suggests Summit.
                switch (outcome.getKind()) {
                    case 1:
                        if (outcome.getPrimaryCount() < 1) break;
                        if (name != null && !StringsKt.isBlank(name)) {
                            suggestedLabel = name;
                        }
                        break;
                    case 2:
                        if (outcome.getPointCount() > 1 && name != null && !StringsKt.isBlank(name)) {
                            suggestedLabel = name;
                            break;
                        }
                        if (outcome.getPointCount() != 1) break;
                        suggestedLabel = summary != null ? summary.waypoints.get(0).name : null;

                        if (suggestedLabel != null && !StringsKt.isBlank(suggestedLabel)) {
                            suggestedLabel = summary != null ? summary.waypoints.get(0).name : null;
                        } else {
                            suggestedLabel = null;
                        }
                        break;
                }

                // A non-blank suggestion always replaces the name field; a generated name is used
                // only when onPreExecute found no file name, so otherwise the file name shown
                // there is kept.
                if (suggestedLabel != null && !StringsKt.isBlank(suggestedLabel)) {
                    TextView labelField = activity.etName;
                    if (labelField == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etName");
                        throw null;
                    }
                    labelField.setText(suggestedLabel);
                } else if (source == null) {
                    final TextView nameField = activity.etName;
                    if (nameField == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etName");
                        throw null;
                    }

                    final ExportFormat format = (ExportFormat) target;

                    String resolvedName;

                    // Kind 0 uses the Import string alone, with no count and no format part.
                    if (outcome.getKind() == 0) {
                        resolvedName = activity.getString(R.string.Import);
                        resolvedName.getClass();
                    } else {
                        // Kinds 1, 2 and 4 use plural count strings for tracks, waypoints and
                        // routes; any other kind falls back to the Import string.
                        switch (outcome.getKind()) {
                            case 1:
                                resolvedName = activity.getResources().getQuantityString(R.plurals.tracks, outcome.getPrimaryCount(), outcome.getPrimaryCount());
                                break;

                            case 2:
                                resolvedName = activity.getResources().getQuantityString(R.plurals.waypoints, outcome.getPointCount(), outcome.getPointCount());
                                break;

                            case 4:
                                resolvedName = activity.getResources().getQuantityString(R.plurals.routes, outcome.getPrimaryCount(), outcome.getPrimaryCount());
                                break;

                            default:
                                resolvedName = activity.getString(R.string.Import);
                        }

                        resolvedName.getClass();

                        // With a detected format, the name also gains a part made from the Import
                        // string and the format label.
                        if (format != null) {
                            Context appContext = activity.getApplicationContext();
                            appContext.getClass();
                            String formatLabel;

                            // cases follow the ordinal of the detected format
                            switch (format.ordinal()) {
                                // Most ordinals map to a fixed label; ordinal 4 uses the localized
                                // text string, and ordinal 3 has no label, so it ends up in
                                // default.
                                case 0:
                                    formatLabel = "GPX";
                                    break;
                                case 1:
                                    formatLabel = "KML";
                                    break;
                                case 2:
                                    formatLabel = "KMZ";
                                    break;
                                case 5:
                                    formatLabel = "CSV";
                                    break;
                                case 6:
                                    formatLabel = "JSON";
                                    break;
                                case 7:
                                    formatLabel = "GeoJSON";
                                    break;
                                case 8:
                                    formatLabel = "Acme Waypoint";
                                    break;
                                case 9:
                                    formatLabel = "PDF";
                                    break;
                                case 10:
                                    formatLabel = "AppLink";
                                    break;
                                case 4:
                                    formatLabel = appContext.getString(R.string.text);
                                    formatLabel.getClass();
                                    break;
                                // An ordinal without a label leaves the name without a format
                                // part.
                                default:
                                    LogTags.log("unknown format!");
                                    formatLabel = null;
                                    break;
                            }

                            if (formatLabel != null) {
                                resolvedName = AppInitializer.join(
                                        new StringBuilder(resolvedName).append(" (")
                                                .append(activity.getString(R.string.Import))
                                                .append(", "),
                                        formatLabel,
                                        ")"
                                );
                            }
                        }
                    }

                    nameField.setText(resolvedName);
                }

                // The outcome is stored on the activity before showOutcome displays it.
                activity.pendingOutcome = outcome;
                activity.showOutcome(outcome);

                // Removes the progress fragment that onPreExecute added under the same tag, if it
                // is still present.
                androidx.fragment.app.Fragment progressFragment = activity.getSupportFragmentManager().findFragmentByTag("frg_pgr");

                if (progressFragment != null) {
                    androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
                    fm.getClass();
                    androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
                    transaction.remove(progressFragment);
                    transaction.commitAllowingStateLoss();
                }

                return;
            }
        }
    }
}
