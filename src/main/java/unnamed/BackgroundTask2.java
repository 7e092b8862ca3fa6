/*
 * Runs one of thirty background jobs as a coroutine body, chosen by the integer label fixed when
 * the task is built. A caller builds an instance holding up to three captured arguments. invoke
 * turns a scope and continuation into a fresh copy through create, which re-casts the stored slots
 * to the types that label expects, and then runs invokeSuspend on that copy. invokeSuspend
 * switches on the label and either does the work inline or hands it to one of three private
 * helpers for labels 25 to 27. The jobs cover file and asset copying, backup archive inspection,
 * layer and tile cache management, routing, search, clustering, tab loading and purchase
 * verification. Failures are stored in an error holder, swallowed into a null or empty result, or
 * rethrown unchecked.
 */
package unnamed;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;

import com.android.billingclient.api.Purchase;
import com.miberen.mallorca.R;
import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.ManageLayersListFragment;
import com.miberen.mapapp.TrackingService;
import com.miberen.mapapp.RestoreActivity;
import com.miberen.mapapp.wizard.ImportShapesActivity;
import com.miberen.mapapp.wizard.JPCImportMultipleShapesActivity;
import com.miberen.mapapp.wizard.JPCImportShapeActivity;

import de.miberen.tilemapview.tcs.CustomTileCacheInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the two-argument function interface so it can be launched as a suspending block. Each
 * instance carries one label and three untyped slots, and what those slots mean depends entirely
 * on that label.
 */
public final class BackgroundTask2 extends ContinuationImpl implements Function2 {
    // Selects which task body invokeSuspend runs
    public final int label;
    /**
     * First captured argument for most labels. For label 19 it instead receives the coroutine
     * scope handed to create, and it is the only slot that can be reassigned after construction.
     */
    public Object data;
    /**
     * Second and third captured arguments. create and invokeSuspend cast them back to the types
     * the label expects, so a mismatch only shows up as a ClassCastException when the job runs.
     */
    public final Object arg1;
    public final Object arg2;

    /**
     * Dedicated constructor for label 19. It leaves data unset, because create fills that slot
     * with the coroutine scope after copying the task.
     */
    public BackgroundTask2(TileSource ts, ResultCallback cb, Continuation continuation) {
        super(2, continuation);
        this.label = 19;
        this.arg1 = ts;
        this.arg2 = cb;
    }

    /**
     * General constructor. The three arguments land in data, arg1 and arg2 in that order, and the
     * label decides both the casts in create and the body in invokeSuspend.
     */
    public BackgroundTask2(Object arg1, Object arg2, Object arg3, Continuation continuation, int label) {
        super(2, continuation);
        this.label = label;
        this.data = arg1;
        this.arg1 = arg2;
        this.arg2 = arg3;
    }

    /**
     * Entry point when the task is launched. It builds a fresh instance bound to the given
     * continuation and runs its body at once.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Every label resumes its fresh copy with unit, since a new run has no earlier step result
        // to receive.
        UnitValue unit = UnitValue.INSTANCE;
        CoroutineScope s = (CoroutineScope) scope;
        Continuation cont = (Continuation) continuation;
        // Labels 0, 7, 8, 20, 23, 24 and 27 discard the body's return value and yield unit, so
        // their callers see no value. Every other label passes the body's result through. For
        // example, label 8 can return null from its body, yet invoke still returns unit.
        switch (this.label) {
            case 0:
                ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
                return unit;
            case 1:
                return ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
            case 2:
                return ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
            case 3:
                return ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
            case 4:
                return ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
            case 5:
                return ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
            case 6:
                return ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
            case 7:
                ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
                return unit;
            case 8:
                ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
                return unit;
            case 9:
                return ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
            case 10:
                return ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
            case 11:
                return ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
            case 12:
                return ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
            case 13:
                return ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
            case 14:
                return ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
            case 15:
                return ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
            case 16:
                return ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
            case 17:
                return ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
            case 18:
                return ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
            case 19:
                return ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
            case 20:
                ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
                return unit;
            case 21:
                return ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
            case 22:
                return ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
            case 23:
                ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
                return unit;
            case 24:
                ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
                return unit;
            case 25:
                return ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
            case 26:
                return ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
            case 27:
                ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
                return unit;
            case 28:
                return ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
            default:
                return ((BackgroundTask2) create(cont, s)).invokeSuspend(unit);
        }
    }

    /**
     * Copies this task for a new run. It re-reads the three stored slots with the casts the label
     * requires and attaches the given completion. The value argument is ignored except for label
     * 19, where it becomes the new task's data.
     */
    @Override
    public final Continuation create(Continuation completion, Object value) {
        switch (this.label) {
            case 0:
                return new BackgroundTask2((Drawable) this.data, (Alignment) this.arg1, (Alignment) this.arg2, completion, 0);
            case 1:
                return new BackgroundTask2((LayerState) this.data, (Context) this.arg1, (MapQuery) this.arg2, completion, 1);
            case 2:
                return new BackgroundTask2((RouteRequest) this.data, (Context) this.arg1, (RouteCallback) this.arg2, completion, 2);
            case 3:
                return new BackgroundTask2((ArrayList) this.data, (FormatParams) this.arg1, (Context) this.arg2, completion, 3);
            case 4:
                return new BackgroundTask2((File) this.data, (TrackingService) this.arg1, (String) this.arg2, completion, 4);
            case 5:
                return new BackgroundTask2((FileSource) this.data, (String) this.arg1, (InputStream) this.arg2, completion, 5);
            case 6:
                return new BackgroundTask2((TrackSegment) this.data, (CheckLabel) this.arg1, (ZoomProvider) this.arg2, completion, 6);
            case 7:
                return new BackgroundTask2((BillingState) this.data, (Context) this.arg1, (ArrayList) this.arg2, completion, 7);
            case 8:
                return new BackgroundTask2((BillingState) this.data, (Set) this.arg1, (FeatureChecker) this.arg2, completion, 8);
            case 9:
                return new BackgroundTask2((GeoJsonLoader) this.data, (ImportShapesActivity) this.arg1, (Uri) this.arg2, completion, 9);
            case 10:
                return new BackgroundTask2((Context) this.data, (CacheRequest) this.arg1, (Uri) this.arg2, completion, 10);
            case 11:
                return new BackgroundTask2((CustomTileCacheInfo) this.data, (TileCacheConfig) this.arg1, (CacheOptions) this.arg2, completion, 11);
            case 12:
                return new BackgroundTask2((TileLoader) this.data, (Context) this.arg1, (RequestKey) this.arg2, completion, 12);
            case 13:
                return new BackgroundTask2((LayerListSource) this.data, (Long) this.arg1, (Context) this.arg2, completion, 13);
            case 14:
                return new BackgroundTask2((File) this.data, (JPCImportMultipleShapesActivity) this.arg1, (Uri) this.arg2, completion, 14);
            case 15:
                return new BackgroundTask2((GeoJsonLoader) this.data, (JPCImportShapeActivity) this.arg1, (Uri) this.arg2, completion, 15);
            case 16:
                return new BackgroundTask2((ImportViewModel) this.data, (Uri) this.arg1, (Context) this.arg2, completion, 16);
            case 17:
                return new BackgroundTask2((FolderImporter) this.data, (Context) this.arg1, (ErrorHolder) this.arg2, completion, 17);
            case 18:
                return new BackgroundTask2((FolderImporter) this.data, (Context) this.arg1, (RequestKey) this.arg2, completion, 18);
            // Label 19 goes through the dedicated constructor and then stores the scope passed in
            // as value, so that invokeSuspend can launch its child jobs in that scope.
            case 19: {
                BackgroundTask2 task = new BackgroundTask2((TileSource) this.arg1, (ResultCallback) this.arg2, completion);
                task.data = value;
                return task;
            }
            case 20:
                return new BackgroundTask2((File) this.data, (LayerHost) this.arg1, (LayerKey) this.arg2, completion, 20);
            case 21:
                return new BackgroundTask2((ManageLayersListFragment) this.data, (String) this.arg1, (String[]) this.arg2, completion, 21);
            case 22:
                return new BackgroundTask2((ExpandableTabFragment) this.data, (Context) this.arg1, (LayoutInflater) this.arg2, completion, 22);
            case 23:
                return new BackgroundTask2((TabState) this.data, (List) this.arg1, (TabListener) this.arg2, completion, 23);
            case 24:
                return new BackgroundTask2((TabState) this.data, (ArrayList) this.arg1, (TabObserver) this.arg2, completion, 24);
            case 25:
                return new BackgroundTask2((Uri) this.data, (Context) this.arg1, (ErrorHolder) this.arg2, completion, 25);
            case 26:
                return new BackgroundTask2((RestoreActivity) this.data, (Uri) this.arg1, (ErrorHolder) this.arg2, completion, 26);
            case 27:
                return new BackgroundTask2((ClusterState) this.data, (List) this.arg1, (BooleanState) this.arg2, completion, 27);
            case 28:
                return new BackgroundTask2((SearchContext) this.data, (String) this.arg1, (Location) this.arg2, completion, 28);
            // Any label outside 0 to 28 is rebuilt as 29, which runs the measurement rename body
            // in the default branch of invokeSuspend.
            default:
                return new BackgroundTask2((SearchProvider) this.data, (String) this.arg1, (SearchFragmentHolder) this.arg2, completion, 29);
        }
    }

