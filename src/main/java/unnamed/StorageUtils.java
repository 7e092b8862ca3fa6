package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.miberen.mallorca.R;
import com.miberen.mapapp.MallorcaMapsActivity;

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
     * extension (GPX, KML, KMZ, TCX; GeoJSON as shapes), tells the user what was imported and shows
     * it on the map screen.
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
                // the ids of what was stored: waypoints, tracks, the shape
                final long[][] ids = new long[3][];
                final String msg = importFile(ctx, uri, ids);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
                        if (activity instanceof MallorcaMapsActivity) {
                            show((MallorcaMapsActivity) activity, ids);
                        }
                    }
                });
            }
        }).start();
    }

    /** Shows the imported shape, waypoints and tracks on the map, and moves the map to them. */
    private static void show(MallorcaMapsActivity map, long[][] ids) {
        if (ids[2] != null) {
            new IdActionRunnable(map, ids[2][0], 0).run();
            java.util.ArrayList<GeoPoint> points = new java.util.ArrayList<>();
            for (DatafieldItem feature : JpcShapeStore.getInstance(map).getShape(ids[2][0]).shapes) {
                points.addAll(feature.points);
            }
            map.zoomToBounds(BoundingBox.fromPoints(points), -1);
        }
        if (ids[0] != null) {
            IdsActionRunnable.showWaypoints(map, WaypointStore.getInstance(map).getByIds(ids[0]));
        }
        if (ids[1] != null) {
            map.showTracks(ids[1], true);
        }
    }

    /**
     * Reads a GeoJSON file's features (ShareTarget) and stores them as one shape named after the
     * file (shapes.db); a MultiPolygon is stored as its polygons. Returns the message for the user.
     */
    public static String importShapes(Context ctx, Uri uri, long[][] ids) {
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
            long id = JpcShapeStore.getInstance(ctx).store(shapes, fileName.substring(0, fileName.lastIndexOf('.')), null);
            if (id == -1) {
                return ctx.getString(R.string.import_shapes_none);
            }
            ids[2] = new long[]{id};
            return ctx.getString(R.string.import_shapes_result, shapes.size());
        } catch (Exception e) {
            LogTags.log(e);
            return ErrorMessages.format(ctx.getString(R.string.import_failed), e);
        }
    }

    /** Imports into the waypoint and track stores, their ids into ids; returns the message for the user. */
    public static String importFile(Context ctx, Uri uri, long[][] ids) {
        ExportFormat format = FileNameBuilder.detectFormat(ctx, uri);
        if (format == ExportFormat.GEOJSON) {
            return importShapes(ctx, uri, ids);
        }
        if (format != ExportFormat.GPX && format != ExportFormat.KML && format != ExportFormat.KMZ && format != ExportFormat.TCX) {
            return ctx.getString(R.string.import_unknown_format);
        }
        String fileName = FileCopier.resolveFile(ctx, uri).fileName;
        String name = fileName.substring(0, fileName.lastIndexOf('.'));
        try {
            long[] waypoints = ids[0] = WaypointStore.getInstance(ctx).importFile(ctx, format, uri, name, null, null);
            long[] tracks = ids[1] = TrackRepositoryProvider.getInstance(ctx).importTrack(ctx, format, uri, name, null, null);
            return ctx.getString(R.string.import_result, waypoints == null ? 0 : waypoints.length, tracks == null ? 0 : tracks.length);
        } catch (Exception e) {
            LogTags.log(e);
            return ErrorMessages.format(ctx.getString(R.string.import_failed), e);
        }
    }
}
