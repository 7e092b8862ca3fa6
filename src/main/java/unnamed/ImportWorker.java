package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.miberen.mapapp.MallorcaMapsActivity;

import java.util.List;

/**
 * One class carries three coroutine bodies chosen by kind. Kind 0 picks import item types for a
 * file, 1 launches refresh and purchase loading, and any other value loads tracks onto a map
 * layer.
 */
public final class ImportWorker extends x36 implements f72 {
    public final int kind;

    public final Object first;
    public final Object second;
    public final boolean flag;
    public Object state;

    /**
     * The runtime types of state, first and second depend on kind; t shows the casts for each.
     */
    public ImportWorker(
            Object state,
            Object obj2,
            Object obj3,
            boolean flag,
            vy0 completion,
            int kind) {
        super(2, completion);
        this.kind = kind;

        this.state = state;
        first = obj2;
        second = obj3;
        this.flag = flag;
    }

    /**
     * Constructor for kind 1. state stays null here and is set by t from the value it receives.
     */
    public ImportWorker(RefreshHolder holder, RefreshContext context, boolean flag, vy0 completion) {
        super(2, completion);
        this.kind = 1;

        first = holder;
        second = context;
        this.flag = flag;
    }

    @Override
    public final Object o(Object p1, Object p2) {
        switch (kind) {
            case 0 -> {
                return ((ImportWorker) t((vy0) p2, p1)).v(UnitValue.INSTANCE);
            }
            case 1 -> {
                return ((ImportWorker) t((vy0) p2, p1)).v(UnitValue.INSTANCE);
            }
            default -> {
                return ((ImportWorker) t((vy0) p2, p1)).v(UnitValue.INSTANCE);
            }
        }
    }

    @Override
    public final vy0 t(vy0 continuation, Object value) {
        switch (kind) {
            case 0 -> {
                return new ImportWorker((ValueRef) state, (Context) first, (Uri) second, flag, continuation, 0);
            }
            case 1 -> {
                ImportWorker it = new ImportWorker((RefreshHolder) first, (RefreshContext) second, flag, continuation);
                it.state = value;
                return it;
            }
            default -> {
                return new ImportWorker((MapContext) state, (long[]) first, (MallorcaMapsActivity) second, flag,
                        continuation, 2);
            }
        }
    }