    /**
     * Returns -1 when the key is absent, so an optional version field reads as unknown instead of
     * failing. A value that is present but not numeric still throws JSONException. For example,
     * {"db_shapes_version": 3} gives 3 and {} gives -1.
     */
    public static final int readIntOrDefault(String key, JSONObject jsonObject) throws JSONException {
        return jsonObject.has(key) ? jsonObject.getInt(key) : -1;
    }

    /**
     * Label 25 copies the image behind the source Uri into the app's pictures directory,
     * broadcasts a media scan for it, and returns a pair of its content Uri and File. Errors are
     * stored in the error holder and yield null.
     */
    private final Object savePhotoToPictures(Object result) {
        Context context = (Context) this.arg1;
        ResultUnwrapper.throwOnFailure(result);
        Uri sourceUri = (Uri) this.data;
        if (sourceUri != null) {
            try {
                String fileName = UriUtils.getFileName(context, sourceUri);
                // When the provider reports no display name, the current local time, to the
                // second, becomes the file name.
                if (fileName == null) {
                    fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                }
                File picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // The name comes from the content provider, so it is resolved inside the pictures
                // directory and rejected if it would leave it. A name such as ../x throws
                // IOException, which the catch below records.
                File file = resolveInDirectory(picturesDir, fileName);
                // The target is recorded globally before any bytes are written, so the no-source
                // fallback below can later return it even if this copy fails.
                PhotoStore.lastPhotoFile = file;
                ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
                // The Uri is opened twice: the first stream feeds the EXIF reader and the second
                // supplies the image bytes to writeImage, so neither read disturbs the other.
                InputStream exifStream = contentResolver.openInputStream(sourceUri);
                // If the first open gives no stream, the copy and scan are skipped, but a pair for
                // the computed file is still returned.
                if (exifStream != null) {
                    try {
                        ExifReader exifReader = new ExifReader(exifStream);
                        InputStream imageStream = contentResolver.openInputStream(sourceUri);
                        if (imageStream != null) {
                            PhotoStore.writeImage(exifReader, imageStream, file);
                        }
                        // Asks the media scanner to index the new file.
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent.setData(Uri.fromFile(file));
                        context.sendBroadcast(intent);
                    } finally {
                        exifStream.close();
                    }
                }
                return new ValuePair(PhotoStore.getContentUri(context, file), file);
            } catch (Exception e) {
                ((ErrorHolder) this.arg2).error = e;
                return null;
            }
        }
        // Without a source, fall back to the last photo that was stored
        Uri lastUri = PhotoStore.lastPhotoUri;
        // The fallback needs both the last Uri and the last File. If either is missing, the result
        // is null.
        if (lastUri != null) {
            File lastFile = PhotoStore.lastPhotoFile;
            if (lastFile != null) {
                return new ValuePair(lastUri, lastFile);
            }
        }
        return null;
    }

