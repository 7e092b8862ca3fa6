/*
 * Coroutine body that runs one of three jobs chosen by kind, using state, first, second and flag
 * as that job's inputs. Kind 0 resolves a picked file, stores it in a shared ObjectRef and decides
 * from its extension which import item types to load. Kind 1 launches a refresh task and two
 * purchase loaders in the scope it receives. Any other kind redraws tracks on a map overlay and
 * may return their combined bounds. invoke makes a fresh instance through create and runs
 * invokeSuspend on it once with Unit.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ImportWorker extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the job: 0 for import types, 1 for refresh launches, anything else for track
     * drawing; create and invokeSuspend both switch on it, and the casts of state, first and
     * second must match it.
     */
    public final int kind;

    public final Object first;
    public final Object second;
    public final boolean flag;
    /**
     * Holds a Ref.ObjectRef for kind 0, the CoroutineScope passed to create for kind 1, and a
     * MapContext for other kinds; only kind 1 sets it after construction.
     */
    public Object state;

    public ImportWorker(
            Object state,
            Object obj2,
            Object obj3,
            boolean flag,
            Continuation completion,
            int kind) {
        super(2, completion);
        this.kind = kind;

        this.state = state;
        first = obj2;
        second = obj3;
        this.flag = flag;
    }

    /**
     * Kind 1 leaves state unset here; create fills it with the value it receives.
     */
    public ImportWorker(RefreshHolder holder, RefreshContext context, boolean flag, Continuation completion) {
        super(2, completion);
        this.kind = 1;

        first = holder;
        second = context;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // All three branches do the same thing; p1 becomes the value passed to create, which only
        // kind 1 keeps.
        switch (kind) {
            case 0 -> {
                return ((ImportWorker) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            }
            case 1 -> {
                return ((ImportWorker) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            }
            default -> {
                return ((ImportWorker) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (kind) {
            case 0 -> {
                // Copies this instance's inputs; value is ignored for every kind except 1.
                return new ImportWorker((Ref.ObjectRef) state, (Context) first, (Uri) second, flag, continuation, 0);
            }
            case 1 -> {
                ImportWorker it = new ImportWorker((RefreshHolder) first, (RefreshContext) second, flag, continuation);
                it.state = value;
                return it;
            }
            default -> {
                // Any kind other than 0 and 1 is rebuilt as kind 2.
                return new ImportWorker((MapContext) state, (long[]) first, (Context) second, flag,
                        continuation, 2);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object o) {
        switch (kind) {
            case 0 -> {
                // Rethrows if o carries a failure result, before any work starts.
                ResultKt.throwOnFailure(o);
                Ref.ObjectRef this_ = (Ref.ObjectRef) state;
                Context context = (Context) first;
                Uri uri = (Uri) second;

                FileInfo fileInfo = FileCopier.resolveFile(context, uri);
                // The resolved file, possibly null, is handed back to the caller through the
                // shared ref.
                this_.element = fileInfo;

                boolean vectorShape = flag;

                List<ImportItemType> mapItemsToLoad;
                // With no file info, and below with no extension, the list holds both GeoItems and
                // Map.
                if (fileInfo == null) {
                    mapItemsToLoad = CollectionsKt
                            .listOf(new ImportItemType[] { ImportItemType.GeoItems, ImportItemType.Map });
                } else {
                    String ext = FileCopier.extensionOf(fileInfo.fileName);
                    if (ext == null) {
                        mapItemsToLoad = CollectionsKt
                                .listOf(new ImportItemType[] { ImportItemType.GeoItems, ImportItemType.Map });
                    } else {
                        // Extensions match case-insensitively. Example: track.KMZ gives [GeoItems,
                        // Shapes] when flag is true and [GeoItems] when false; json, geojson and
                        // zip are recognised only when flag is true, and otherwise fall through to
                        // content detection.
                        if (ext.equalsIgnoreCase("gpx")) {
                            mapItemsToLoad = CollectionsKt.listOf(ImportItemType.GeoItems);
                        } else if (ext.equalsIgnoreCase("kml")) {
                            mapItemsToLoad = vectorShape
                                    ? CollectionsKt.listOf(new ImportItemType[] { ImportItemType.GeoItems, ImportItemType.Shapes })
                                    : CollectionsKt.listOf(ImportItemType.GeoItems);
                        } else if (ext.equalsIgnoreCase("kmz")) {
                            mapItemsToLoad = vectorShape
                                    ? CollectionsKt.listOf(new ImportItemType[] { ImportItemType.GeoItems, ImportItemType.Shapes })
                                    : CollectionsKt.listOf(ImportItemType.GeoItems);
                        } else if (vectorShape && (ext.equalsIgnoreCase("json") || ext.equalsIgnoreCase("geojson"))) {
                            mapItemsToLoad = CollectionsKt.listOf(ImportItemType.Shape);
                        } else if (vectorShape && ext.equalsIgnoreCase("zip")) {
                            mapItemsToLoad = CollectionsKt.listOf(ImportItemType.Shapes);
                        } else if (ext.equalsIgnoreCase("atlbackup")) {
                            mapItemsToLoad = CollectionsKt.listOf(ImportItemType.BackupFile);
                        } else {
                            // For an unrecognised extension the file content is probed; only KML
                            // yields geo items, and every other detected format is loaded as Map.
                            FileFormat ft = SharedUtils.detectFileType(context, uri);
                            switch (ft) {
                                case KML:
                                    mapItemsToLoad = vectorShape
                                            ? CollectionsKt.listOf(new ImportItemType[] { ImportItemType.GeoItems, ImportItemType.Shapes })
                                            : CollectionsKt.listOf(ImportItemType.GeoItems);
                                    break;
                                default:
                                    mapItemsToLoad = CollectionsKt.listOf(ImportItemType.Map);
                            }
                        }
                    }
                }

                return mapItemsToLoad;
            }

            case 1 -> {
                ResultKt.throwOnFailure(o);
                CoroutineScope scope = (CoroutineScope) state;
                RefreshHolder holder = (RefreshHolder) first;
                RefreshContext context = (RefreshContext) second;
                boolean forceRefresh = flag;

                // Each launch uses CoroutineStart.UNDISPATCHED, so it runs in the current thread
                // up to its first suspension before the next launch call.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.UNDISPATCHED,
                        new RefreshTask(holder, context, null, 4));

                // When the first PurchaseLoader completes, RefreshCompletion runs for the holder;
                // the two PurchaseLoader calls pass holder and context in opposite orders.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.UNDISPATCHED,
                        new PurchaseLoader(context, holder, forceRefresh)).invokeOnCompletion(new RefreshCompletion(holder, 2));

                // The coroutine's result is the Job of this last launch.
                return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.UNDISPATCHED,
                        new PurchaseLoader(holder, context, forceRefresh));
            }

            default -> {
                MapContext this_ = (MapContext) state;
                long[] ids = (long[]) first;
                Context activity = (Context) second;
                TrackRepositoryProvider trackManager = TrackRepositoryProvider.getInstance(activity);
                boolean updateBBox = flag;

                ResultKt.throwOnFailure(o);
                // Overlay 3 is cleared and enabled before any track is added, so an empty ids
                // array leaves it empty but enabled and returns null.
                TrackOverlay ip = (TrackOverlay) this_.getOverlay(3);
                ip.clear();
                ip.enabled = true;

                BoundingBox mapArchive = null;
                for (int seg = 0, count = ids.length; seg < count; seg++) {
                    long id = ids[seg];
                    TrackSegment ts = trackManager.getTrack(id, -1);
                    // A missing or invalid track is skipped, but seg still advances, so each
                    // colour stays tied to the track's position in ids.
                    if (ts == null || !ts.isValid()) continue;

                    FastDrawData resTrack = trackManager
                            .getFastDraw(id, -1);
                    if (resTrack == null) {
                        // Missing fast-draw data is created once and fetched again; if creation
                        // fails, resTrack stays null, bounds come from the track itself, and null
                        // is passed on to addSimplifiedTrack.
                        if (trackManager.createFastDraw(id)) {
                            resTrack = trackManager.getFastDraw(id, -1);
                        }
                    }

                    if (updateBBox) {
                        long start = System.currentTimeMillis();
                        BoundingBox archive = resTrack != null
                                ? resTrack.bounds()
                                : ts.bounds();
                        // The first box is kept, and later boxes are passed to union on it, so the
                        // box returned is the first track's bounds object.
                        if (mapArchive == null)
                            mapArchive = archive;
                        else
                            mapArchive.union(archive);
                        System.currentTimeMillis();
                    }

                    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
                    Context ctx = activity.getApplicationContext();

                    // The colour is chosen from this_.trackColors by the track's index in ids.
                    ip.addSimplifiedTrack(ts, MapUtils.trackColorAt(this_.trackColors, ctx, seg), resTrack);
                }

                // Null when flag is false or no valid track was found.
                return mapArchive;
            }
        }
    }
}
