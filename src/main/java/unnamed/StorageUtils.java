package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.miberen.mallorca.R;

/** Shared-storage state and the import of a waypoint or track file. */
public final class StorageUtils {
    /** Request code of the import file picker; its Uri comes back to {@link #startImport}. */
    public static final int REQUEST_IMPORT = 34588;

    private StorageUtils() {
    }

    /** True while shared storage is mounted (read-only is enough to import). */
    public static boolean canAccessStorage(Context context) {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Without a Uri, opens the system file picker (result under {@link #REQUEST_IMPORT}). With one,
     * imports the file's waypoints and tracks in the background, the format taken from the file
     * extension (GPX, KML, KMZ, TCX; GeoJSON as shapes), and tells the user what was imported.
     */
    public static void startImport(final Activity activity, final Uri uri) {
        if (uri == null) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            activity.startActivityForResult(intent, REQUEST_IMPORT);
            return;
        }
        final Context ctx = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String msg = importFile(ctx, uri);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }).start();
    }

    /**
     * Reads a GeoJSON file's features (ShareTarget) and stores them as one shape named after the
     * file (shapes.db); a MultiPolygon is stored as its polygons. Returns the message for the user.
     */
    public static String importShapes(Context ctx, Uri uri) {
        String fileName = FileCopier.resolveFile(ctx, uri).fileName;
        try {
            ShapeCollection features = ShareTarget.readUri(new ShareTarget(ctx), ctx, uri);
            ShapeCollection shapes = new ShapeCollection();
            if (features != null) {
                for (DatafieldItem feature : features) {
                    if (feature instanceof MultiPolygonFeature) {
                        for (PolygonShape polygon : ((MultiPolygonFeature) feature).polygons) {
                            polygon.infos = feature.infos;
                            polygon.title = feature.title;
                            polygon.description = feature.description;
                            shapes.add(polygon);
                        }
                    } else {
                        shapes.add(feature);
                    }
                }
            }
            if (JpcShapeStore.getInstance(ctx).store(shapes, fileName.substring(0, fileName.lastIndexOf('.')), null) == -1) {
                return ctx.getString(R.string.import_shapes_none);
            }
            return ctx.getString(R.string.import_shapes_result, shapes.size());
        } catch (Exception e) {
            LogTags.log(e);
            return ErrorMessages.format(ctx.getString(R.string.import_failed), e);
        }
    }

    /** Imports into the waypoint and track stores; returns the message for the user. */
    public static String importFile(Context ctx, Uri uri) {
        ExportFormat format = FileNameBuilder.detectFormat(ctx, uri);
        if (format == ExportFormat.GEOJSON) {
            return importShapes(ctx, uri);
        }
        if (format != ExportFormat.GPX && format != ExportFormat.KML && format != ExportFormat.KMZ && format != ExportFormat.TCX) {
            return ctx.getString(R.string.import_unknown_format);
        }
        String fileName = FileCopier.resolveFile(ctx, uri).fileName;
        String name = fileName.substring(0, fileName.lastIndexOf('.'));
        try {
            long[] waypoints = WaypointStore.getInstance(ctx).importFile(ctx, format, uri, name, null, null);
            long[] tracks = TrackRepositoryProvider.getInstance(ctx).importTrack(ctx, format, uri, name, null, null);
            return ctx.getString(R.string.import_result, waypoints == null ? 0 : waypoints.length, tracks == null ? 0 : tracks.length);
        } catch (Exception e) {
            LogTags.log(e);
            return ErrorMessages.format(ctx.getString(R.string.import_failed), e);
        }
    }
}