    /**
     * Returns the file for name inside dir, after first comparing canonical paths so that ..
     * segments and symbolic links are resolved. The check passes only when the result lies under
     * dir. A separator is appended to the base so that a sibling such as /pics2 is not taken for a
     * child of /pics.
     */
    private static File resolveInDirectory(File dir, String name) throws IOException {
        File file = new File(dir, name);
        // A null dir, which getExternalFilesDir can return, is measured against the canonical form
        // of an empty path, which is the process working directory.
        String basePath = (dir != null ? dir : new File("")).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!file.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Label 26 scans the backup zip chosen in the restore screen and summarizes what it holds into
     * a BackupInfo, without extracting anything. Any failure goes to the error holder and yields
     * null.
     */
    private final Object readBackupArchive(Object result) {
        ResultUnwrapper.throwOnFailure(result);
        RestoreActivity activity = (RestoreActivity) this.data;
        // The Uri is saved on the activity before the archive is opened, so it is kept even when
        // the scan later fails.
        Uri uri = activity.backupUri = (Uri) this.arg1;
        BackupInfo backupInfo;
        ZipInputStream stream;
        try {
            backupInfo = new BackupInfo();
            // A failure to open the Uri or wrap it as a zip is recorded in the error holder and
            // ends the job with null.
            stream = new ZipInputStream(activity.getContentResolver().openInputStream(uri));
        } catch (Exception e) {
            ((ErrorHolder) this.arg2).error = e;
            return null;
        }
        try {
            try {
                // Walks every entry in archive order. Entries are inspected only by name, except
                // meta.inf, whose text is read from the zip stream while that entry is current.
                while (true) {
                    ZipEntry nextEntry = stream.getNextEntry();
                    if (nextEntry == null) {
                        break;
                    }
                    String name = nextEntry.getName();
                    if (name != null) {
                        switch (name) {
                            case "waypoints.db":
                                backupInfo.hasWaypointsDb = true;
                                continue;
                            case "meta.inf": {
                                // Reading from the zip stream stops at the end of the current
                                // entry, so this collects just the meta.inf contents. The lines
                                // are joined without separators before parsing.
                                LineSequence lines = ResultUnwrapper.readLines(new BufferedReader(new InputStreamReader(stream)));
                                StringBuilder builder = new StringBuilder();
                                for (Iterator iterator = ((SequenceWrapper) lines).iterator(); iterator.hasNext();) {
                                    String line = (String) iterator.next();
                                    builder.append(line);
                                }
                                String metaText = builder.toString();
                                // A missing required key, such as app_name or count_routes, throws
                                // JSONException. That aborts the scan, and the error is reported
                                // through the error holder.
                                JSONObject jsonObjMeta = new JSONObject(metaText);
                                backupInfo.appName = jsonObjMeta.getString("app_name");
                                backupInfo.packageName = jsonObjMeta.getString("package");
                                backupInfo.versionString = jsonObjMeta.getString("version_string");
                                backupInfo.versionCode = jsonObjMeta.getInt("version_code");
                                backupInfo.timestamp = jsonObjMeta.getLong("timestamp");
                                // The three database versions are optional and default to -1, the
                                // same convention readIntOrDefault applies in label 16.
                                boolean has = jsonObjMeta.has("db_waypoints_version");
                                int routesVersion = -1;
                                backupInfo.waypointsVersion = has ? jsonObjMeta.getInt("db_waypoints_version") : -1;
                                backupInfo.tracksVersion = jsonObjMeta.has("db_tracks_version") ? jsonObjMeta.getInt("db_tracks_version") : -1;
                                if (jsonObjMeta.has("db_routes_version")) {
                                    routesVersion = jsonObjMeta.getInt("db_routes_version");
                                }
                                backupInfo.routesVersion = routesVersion;
                                backupInfo.countWaypoints = jsonObjMeta.getInt("count_waypoints");
                                backupInfo.countTracks = jsonObjMeta.getInt("count_tracks");
                                backupInfo.countRoutes = jsonObjMeta.getInt("count_routes");
                                continue;
                            }
                            case "routes.db":
                                backupInfo.hasRoutesDb = true;
                                continue;
                            case "tracks.db":
                                backupInfo.hasTracksDb = true;
                                continue;
                            // Any other name falls through to the photo check below. The known
                            // names skip that check through continue.
                            default:
                                break;
                        }
                    }
                    String entryName = nextEntry.getName();
                    // An entry whose path matches wp_photos marks the backup as having photos, but
                    // only file entries add to the count. For example, a folder entry plus two
                    // images gives photoCount 2.
                    if (StringChecks.contains(entryName, "wp_photos", false)) {
                        backupInfo.hasPhotos = true;
                        if (!nextEntry.isDirectory()) {
                            backupInfo.photoCount++;
                        }
                    }
                }
            } catch (Throwable t) {
                // Closes the zip stream while keeping the original error, then rethrows it so the
                // outer catch records it.
                CursorUtils.closeWithSuppressed(stream, t);
                throw t;
            }
            stream.close();
            return backupInfo;
        } catch (Exception e) {
            ((ErrorHolder) this.arg2).error = e;
            return null;
        }
    }

    /**
     * Label 27 replaces the cluster state's items with the given list, numbers them, sorts them,
     * and builds four coarser levels with thresholds 10, 100, 1000 and 10000. It finishes by
     * marking the state ready and pushing true to the boolean state.
     */
    private final Object buildClusterLevels(Object result) {
        ResultUnwrapper.throwOnFailure(result);
        ClusterState clusterState = (ClusterState) this.data;
        ((ArrayList) clusterState.items).clear();
        ArrayList items = (ArrayList) clusterState.items;
        items.addAll((List) this.arg1);
        Iterator iterator = items.iterator();
        int i = 0;
        // Indices follow the incoming order and are assigned before sorting, so each point keeps
        // its original position.
        while (iterator.hasNext()) {
            ((ClusterPoint) iterator.next()).index = i;
            i++;
        }
        GeoPoint2 defaultBounds = GeoPoint2.DEFAULT;
        Sorting.sort(items);
        CheckLabel checkLabel = new CheckLabel(8, new ClusterStrategy(0), new ClusterPoint(0.0, 0.0, 0.0F));
        ArrayList zoom10 = (ArrayList) clusterState.zoom10;
        zoom10.clear();
        // Each level is clustered from the previous level rather than from the raw items. For
        // example, the 1000 level groups the clusters of the 100 level, not individual points.
        zoom10.addAll(checkLabel.clusterList(10.0F, items));
        ArrayList zoom100 = (ArrayList) clusterState.zoom100;
        zoom100.clear();
        zoom100.addAll(checkLabel.clusterList(100.0F, zoom10));
        ArrayList zoom1000 = (ArrayList) clusterState.zoom1000;
        zoom1000.clear();
        zoom1000.addAll(checkLabel.clusterList(1000.0F, zoom100));
        ArrayList zoom10000 = (ArrayList) clusterState.zoom10000;
        zoom10000.clear();
        zoom10000.addAll(checkLabel.clusterList(10000.0F, zoom1000));
        // An empty list leaves firstItem and lastItem holding whatever they held before.
        if (items.size() > 0) {
            clusterState.firstItem = (ClusterPoint) CollectionUtils.first(items);
            clusterState.lastItem = (ClusterPoint) CollectionUtils.last(items);
        }
        // The state is flagged clean and ready only after all four levels have been refilled.
        clusterState.dirty = false;
        clusterState.ready = true;
        ((BooleanState) this.arg2).setValue(Boolean.TRUE);
        return UnitValue.INSTANCE;
    }

    /**
     * Runs the body for this task's label. Each branch first rethrows a failed resumed result
     * through throwOnFailure, then reads its arguments from data, arg1 and arg2. Any Throwable,
     * checked or not, leaves through sneakyThrow unchanged.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        try {
            int label = this.label;
            // Shared null result for the early exits of labels 10 and 16. Label 28 stores its
            // search result here.
            Object resultValue = null;
            switch (label) {
                // Label 0 attaches start and end callbacks to an animated drawable. If the
                // drawable is not animated, the cast fails with ClassCastException.
                case 0: {
                    ResultUnwrapper.throwOnFailure(result);
                    AnimatedImageDrawable animatedImageDrawable = (AnimatedImageDrawable) (Drawable) this.data;
                    Alignment onStart = (Alignment) this.arg1;
                    Alignment onEnd = (Alignment) this.arg2;
                    animatedImageDrawable.registerAnimationCallback(new AnimationCallbackAdapter(onStart, onEnd));
                    return UnitValue.INSTANCE;
                }
                // Label 1 creates a map layer from the query and saves it as an item named after
                // its track, route or area. It then reloads that saved item and returns it, or
                // returns null when nothing was saved.
                case 1: {
                    String addressName = null;
                    ResultUnwrapper.throwOnFailure(result);
                    LayerState layerState = (LayerState) this.data;
                    Context ctx = (Context) this.arg1;
                    MapQuery query = (MapQuery) this.arg2;
                    LayerFactory instance = (LayerFactory) LayerFactory.holder.get(ctx);
                    String shapeType = query.shapeType;
                    // A query without a shape type is treated as a bounding box.
                    if (shapeType == null) {
                        shapeType = "bbox";
                    }
                    MapLayer theLayer = LayerFactory.createLayer(ctx, query);
                    // -1 marks that nothing was added. It stays when the layer cannot be created,
                    // the query has no bounds, the track or route id is unknown, or the shape type
                    // is not recognized.
                    long addItem = -1L;
                    if (theLayer != null) {
                        layerState.layer = theLayer;
                        GeoPoint2 bounds = query.bounds;
                        if (bounds != null) {
                            // Track and route items are named after the stored track or route with
                            // the query's item id. Boxes get item id 0 and a name taken from their
                            // centre.
                            if (shapeType.equals("track")) {
                                NamedItem track = ((TrackRepositoryProvider) TrackRepositoryProvider.holder.get(ctx)).getTrack(query.itemId);
                                if (track != null) {
                                    addItem = LayerFactory.addItem(instance, ctx, "track", track.name, theLayer, bounds, query.minZoom, query.maxZoom, query.opacity, query.itemId, 31744);
                                } else {
                                    addItem = -1L;
                                }
                            } else if (shapeType.equals("route")) {
                                NamedItem route = ((RouteDatabase) RouteDatabase.holder.get(ctx)).getRoute(query.itemId);
                                if (route != null) {
                                    addItem = LayerFactory.addItem(instance, ctx, "route", route.name, theLayer, bounds, query.minZoom, query.maxZoom, query.opacity, query.itemId, 31744);
                                } else {
                                    addItem = -1L;
                                }
                            } else if (shapeType.equals("bbox")) {
                                GeoPoint center = GeoPoint2.center(bounds);
                                try {
                                    // Reverse geocoding of the box centre is best effort: any
                                    // network or JSON failure is swallowed and leaves addressName
                                    // null.
                                    String lookupUrl = new ReverseGeocoder(ctx).lookup(center.latitude, center.longitude);
                                    String body = HttpRequest.execute(layerState.baseUrl, lookupUrl, 0, 14).body;
                                    if (body != null) {
                                        JSONObject address = new JSONObject(body).getJSONObject("address");
                                        addressName = AddressFormatter.formatAddress(address, "county", "state", "country", "continent");
                                    }
                                } catch (Exception e) {
                                }
                                // Without an address, the box is named by its centre coordinates
                                // in the coordinate format chosen for this context.
                                addItem = LayerFactory.addItem(instance, ctx, "bbox",
                                        addressName == null ? UnitFormatter.format(CoordinateFormatFactory.getFormat(ctx), center) : addressName,
                                        theLayer, bounds, query.minZoom, query.maxZoom, query.opacity, 0L, 32256);
                            } else {
                                addItem = -1L;
                            }
                        } else {
                            addItem = -1L;
                        }
                    }
                    // When findById returns a row, the layer is rebuilt from that stored query,
                    // replacing the one set above.
                    MapQuery findById = ((LayerFactory) LayerFactory.holder.get(ctx)).findById(addItem);
                    if (findById != null) {
                        layerState.layer = LayerFactory.createLayer(ctx, findById);
                    }
                    return findById;
                }
                // Label 2 computes a route. With an end point, it routes from start to end using
                // options read from resources and returns the provider's result. Without one, it
                // asks the provider to route from the start point alone and returns null. A
                // missing provider yields a result carrying an error message.
                case 2: {
                    ResultUnwrapper.throwOnFailure(result);
                    RouteRequest routeRequest = (RouteRequest) this.data;
                    GeoPoint endPoint = routeRequest.endPoint;
                    Context context = (Context) this.arg1;
                    RouteCallback routeCallback = (RouteCallback) this.arg2;
                    RouteResult routeResult;
                    if (endPoint != null) {
                        GeoPoint startPoint = routeRequest.startPoint;
                        if (startPoint == null) {
                            // A start point is required in both branches. Without one, the job
                            // fails instead of routing.
                            PropertyChecks.throwUninitialized("startPoint");
                            throw null;
                        }
                        List points = ListFactory.of(new GeoPoint[]{startPoint, endPoint});
                        RouteProvider routeProvider = routeRequest.routeProvider;
                        if (routeProvider == null) {
                            routeResult = new RouteResult("No route provider");
                        } else {
                            // The route type is resolved from the provider and the two points. The
                            // three detail flags come from boolean resources, so they can differ
                            // per build without code changes.
                            int routeType = RouteOptions.resolveType(context, routeProvider, points);
                            boolean instructions = context.getResources().getBoolean(R.bool.supports_route_instructions);
                            boolean surfaceDetails = context.getResources().getBoolean(R.bool.route_surface_details);
                            boolean roadClassDetails = context.getResources().getBoolean(R.bool.route_roadclass_details);
                            Context applicationContext = context.getApplicationContext();
                            routeResult = routeProvider.routeWithOptions(applicationContext, routeCallback, points, routeType, instructions, surfaceDetails, roadClassDetails);
                        }
                    } else {
                        GeoPoint startPoint = routeRequest.startPoint;
                        if (startPoint == null) {
                            PropertyChecks.throwUninitialized("startPoint");
                            throw null;
                        }
                        RouteProvider routeProvider = routeRequest.routeProvider;
                        if (routeProvider == null) {
                            routeResult = new RouteResult("No route provider");
                        } else {
                            context.getResources().getBoolean(R.bool.supports_route_instructions);
                            Context applicationContext = context.getApplicationContext();
                            // The job itself returns null here, so the only channel for an outcome
                            // is the callback handed to routeTo.
                            routeProvider.routeTo(applicationContext, routeCallback, ListFactory.singletonOf(startPoint));
                            routeResult = null;
                        }
                    }
                    return routeResult;
                }
                // Label 3 fills in each point's coordinate text using the caller's format
                // settings, then returns a list adapter over the same updated points.
                case 3: {
                    Context context = (Context) this.arg2;
                    ResultUnwrapper.throwOnFailure(result);
                    ArrayList points = (ArrayList) this.data;
                    Iterator iterator = points.iterator();
                    while (iterator.hasNext()) {
                        MapPoint point = (MapPoint) iterator.next();
                        FormatParams params = (FormatParams) this.arg1;
                        CoordFormatUtils coordFormatUtils = params.coordFormatUtils;
                        // The formatter must be set on the params. The check runs once per point,
                        // so an empty list succeeds even without it.
                        if (coordFormatUtils == null) {
                            PropertyChecks.throwUninitialized("coordFormatUtils");
                            throw null;
                        }
                        point.coordinateText = coordFormatUtils.formatCoordinate(context, point, params.displayFormat, params.displayOption);
                    }
                    return new SystemCheckAdapter(context, LayoutInflater.from(context), (List) points, 1);
                }
                // Label 4 copies a bundled asset of the tracking service into the given file and
                // returns the byte count. The asset stream is closed before the output stream.
                case 4: {
                    ResultUnwrapper.throwOnFailure(result);
                    // The output file is opened before the try, so a failure to create it
                    // propagates with no stream left to close.
                    FileOutputStream outputStream = new FileOutputStream((File) this.data);
                    Context service = (TrackingService) this.arg1;
                    String assetName = (String) this.arg2;
                    Long copied;
                    try {
                        InputStream open = service.getAssets().open(assetName);
                        try {
                            copied = Long.valueOf(StreamUtils.copy(open, outputStream));
                        } catch (Throwable t) {
                            CursorUtils.closeWithSuppressed(open, t);
                            throw t;
                        }
                        open.close();
                    } catch (Throwable t) {
                        CursorUtils.closeWithSuppressed(outputStream, t);
                        throw t;
                    }
                    outputStream.close();
                    return copied;
                }
                // Label 5 saves the given stream under the file source's directory with the given
                // name and returns it wrapped. On any exception, the result wraps null instead, so
                // callers must check the file.
                case 5: {
                    ResultUnwrapper.throwOnFailure(result);
                    try {
                        File filename = new File(((FileSource) this.data).directory, (String) this.arg1);
                        InputStream inputStream = (InputStream) this.arg2;
                        try {
                            FileOutputStream outputStream = new FileOutputStream(filename);
                            try {
                                StreamUtils.copy(inputStream, outputStream);
                            } catch (Throwable t) {
                                CursorUtils.closeWithSuppressed(outputStream, t);
                                throw t;
                            }
                            outputStream.close();
                        } catch (Throwable t) {
                            CursorUtils.closeWithSuppressed(inputStream, t);
                            throw t;
                        }
                        // On success both streams are closed here. On failure, the nested handlers
                        // close them with the error attached before the outer catch swallows it.
                        inputStream.close();
                        return new LocalFile(filename);
                    } catch (Exception e) {
                    }
                    return new LocalFile(null);
                }
                // Label 6 thins the first segment of a track by clustering its points at the
                // current zoom level and builds a one-segment track from the result. It hands that
                // track to the recorder when one is attached.
                case 6: {
                    ResultUnwrapper.throwOnFailure(result);
                    // Only the first segment is used; any further segments are dropped.
                    ArrayList segmentPoints = ((SegmentData) CollectionUtils.first(((TrackSegment) this.data).segments)).points;
                    CheckLabel clusterStrategy = (CheckLabel) this.arg1;
                    ZoomProvider zoomProvider = (ZoomProvider) this.arg2;
                    // The clustering radius follows the zoom level in effect when the job runs.
                    ArrayList clusterList = clusterStrategy.clusterList(((ZoomSettings) zoomProvider.zoomLazy.getValue()).zoomLevel, segmentPoints);
                    TrackSegment track = new TrackSegment();
                    SegmentData segment = new SegmentData();
                    segment.setPoints(clusterList);
                    track.segments.add(segment);
                    TrackRecorder recorder = zoomProvider.recorder;
                    // Without a recorder, the thinned track is still returned, just not passed on.
                    if (recorder != null) {
                        recorder.prepare();
                        recorder.addTrack(track, -65536, null);
                    }
                    return new TrackInfo(track);
                }
                // Label 7 resets the rate limiter so each given name is stamped with the current
                // time, then persists the table. The map stays locked while it is cleared,
                // refilled and flushed, so other code synchronizing on it never sees it half
                // updated.
                case 7: {
                    ResultUnwrapper.throwOnFailure(result);
                    RateLimiter rateLimiter = (RateLimiter) ((BillingState) this.data).rateLimiter;
                    ArrayList names = (ArrayList) this.arg2;
                    synchronized (rateLimiter.timestamps) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Clearing first drops names absent from the new list. A duplicate name
                        // just receives the same stamp twice.
                        rateLimiter.timestamps.clear();
                        for (String name : (ArrayList<String>) names) {
                            rateLimiter.timestamps.put(name, currentTimeMillis);
                        }
                        rateLimiter.flush();
                    }
                    return UnitValue.INSTANCE;
                }
                // Label 8 processes a batch of purchases. Purchases whose signature checks out,
                // and purchases whose state is 4, are recorded as owned, and the verified SKUs go
                // to a follow-up job. Each purchase is then consumed by its token. Finally, either
                // the caller's checker or the billing state's own checker and listeners learn of
                // the result.
                case 8: {
                    ResultUnwrapper.throwOnFailure(result);
                    BillingState billingState = (BillingState) this.data;
                    // Owned SKUs and the SKU-to-purchase map are updated in place on the billing
                    // state, so their contents carry over between batches. Nothing here removes
                    // entries.
                    HashMap skuPurchases = (HashMap) billingState.skuPurchases;
                    HashSet ownedSkus = (HashSet) billingState.ownedSkus;
                    Context applicationContext = ((Application) billingState.app).getApplicationContext();
                    Set set = (Set) this.arg1;
                    set.toString();
                    ArrayList arrayList = new ArrayList<>();
                    Iterable purchases = (Iterable) set;
                    for (Purchase purc : (Iterable<Purchase>) purchases) {
                        // purchaseState defaults to 1 when absent, so a purchase without the field
                        // goes through signature checking. Only state 4 skips the check and is
                        // recorded directly.
                        if (purc.c.optInt("purchaseState", 1) != 4) {
                            String publicKey = (String) billingState.publicKey;
                            String signedData = purc.a;
                            String signature = purc.b;
                            // A purchase is skipped without being recorded when its data, its
                            // signature or the app's public key is empty.
                            if (!TextUtils.isEmpty(signedData) && !TextUtils.isEmpty(publicKey) && !TextUtils.isEmpty(signature)) {
                                PublicKey key;
                                try {
                                    // The public key is Base64 text of an X.509 key. An invalid
                                    // key, or missing RSA support, aborts the whole batch with
                                    // null before any later purchase is examined.
                                    byte[] keyBytes = Base64.decode(publicKey, 0);
                                    key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
                                } catch (NoSuchAlgorithmException e) {
                                    BillingLog.reportException(e);
                                    return null;
                                } catch (InvalidKeySpecException e) {
                                    String message = "Invalid key specification: " + e;
                                    BillingLog.reportMessage(message);
                                    return null;
                                }
                                byte[] signatureBytes;
                                // A malformed Base64 signature skips only this purchase.
                                try {
                                    signatureBytes = Base64.decode(signature, 0);
                                } catch (IllegalArgumentException e) {
                                    continue;
                                }
                                try {
                                    // Verifies the SHA1withRSA signature over the signed JSON
                                    // bytes. A mismatch, a bad key or a signature error skips just
                                    // this purchase, while a missing algorithm aborts the batch.
                                    Signature verifier = Signature.getInstance("SHA1withRSA");
                                    verifier.initVerify(key);
                                    byte[] bytes = signedData.getBytes(Encodings.DEFAULT);
                                    verifier.update(bytes);
                                    if (!verifier.verify(signatureBytes)) {
                                        continue;
                                    }
                                } catch (NoSuchAlgorithmException e) {
                                    BillingLog.reportException(e);
                                    return null;
                                } catch (InvalidKeyException e) {
                                    continue;
                                } catch (SignatureException e) {
                                    continue;
                                }
                                // A verified purchase maps each of its SKUs to itself and also
                                // queues them for the follow-up job. A purchase with two SKUs
                                // therefore adds two entries to each.
                                for (String sku : (ArrayList<String>) purc.a()) {
                                    ownedSkus.add(sku);
                                    skuPurchases.put(sku, purc);
                                }
                                for (String sku : (ArrayList<String>) purc.a()) {
                                    arrayList.add(sku);
                                }
                                continue;
                            }
                            continue;
                        }
                        // State-4 purchases are recorded as owned but are not added to the list
                        // for the follow-up job.
                        for (String sku : (ArrayList<String>) purc.a()) {
                            ownedSkus.add(sku);
                            skuPurchases.put(sku, purc);
                        }
                        purc.a().toString();
                    }
                    TaskDispatcher dispatcher = DispatcherRegistry.defaultDispatcher;
                    // Launches a separate job on the main dispatcher with the verified SKUs. This
                    // job does not wait for it.
                    Builders.launch(ScopeFactory.create(MainDispatcherHolder.dispatcher), null, null, new PurchaseTask(billingState, applicationContext, arrayList, null, 18), 3);
                    // Consumption iterates over a copy of the whole purchase set, verified or not.
                    // The first purchase without a token stops the loop and makes the job return
                    // null, which skips the notification step.
                    Iterator copies = CollectionUtils.copyList(purchases).iterator();
                    while (true) {
                        if (copies.hasNext()) {
                            JSONObject json = ((Purchase) copies.next()).c;
                            // The token is read from the token field, falling back to
                            // purchaseToken.
                            String token = json.optString("token", json.optString("purchaseToken"));
                            if (token != null) {
                                ConsumeParams params = new ConsumeParams();
                                params.purchaseToken = token;
                                ((ConsumeClient) billingState.billingClient).consume(params, new BillingLog());
                                continue;
                            }
                            Errors.report("Purchase token must be set");
                            break;
                        }
                        // A caller-supplied checker only receives an OK result. Otherwise, the
                        // billing state's own checker merges in the flag for each SKU in the whole
                        // set.
                        FeatureChecker checker = (FeatureChecker) this.arg2;
                        if (checker != null) {
                            checker.notify(new CheckLabel(11, ResultCode.OK, null));
                        } else {
                            FeatureChecker featureChecker = (FeatureChecker) billingState.featureChecker;
                            set.size();
                            // The flags are captured before merging so the listener loop can tell
                            // a new grant from one already held.
                            int previousFlags = featureChecker.flags;
                            Iterator purchaseIterator = purchases.iterator();
                            while (purchaseIterator.hasNext()) {
                                for (String sku : (ArrayList<String>) ((Purchase) purchaseIterator.next()).a()) {
                                    int currentFlags = featureChecker.flags;
                                    // Flags only accumulate: each SKU's bit is ORed in and never
                                    // cleared here, so flags 1 and a flag of 4 for the SKU give 5,
                                    // and repeating the batch changes nothing.
                                    featureChecker.flags = featureChecker.flagFor(sku) | currentFlags;
                                }
                            }
                            // The merged flags are applied to the checker's settings before any
                            // listener is told.
                            featureChecker.apply(featureChecker.settings);
                            for (FeatureListener listener : (ArrayList<FeatureListener>) featureChecker.listeners) {
                                // Nothing in this loop changes the flags, so every listener gets
                                // the same decision.
                                int currentFlags = featureChecker.flags;
                                // Only notify when the premium flag was newly granted
                                if ((previousFlags & 0x100) > 0 || (currentFlags & 0x100) <= 0) {
                                    continue;
                                }
                                listener.unlocked = true;
                                listener.unlockedState.setValue(Boolean.TRUE);
                            }
                        }
                        return UnitValue.INSTANCE;
                    }
                    // Reached only when the consumption loop stopped at a purchase without a
                    // token.
                    return null;
                }
                // Labels 9 and 15 both delegate to the same loader and differ only in which import
                // screen is passed in.
                case 9:
                    ResultUnwrapper.throwOnFailure(result);
                    return GeoJsonLoader.loadFromUri((GeoJsonLoader) this.data, (ImportShapesActivity) this.arg1, (Uri) this.arg2);
                // Label 10 copies the content behind a Uri into a file, named by the request,
                // inside a cache subfolder of the app cache. It returns that file, or null if the
                // source cannot be opened or the copy fails.
                case 10: {
                    ResultUnwrapper.throwOnFailure(result);
                    Context context = (Context) this.data;
                    File cacheDir = context.getCacheDir();
                    File cacheDir2 = new File(cacheDir, "cache");
                    // The result of mkdir is ignored. If the folder cannot be made, opening the
                    // output fails and the job returns null.
                    if (!cacheDir2.exists()) {
                        cacheDir2.mkdir();
                    }
                    File cacheFile = new File(cacheDir2, ((CacheRequest) this.arg1).fileName);
                    InputStream inputStream;
                    try {
                        // A null stream or an open failure returns null before the cache file is
                        // created.
                        inputStream = context.getContentResolver().openInputStream((Uri) this.arg2);
                        if (inputStream == null) {
                            return resultValue;
                        }
                    } catch (Exception e) {
                        return resultValue;
                    }
                    try {
                        try {
                            FileOutputStream outputStream = new FileOutputStream(cacheFile);
                            try {
                                StreamUtils.copy(inputStream, outputStream);
                            } catch (Throwable t) {
                                CursorUtils.closeWithSuppressed(outputStream, t);
                                throw t;
                            }
                            outputStream.close();
                        } catch (Throwable t) {
                            CursorUtils.closeWithSuppressed(inputStream, t);
                            throw t;
                        }
                        inputStream.close();
                        // An existing file of the same name is replaced, because FileOutputStream
                        // truncates by default.
                        return cacheFile;
                    } catch (Exception e) {
                        return resultValue;
                    }
                }
                // Label 11 names the custom tile cache from the config's name source and registers
                // it with the layer manager. It passes two fixed flags and the caller's setting,
                // and returns whatever addTileCache returns.
                case 11: {
                    ResultUnwrapper.throwOnFailure(result);
                    MapLayer tileCacheInfo = (CustomTileCacheInfo) this.data;
                    TileCacheConfig config = (TileCacheConfig) this.arg1;
                    String value = (String) config.nameSource.getValue();
                    // The name is set on the info before registration, so the registered entry
                    // carries it.
                    tileCacheInfo.cacheName = value;
                    // The application context is used both for the singleton lookup and for the
                    // registration call.
                    Context applicationContext = config.context.getApplicationContext();
                    SingletonHolder holder = LayerManagerImpl.holder;
                    return ((LayerManagerImpl) holder.get(applicationContext))
                            .addTileCache(applicationContext, (CustomTileCacheInfo) this.data, true, false, ((CacheOptions) this.arg2).setting);
                }
                // Labels 12 and 18 load by the request key's value from their own sources and
                // return the result as it is.
                case 12:
                    ResultUnwrapper.throwOnFailure(result);
                    return ((TileLoader) this.data).source.load((Context) this.arg1, ((RequestKey) this.arg2).value);
                // Label 13 lists saved layer queries paired with their live layers and leaves out
                // the query whose id equals the excluded id. Queries whose layer the manager
                // cannot find are dropped, and a null excluded id keeps every query.
                case 13: {
                    ResultUnwrapper.throwOnFailure(result);
                    ArrayList list = new ArrayList<>();
                    LayerListSource layerListSource = (LayerListSource) this.data;
                    // If the query returns null, the job yields an empty list, not null.
                    ArrayList queries = LayerFactory.query(layerListSource.layerFactory, null, null, 7);
                    if (queries != null) {
                        Long excludedId = (Long) this.arg1;
                        Context context = (Context) this.arg2;
                        for (MapQuery li : (ArrayList<MapQuery>) queries) {
                            long id = li.id;
                            if (excludedId == null || id != excludedId.longValue()) {
                                long layerId = li.layerId;
                                String layerClass = li.layerClass;
                                // Each query is matched to its live layer by a key built from its
                                // layer class and layer id.
                                LayerKey layerKey = LayerKeyCreator.create(layerClass, layerId);
                                LayerItem item = ((LayerManagerImpl) layerListSource.layerManager).findLayer(layerKey);
                                if (item != null) {
                                    // Overlay layers carry a localized label, and other layers get
                                    // null.
                                    String overlayLabel = item.overlay ? context.getString(R.string.overlay) : null;
                                    list.add(new LayerListItem(li, item, overlayLabel));
                                }
                            }
                        }
                    }
                    return list;
                }
                // Label 14 copies the picked Uri into the given file and returns the byte count,
                // or null when the resolver gives no stream. The output file is opened before the
                // read, so it exists, possibly empty, in both cases.
                case 14: {
                    ResultUnwrapper.throwOnFailure(result);
                    FileOutputStream outputStream = new FileOutputStream((File) this.data);
                    Context context = (JPCImportMultipleShapesActivity) this.arg1;
                    Uri uri = (Uri) this.arg2;
                    Long copied;
                    try {
                        InputStream inputStream = context.getContentResolver().openInputStream(uri);
                        if (inputStream == null) {
                            copied = null;
                        } else {
                            try {
                                copied = Long.valueOf(StreamUtils.copy(inputStream, outputStream));
                            } catch (Throwable t) {
                                CursorUtils.closeWithSuppressed(inputStream, t);
                                throw t;
                            }
                        }
                        CursorUtils.closeWithSuppressed(inputStream, null);
                    } catch (Throwable t) {
                        CursorUtils.closeWithSuppressed(outputStream, t);
                        throw t;
                    }
                    outputStream.close();
                    return copied;
                }
                case 15:
                    ResultUnwrapper.throwOnFailure(result);
                    return GeoJsonLoader.loadFromUri((GeoJsonLoader) this.data, (JPCImportShapeActivity) this.arg1, (Uri) this.arg2);
                // Label 16 is the view model form of the backup scan. It records the Uri on the
                // view model, summarizes the zip like label 26 but also recognizes measurements
                // and shapes, and posts a readable error to the view model's live data instead of
                // an error holder.
                case 16: {
                    Context context = (Context) this.arg2;
                    ResultUnwrapper.throwOnFailure(result);
                    ImportViewModel viewModel = (ImportViewModel) this.data;
                    // The Uri is stored on the view model before any reading, so it is kept even
                    // if the scan fails.
                    Uri uri = viewModel.uri = (Uri) this.arg1;
                    BackupInfo backupInfo;
                    ZipInputStream zipInputStream;
                    try {
                        backupInfo = new BackupInfo();
                        zipInputStream = new ZipInputStream(context.getContentResolver().openInputStream(uri));
                    } catch (Exception e) {
                        viewModel.errorLiveData.setValue(ErrorMessages.fromException(e, context));
                        return resultValue;
                    }
                    try {
                        try {
                            while (true) {
                                ZipEntry entry = zipInputStream.getNextEntry();
                                if (entry == null) {
                                    break;
                                }
                                String name = entry.getName();
                                if (name != null) {
                                    switch (name) {
                                        // shapes.db is recognized but records nothing. Unlike
                                        // unknown names, it also skips the photo check.
                                        case "shapes.db":
                                            continue;
                                        case "waypoints.db":
                                            backupInfo.hasWaypointsDb = true;
                                            continue;
                                        case "meta.inf": {
                                            LineSequence lines = ResultUnwrapper.readLines(new BufferedReader(new InputStreamReader(zipInputStream)));
                                            StringBuilder builder = new StringBuilder();
                                            for (Iterator lineIterator = ((SequenceWrapper) lines).iterator(); lineIterator.hasNext();) {
                                                String line = (String) lineIterator.next();
                                                builder.append(line);
                                            }
                                            String metaText = builder.toString();
                                            JSONObject jsonObjMeta = new JSONObject(metaText);
                                            backupInfo.appName = jsonObjMeta.getString("app_name");
                                            backupInfo.packageName = jsonObjMeta.getString("package");
                                            backupInfo.versionString = jsonObjMeta.getString("version_string");
                                            backupInfo.versionCode = jsonObjMeta.getInt("version_code");
                                            backupInfo.timestamp = jsonObjMeta.getLong("timestamp");
                                            // All five database versions are optional and read as
                                            // -1 when missing.
                                            backupInfo.waypointsVersion = readIntOrDefault("db_waypoints_version", jsonObjMeta);
                                            backupInfo.tracksVersion = readIntOrDefault("db_tracks_version", jsonObjMeta);
                                            backupInfo.routesVersion = readIntOrDefault("db_routes_version", jsonObjMeta);
                                            backupInfo.measurementsVersion = readIntOrDefault("db_measurements_version", jsonObjMeta);
                                            backupInfo.shapesVersion = readIntOrDefault("db_shapes_version", jsonObjMeta);
                                            backupInfo.countWaypoints = jsonObjMeta.getInt("count_waypoints");
                                            backupInfo.countTracks = jsonObjMeta.getInt("count_tracks");
                                            backupInfo.countRoutes = jsonObjMeta.getInt("count_routes");
                                            // The measurement and shape counts use a separate
                                            // reader, unlike the three counts above, which throw
                                            // when missing.
                                            backupInfo.countMeasurements = JsonUtils.readCount("count_measurements", jsonObjMeta);
                                            backupInfo.countShapes = JsonUtils.readCount("count_shapes", jsonObjMeta);
                                            continue;
                                        }
                                        case "routes.db":
                                            backupInfo.hasRoutesDb = true;
                                            continue;
                                        case "tracks.db":
                                            backupInfo.hasTracksDb = true;
                                            continue;
                                        case "measurements.db":
                                            backupInfo.hasMeasurementsDb = true;
                                            continue;
                                        default:
                                            break;
                                    }
                                }
                                String entryName = entry.getName();
                                if (StringChecks.contains(entryName, "wp_photos", false)) {
                                    backupInfo.hasPhotos = true;
                                    if (!entry.isDirectory()) {
                                        backupInfo.photoCount++;
                                    }
                                }
                            }
                        } catch (Throwable t) {
                            // Closes the zip stream with the original error attached and rethrows,
                            // so the outer catch posts it to the view model.
                            CursorUtils.closeWithSuppressed(zipInputStream, t);
                            throw t;
                        }
                        zipInputStream.close();
                        return backupInfo;
                    } catch (Exception e) {
                        viewModel.errorLiveData.setValue(ErrorMessages.fromException(e, context));
                        return resultValue;
                    }
                }
                // Label 17 inserts a folder named by the holder's value, then reloads it by the
                // new id and returns it, or returns null if the lookup finds nothing. Here the
                // holder's error field carries the folder name and must be a String.
                case 17: {
                    ResultUnwrapper.throwOnFailure(result);
                    FolderStore folderStore = ((FolderImporter) this.data).store;
                    return CollectionUtils.firstOrNull(folderStore.getByIds(new long[]{folderStore.insertFolder((Context) this.arg1, (String) ((ErrorHolder) this.arg2).error)}));
                }
                case 18:
                    ResultUnwrapper.throwOnFailure(result);
                    return ((FolderImporter) this.data).store.load((Context) this.arg1, ((RequestKey) this.arg2).value);
                // Label 19 starts two child jobs in the scope received through create. Both are
                // undispatched, so each begins running on the current thread until its first
                // suspension. The job returns the second child, and the first is not kept.
                case 19: {
                    ResultUnwrapper.throwOnFailure(result);
                    CoroutineScope scope = (CoroutineScope) this.data;
                    CoroutineStart start = CoroutineStart.UNDISPATCHED;
                    TileSource tileSource = (TileSource) this.arg1;
                    ResultCallback callback = (ResultCallback) this.arg2;
                    Builders.launch(scope, null, start, new LaunchBlock(tileSource, callback, null, 1), 1);
                    return Builders.launch(scope, null, start, new LaunchBlock(tileSource, callback, null, 2), 1);
                }
                // Label 20 deletes the layer's file, if one is given, then removes the layer from
                // the host's manager. Because the file is deleted first, a missing manager fails
                // the job after the file is already gone.
                case 20: {
                    ResultUnwrapper.throwOnFailure(result);
                    File file = (File) this.data;
                    if (file != null) {
                        // The result of delete is ignored, so a file that cannot be removed does
                        // not stop the layer's removal.
                        file.delete();
                    }
                    LayerManager layerManager = ((LayerHost) this.arg1).layerManager;
                    if (layerManager == null) {
                        PropertyChecks.throwUninitialized("layerManager");
                        throw null;
                    }
                    LayerKey layerKey = (LayerKey) this.arg2;
                    ((LayerManagerImpl) layerManager).removeLayer(layerKey);
                    return UnitValue.INSTANCE;
                }
                // Label 21 runs the fragment's layer query with the given selection and arguments.
                // Rows are ordered by user_defined first, and ties are broken by ascending _id.
                case 21: {
                    ResultUnwrapper.throwOnFailure(result);
                    LayerManagerImpl layerManagerImpl = ((ManageLayersListFragment) this.data).layerManager;
                    if (layerManagerImpl == null) {
                        PropertyChecks.throwUninitialized("layerManager");
                        throw null;
                    }
                    return layerManagerImpl.query((String) this.arg1, (String[]) this.arg2, "user_defined ASC, _id ASC");
                }
                // Label 22 returns the view built by the fragment's own onCreateView overload for
                // this context and inflater.
                case 22:
                    ResultUnwrapper.throwOnFailure(result);
                    return ((ExpandableTabFragment) this.data).onCreateView((Context) this.arg1, (LayoutInflater) this.arg2);
                // Label 23 replaces the tab's items with the given list, marks the tab loaded and
                // notifies the listener.
                case 23: {
                    ResultUnwrapper.throwOnFailure(result);
                    TabState tabState = (TabState) this.data;
                    // The tab's list is cleared and refilled in place, so any holder of that list
                    // sees the new contents, and setItems receives that same list.
                    ArrayList items = tabState.items;
                    items.clear();
                    items.addAll((List) this.arg1);
                    tabState.setItems(items);
                    // The loading flags are settled before the listener runs, so the listener sees
                    // a finished state.
                    tabState.loading = false;
                    tabState.loaded = true;
                    ((TabListener) this.arg2).onLoaded(tabState);
                    return UnitValue.INSTANCE;
                }
                // Label 24 works like label 23 but converts each track point to a record first. An
                // element that is not a TrackPoint fails with ClassCastException after the old
                // items have already been cleared.
                case 24: {
                    ResultUnwrapper.throwOnFailure(result);
                    TabState tabState = (TabState) this.data;
                    ArrayList items = tabState.items;
                    items.clear();
                    Iterator iterator = ((ArrayList) this.arg1).iterator();
                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        items.add(((TrackPoint) item).toRecord());
                    }
                    tabState.setItems(items);
                    tabState.loading = false;
                    tabState.loaded = true;
                    ((TabObserver) this.arg2).onLoaded(tabState);
                    return UnitValue.INSTANCE;
                }
                // Labels 25 to 27 are handled by the private helpers defined above.
                case 25:
                    return savePhotoToPictures(result);
                case 26:
                    return readBackupArchive(result);
                case 27:
                    return buildClusterLevels(result);
                // Label 28 searches for the query text near the given location, within the map
                // view's current area. Any exception is swallowed and yields null.
                case 28: {
                    SearchContext searchContext = (SearchContext) this.data;
                    ResultUnwrapper.throwOnFailure(result);
                    try {
                        GeoPoint2 mapBounds = GeoUtils.toGeoPoint(((MallorcaMapsActivity) searchContext.activity).getMapView());
                        LocationSearcher searcher = (LocationSearcher) searchContext.searcher;
                        Context context = (Context) searchContext.context;
                        // Only a successful search overwrites the null result.
                        resultValue = searcher.search(context, (String) this.arg1, mapBounds, (Location) this.arg2);
                    } catch (Exception e) {
                    }
                    return resultValue;
                }
                // The default branch, which create builds as label 29, renames the measurement and
                // writes it back to the measurements table by id. It then returns the full
                // reloaded list.
                default: {
                    ResultUnwrapper.throwOnFailure(result);
                    SearchProvider measurement = (SearchProvider) this.data;
                    // The name is changed on the object before the write, so it stays renamed in
                    // memory even if the update writes nothing.
                    measurement.setName((String) this.arg1);
                    SearchFragmentHolder holder = (SearchFragmentHolder) this.arg2;
                    MeasurementRepository measureMan = holder.measureMan;
                    if (measureMan == null) {
                        PropertyChecks.throwUninitialized("measureMan");
                        throw null;
                    }
                    // Only the row whose _id matches the measurement's id is updated. If none
                    // matches, nothing is written and the reload below still runs.
                    measureMan.db.update("measurements", measureMan.toContentValues(measurement), "_id=?", new String[]{String.valueOf(measurement.id)});
                    MeasurementRepository repository = holder.measureMan;
                    if (repository == null) {
                        PropertyChecks.throwUninitialized("measureMan");
                        throw null;
                    }
                    return repository.queryAll(null, null);
                }
            }
        } catch (Throwable throwable) {
            // Passes any Throwable on untouched, so checked exceptions such as IOException reach
            // the caller without being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the compiler accepts throwing any Throwable
        // here. The RuntimeException return type lets callers write throw sneakyThrow(...) to end
        // a branch.
        throw (T) thrown;
    }
}