    @Override
    public final Object v(Object o) {
        switch (kind) {
            case 0 -> {
                ResultChecks.throwIfFailure(o);
                ValueRef this_ = (ValueRef) state;
                Context context = (Context) first;
                Uri uri = (Uri) second;

                FileInfo fileInfo = FileCopier.resolveFile(context, uri);
                // The resolved file info is stored in the caller's ValueRef even when it is null.
                this_.value = fileInfo;

                boolean vectorShape = flag;

                List<ImportItemType> mapItemsToLoad;
                // With no file info or no extension, both GeoItems and Map are offered.
                if (fileInfo == null) {
                    mapItemsToLoad = ListFormatter
                            .listOfAll(new ImportItemType[] { ImportItemType.GeoItems, ImportItemType.Map });
                } else {
                    String ext = FileCopier.extensionOf(fileInfo.fileName);
                    if (ext == null) {
                        mapItemsToLoad = ListFormatter
                                .listOfAll(new ImportItemType[] { ImportItemType.GeoItems, ImportItemType.Map });
                    } else {
                        // Extensions match case-insensitively, so "GPX" also gives GeoItems only.
                        if (ext.equalsIgnoreCase("gpx")) {
                            mapItemsToLoad = ListFormatter.listOfOne(ImportItemType.GeoItems);
                        } else if (ext.equalsIgnoreCase("kml")) {
                            // Shapes is added only when vectorShape is set. kml and kmz are
                            // handled alike.
                            mapItemsToLoad = vectorShape
                                    ? ListFormatter.listOfAll(new ImportItemType[] { ImportItemType.GeoItems, ImportItemType.Shapes })
                                    : ListFormatter.listOfOne(ImportItemType.GeoItems);
                        } else if (ext.equalsIgnoreCase("kmz")) {
                            mapItemsToLoad = vectorShape
                                    ? ListFormatter.listOfAll(new ImportItemType[] { ImportItemType.GeoItems, ImportItemType.Shapes })
                                    : ListFormatter.listOfOne(ImportItemType.GeoItems);
                        } else if (vectorShape && (ext.equalsIgnoreCase("json") || ext.equalsIgnoreCase("geojson"))) {
                            mapItemsToLoad = ListFormatter.listOfOne(ImportItemType.Shape);
                        } else if (vectorShape && ext.equalsIgnoreCase("zip")) {
                            mapItemsToLoad = ListFormatter.listOfOne(ImportItemType.Shapes);
                        } else if (ext.equalsIgnoreCase("atlbackup")) {
                            mapItemsToLoad = ListFormatter.listOfOne(ImportItemType.BackupFile);
                        } else {
                            // Unmatched extensions are sniffed by content. Case 1 is treated like
                            // kml, and every other format as a Map.
                            FileFormat ft = SharedUtils.detectFileType(context, uri);
                            switch (FileFormatSwitchMap.$SwitchMap$unnamed$FileFormat[ft.ordinal()]) {
                                case 1:
                                    mapItemsToLoad = vectorShape
                                            ? ListFormatter.listOfAll(new ImportItemType[] { ImportItemType.GeoItems, ImportItemType.Shapes })
                                            : ListFormatter.listOfOne(ImportItemType.GeoItems);
                                    break;
                                default:
                                    mapItemsToLoad = ListFormatter.listOfOne(ImportItemType.Map);
                            }
                        }
                    }
                }

                return mapItemsToLoad;
            }

            case 1 -> {
                ResultChecks.throwIfFailure(o);
                k11 scope = (k11) state;
                RefreshHolder holder = (RefreshHolder) first;
                RefreshContext context = (RefreshContext) second;
                boolean forceRefresh = flag;

                // All three jobs start UNDISPATCHED in the given scope. Only the second gets a
                // completion handler, and only the last job is returned.
                CoroutineLaunchers.start(scope, null, LaunchMode.UNDISPATCHED,
                        new RefreshTask(holder, context, null, 4), 1);

                CoroutineLaunchers.start(scope, null, LaunchMode.UNDISPATCHED,
                        new PurchaseLoader(context, holder, forceRefresh, null),
                        1).whenDone(new RefreshCompletion(holder, 2));

                return CoroutineLaunchers.start(scope, null, LaunchMode.UNDISPATCHED,
                        new PurchaseLoader(holder, context, forceRefresh, null),
                        1);
            }

            default -> {
                MapContext this_ = (MapContext) state;
                long[] ids = (long[]) first;
                MallorcaMapsActivity activity = (MallorcaMapsActivity) second;
                boolean updateBBox = flag;

                ResultChecks.throwIfFailure(o);
                // Layer 3 is cleared and enabled first, so the tracks added below replace what was
                // shown.
                TrackLayer ip = (TrackLayer) this_.getLayer(3);
                ip.clear();
                ip.enabled = true;

                MapArchive mapArchive = null;
                // seg counts every id, skipped ones included, so the style follows the position in
                // ids rather than the number of tracks drawn.
                for (int seg = 0, count = ids.length; seg < count; seg++) {
                    long id = ids[seg];
                    TrackSegment ts = activity.getTrackManager().findTrack(id, -1);
                    // Missing or invalid tracks add neither a layer entry nor bounds.
                    if (ts == null || !ts.isValid()) continue;

                    TrackPoints resTrack = activity.getTrackManager()
                            .findTrackPoints(id, -1);
                    // When no points are found, the track is loaded and looked up once more. If
                    // that still fails, resTrack stays null and ts.bounds() is used.
                    if (resTrack == null) {
                        if (activity.getTrackManager().loadTrack(id)) {
                            resTrack = activity.getTrackManager().findTrackPoints(id, -1);
                        }
                    }

                    if (updateBBox) {
                        long start = System.currentTimeMillis();
                        MapArchive archive = resTrack != null
                                ? resTrack.bounds()
                                : ts.bounds();
                        // The first track's bounds object is the one later bounds are merged into
                        // through extend.
                        if (mapArchive == null)
                            mapArchive = archive;
                        else
                            mapArchive.extend(archive);
                        System.currentTimeMillis();
                    }

                    SharedPreferences mPrefs = activity.getAppPreferences();
                    Context ctx = activity.getApplicationContext();

                    ip.addTrack(ts, LayerStyles.styleFor(mPrefs, ctx, seg), resTrack);
                }

                // The result is null when updateBBox is false or no valid track was found.
                return mapArchive;
            }
        }
    }
}
