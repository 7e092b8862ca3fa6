/*
 * The five fields take different roles depending on which constructor built the object. Built from
 * a Context, it parses GeoJSON text into a ShapeCollection: parseGeoJson picks a projection from
 * the crs name and stores it in cache, then parseGeometry converts each geometry using that
 * projection, the style in pendingTasks and the reused GeoPoint in resultQueue, with nextId
 * numbering the features. Built from a ConnectPlanner and a TaskExecutor, find races connection
 * plans: connect schedules each plan, find polls outcomes from resultQueue, and cancelPending
 * stops what is left. Built from a BundleService, tryAdd collects event bundles within an hour and
 * size limits; the other constructors only store their arguments.
 */
package unnamed;

import android.content.Context;
import android.graphics.Path;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.ExceptionsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.Connection;

public final class ShareTarget implements ConnectionFinder {
    /**
     * Holds the projection while parsing, the TaskExecutor for connections, the list of accepted
     * row ids in tryAdd, or the node list or SizeSpec from the other constructors.
     */
    public Object cache;
    /**
     * Holds the shared polygon style while parsing, the CopyOnWriteArrayList of in-flight plans
     * for connections, the list of accepted bundles in tryAdd, or another constructor's argument.
     */
    public Object pendingTasks;
    /**
     * Holds the reusable GeoPoint while parsing, the LinkedBlockingDeque that find polls for plan
     * outcomes, the BundleService in tryAdd, or another constructor's argument.
     */
    public final Object resultQueue;
    /**
     * Means the next generated feature id while parsing, the nanoTime after which find may start
     * another plan, or the running byte total of accepted bundles in tryAdd.
     */
    public long nextId;
    /**
     * After parseGeoJson reads a crs, this holds its name; for connections it holds the
     * ConnectPlanner, and other constructors store an EventBatch or a SizeSpec here.
     */
    public Object crsName;

    /**
     * Returns a usable planner only when the connection constructor was used; any other non-null
     * type stored here makes the cast throw.
     */
    @Override
    public ConnectPlanner getConnection() {
        return (ConnectPlanner) this.crsName;
    }

    /**
     * A null stream gives null, and so does text that is not valid JSON, because the JSONException
     * is caught; read failures still propagate as IOException. The reader decodes bytes with the
     * platform default charset.
     */
    public ShapeCollection readStream(Context ctx, InputStream stream) throws IOException {
        if (stream == null) {
            return null;
        }
        try {
            BufferedReader buffReader = new BufferedReader(new InputStreamReader(stream));
            String responseStr;
            // If reading fails, closeFinally closes the reader while keeping the read error, and
            // that error is then rethrown.
            try {
                responseStr = TextStreamsKt.readText(buffReader);
            } catch (Throwable readError) {
                CloseableKt.closeFinally(buffReader, readError);
                throw readError;
            }
            // Closing the reader also closes the stream, and this happens before parsing starts.
            buffReader.close();
            return ShareTarget.parseGeoJson(this, ctx, responseStr, 8);
        } catch (JSONException ex) {
            return null;
        }
    }

    /**
     * Cancels every in-flight plan, then empties the list. A cancelled plan whose retry() returns
     * a copy is appended to the planner's deferredPlans, so it can be tried again later. The loop
     * walks a snapshot of the copy-on-write list.
     */
    public void cancelPending() {
        CopyOnWriteArrayList pending = (CopyOnWriteArrayList) this.pendingTasks;
        Iterator iterator = pending.iterator();
        while (iterator.hasNext()) {
            ConnectPlan task = (ConnectPlan) iterator.next();
            task.cancel();
            ConnectPlan retryTask = task.retry();
            if (retryTask == null) continue;
            ((ConnectPlanner) this.crsName).deferredPlans.addLast(retryTask);
        }
        pending.clear();
    }

    /**
     * Starts at most one plan per call. When nextPlan throws, the error travels on as a
     * FailedConnectPlan, whose stored outcome is returned. A plan that is ready at once is
     * returned as an outcome without a follow-up plan or failure. A plan that still has to connect
     * is queued and handed to the executor, and the method returns null; it also returns null when
     * the planner has no plan left.
     */
    public ConnectOutcome connect() {
        ConnectPlanner planner = (ConnectPlanner) this.crsName;
        if (planner.hasNextPlan(null)) {
            ConnectPlan task;
            try {
                task = planner.nextPlan();
            } catch (Throwable e) {
                task = new FailedConnectPlan(e);
            }
            if (task.isReady()) {
                // find treats an outcome as a success only when its nextPlan and failure are both
                // null, as they are here.
                return new ConnectOutcome(task, null, 6);
            }
            if (task instanceof FailedConnectPlan) {
                return ((FailedConnectPlan) task).result;
            }
            ((CopyOnWriteArrayList) this.pendingTasks).add(task);
            // The task name includes the redacted URL; the task runs with no delay and receives
            // this object.
            String name = HttpNames.clientName + " connect " + planner.address.url.redact();
            ((TaskExecutor) this.cache).newQueue().schedule(new ConnectTask(name, task, this), 0L);
        }
        return null;
    }

    /**
     * Opens the content URI through the context's resolver; a null stream from the resolver gives
     * a null result.
     */
    public static ShapeCollection readUri(ShareTarget target, Context ctx, Uri uri) throws IOException {
        return target.readStream(ctx, ctx.getContentResolver().openInputStream(uri));
    }

    /**
     * Reads a GeoJSON document. A root of type FeatureCollection yields one item per supported
     * feature geometry; any other root is parsed as a single geometry. Returns null when the crs
     * names an unsupported system, and throws JSONException when a required key is missing.
     */
    public static ShapeCollection parseGeoJson(ShareTarget target, Context context, String json, int flags) throws JSONException {
        JSONObject object = new JSONObject(json);
        // Restarts generated ids at 1 for each document.
        target.nextId = 1L;
        JSONObject crsObject;
        // A missing crs, or one that is not an object, counts as absent, which selects the default
        // projection below.
        try {
            if (object.has("crs")) {
                crsObject = object.getJSONObject("crs");
            } else {
                crsObject = null;
            }
        } catch (Exception e) {
            crsObject = null;
        }
        int index = 0;
        JSONObject crsProperties;
        Object projection;
        // getJSONObject and getString throw JSONException when properties or name is missing, and
        // readStream turns that into a null result.
        if (crsObject != null && (crsProperties = crsObject.getJSONObject("properties")) != null) {
            String name = crsProperties.getString("name");
            target.crsName = name;
            // Suffix checks are case-sensitive (ignoreCase is false), so only an exact ending such
            // as "CRS84" or "EPSG::3857" matches.
            if (StringsKt.endsWith(name, "CRS84", false)) {
                projection = new StandardProjection(4, false);
            } else if (StringsKt.endsWith(name, "EPSG::3857", false)) {
                projection = new StandardProjection(16);
            } else if (StringsKt.endsWith(name, "EPSG::2193", false)) {
                projection = new RegionalProjection(8);
            } else {
                // Any other name must contain "EPSG::", and the text after it must equal one of
                // the listed codes. For example "urn:ogc:def:crs:EPSG::25832" gives 25832 and an
                // EpsgProjection, while an unlisted code or a trailing suffix leaves projection
                // null.
                int codeStart = StringsKt.indexOf(name, "EPSG::", 0, false);
                if (codeStart != -1) {
                    // Adding 6 skips the six characters of "EPSG::".
                    String code = name.substring(codeStart + 6);
                    Number number;
                    switch (code) {
                        case "2180":
                            number = 2180;
                            break;
                        case "2193":
                            number = 2193;
                            break;
                        case "2263":
                            number = 2263;
                            break;
                        case "3006":
                            number = 3006;
                            break;
                        case "3347":
                            number = 3347;
                            break;
                        case "3348":
                            number = 3348;
                            break;
                        case "3395":
                            number = 3395;
                            break;
                        case "4267":
                            number = 4267;
                            break;
                        case "4269":
                            number = 4269;
                            break;
                        case "4283":
                            number = 4283;
                            break;
                        case "4326":
                            number = 4326;
                            break;
                        case "4647":
                            number = 4647;
                            break;
                        case "25830":
                            number = 25830;
                            break;
                        case "25831":
                            number = 25831;
                            break;
                        case "25832":
                            number = 25832;
                            break;
                        case "25833":
                            number = 25833;
                            break;
                        case "28992":
                            number = 28992;
                            break;
                        case "32118":
                            number = 32118;
                            break;
                        default:
                            number = null;
                            break;
                    }
                    if (number != null) {
                        int epsgCode = number.intValue();
                        projection = new EpsgProjection(name, epsgCode);
                    } else {
                        projection = null;
                    }
                } else {
                    projection = null;
                }
            }
        } else {
            // A document without a crs uses the same projection as a CRS84 name.
            projection = new StandardProjection(4, false);
        }
        // parseGeometry reads the chosen projection from cache, so it must be stored before any
        // geometry is parsed.
        if (projection != null) {
            target.cache = projection;
            // A missing "type" key throws JSONException; a root that is not a FeatureCollection
            // falls through to the single-geometry path below.
            if (Intrinsics.areEqual(object.getString("type"), "FeatureCollection")) {
                ShapeCollection featureSet = new ShapeCollection();
                JSONArray features = object.getJSONArray("features");
                int length = features.length();
                for (; index < length; index++) {
                    JSONObject feature = features.getJSONObject(index);
                    JSONObject properties;
                    if (feature.has("properties")) {
                        properties = feature.getJSONObject("properties");
                    } else {
                        properties = null;
                    }
                    HashMap map;
                    if (properties != null) {
                        map = new HashMap<>();
                        Iterator<String> keys = properties.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // A property is kept only if readString gives a value that is not the
                            // text "null" in any letter case, so "NULL" and "Null" are dropped
                            // too.
                            String value = JsonValues.readString(key, properties);
                            if (value != null) {
                                String lowerValue = value.toLowerCase(Locale.ROOT);
                                if (!lowerValue.equals("null")) {
                                    map.put(key, value);
                                }
                            }
                        }
                    } else {
                        map = null;
                    }
                    JSONObject geometry = feature.getJSONObject("geometry");
                    // An explicit "id" is used as the feature id; features without one get the
                    // next generated id from nextId.
                    Long id = feature.has("id") ? Long.valueOf(feature.getLong("id")) : null;
                    // Geometries of an unsupported type give null, and such features are left out
                    // of the result.
                    DatafieldItem geoFeature = target.parseGeometry(context, geometry, id);
                    if (geoFeature != null) {
                        if (map != null) {
                            // "title" and "description" move from the property map into the item's
                            // own fields and are removed from the map, so infos keeps only the
                            // other properties.
                            String title = (String) map.get("title");
                            if (title != null) {
                                geoFeature.title = title;
                                ShapeCollection parent = geoFeature.parent;
                                if (parent != null) {
                                    Iterator iterator = parent.observers.iterator();
                                    if (iterator.hasNext()) {
                                        throw ErrorHelpers.unexpectedElement(iterator);
                                    }
                                }
                                map.remove("title");
                            }
                            String description = (String) map.get("description");
                            if (description != null) {
                                geoFeature.description = description;
                                ShapeCollection parent = geoFeature.parent;
                                if (parent != null) {
                                    Iterator iterator = parent.observers.iterator();
                                    if (iterator.hasNext()) {
                                        throw ErrorHelpers.unexpectedElement(iterator);
                                    }
                                }
                                map.remove("description");
                            }
                        }
                        featureSet.add(geoFeature);
                        // infos stays null for a feature without "properties".
                        geoFeature.infos = map;
                    }
                }
                return featureSet;
            }
            // The single geometry receives a generated id, which starts at 1 after the reset
            // above.
            ShapeCollection featureSet = new ShapeCollection();
            DatafieldItem geoFeature = target.parseGeometry(context, object, null);
            if (geoFeature != null) {
                featureSet.add(geoFeature);
            }
            return featureSet;
        }
        // crsName still holds the rejected name, so the warning can include it.
        LogTags.warn(Intrinsics.stringPlus("Unsupported crs ", (String) target.crsName));
        return null;
    }

    /**
     * Races connection plans until one connects. Each pass either starts a new plan, or waits for
     * the outcome of one already running, for no longer than the time left before the next start
     * is allowed. The first success cancels all other plans and returns its connection.
     * IOException failures are collected, the first one with later ones added as suppressed, and
     * that first one is thrown once no plans remain. In-flight plans are cancelled on every exit.
     */
    @Override
    public Connection find() {
        try {
            IOException firstException = null;
            try {
                while (!((CopyOnWriteArrayList) this.pendingTasks).isEmpty() || ((ConnectPlanner) this.crsName).hasNextPlan(null)) {
                    // Cancellation is checked once per pass, so a canceled call stops between
                    // waits and not during one.
                    if (((ConnectPlanner) this.crsName).call.canceled) {
                        throw new IOException("Canceled");
                    }
                    long now = System.nanoTime();
                    // Time left before another plan may start; for example, with the last start
                    // 100 ms ago, 150 ms are left. When nothing is pending, connect runs whatever
                    // this value is.
                    long waitNanos = nextId - now;
                    ConnectOutcome outcome;
                    if (!((CopyOnWriteArrayList) this.pendingTasks).isEmpty() && waitNanos > 0L) {
                        outcome = null;
                    } else {
                        outcome = connect();
                        // Starting a plan pushes the next allowed start 250 ms (250000000 ns) into
                        // the future.
                        waitNanos = 250000000L;
                        nextId = now + 250000000L;
                    }
                    if (outcome == null) {
                        CopyOnWriteArrayList pending = (CopyOnWriteArrayList) this.pendingTasks;
                        // Blocks for at most waitNanos. A timeout gives null and another pass, and
                        // on that pass the wait has run out, so a new plan is started.
                        if (!pending.isEmpty() && (outcome = (ConnectOutcome) ((LinkedBlockingDeque) this.resultQueue).poll(waitNanos, TimeUnit.NANOSECONDS)) != null) {
                            // The plan whose outcome arrived is no longer in flight.
                            pending.remove(outcome.plan);
                        } else {
                            outcome = null;
                        }
                        if (outcome == null) {
                            continue;
                        }
                    }
                    // A candidate success cancels the other plans first; a plan that is not yet
                    // ready must finish connecting, which can still fail.
                    if (outcome.nextPlan == null && outcome.failure == null) {
                        cancelPending();
                        if (!outcome.plan.isReady()) {
                            outcome = outcome.plan.finishConnect();
                        }
                        if (outcome.nextPlan == null && outcome.failure == null) {
                            return outcome.plan.handleSuccess();
                        }
                    }
                    Throwable failure = outcome.failure;
                    if (failure != null) {
                        // Any failure that is not an IOException ends the race at once; the
                        // finally block still cancels pending plans.
                        if (!(failure instanceof IOException)) {
                            throw failure;
                        }
                        if (firstException == null) {
                            firstException = (IOException) failure;
                        } else {
                            ExceptionsKt.addSuppressed(firstException, failure);
                        }
                    }
                    ConnectPlan nextPlan = outcome.nextPlan;
                    // A follow-up plan goes to the front of deferredPlans, so the planner offers
                    // it before older deferred plans.
                    if (nextPlan != null) {
                        ((ConnectPlanner) this.crsName).deferredPlans.addFirst(nextPlan);
                    }
                }
            } finally {
                // Runs on success, on failure and on a thrown error alike, so no plan stays
                // running after find returns.
                cancelPending();
            }
            throw firstException;
        } catch (Throwable thrown) {
            // The caught throwable, including the collected IOException, is rethrown unchanged
            // even though find declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Handles Point, LineString, Polygon and MultiPolygon; any other type returns null. Positions
     * go through the GeoProjection in cache, and the one GeoPoint in resultQueue is refilled
     * for every position. Only the first two numbers of each position are read.
     */
    public DatafieldItem parseGeometry(Context context, JSONObject object, Long id) throws JSONException {
        ShapeStyleSupplier style = (ShapeStyleSupplier) this.pendingTasks;
        GeoPoint point = (GeoPoint) this.resultQueue;
        long featureId;
        // A given id is used as is; otherwise the id comes from nextId, which then advances by
        // one.
        if (id != null) {
            featureId = id;
        } else {
            featureId = this.nextId;
            this.nextId = featureId + 1L;
        }
        // getString throws JSONException when "type" is missing, so the null check does not handle
        // an absent type.
        String type = object.getString("type");
        if (type != null) {
            switch (type) {
                case "MultiPolygon":
                    {
                        MultiPolygonFeature multiPolygon = new MultiPolygonFeature(featureId);
                        JSONArray coordinates;
                        try {
                            // Missing or malformed coordinates leave this null, and the
                            // MultiPolygon then yields null instead of an empty shape.
                            if (object.has("coordinates")) {
                                coordinates = object.getJSONArray("coordinates");
                            } else {
                                coordinates = null;
                            }
                        } catch (Exception e) {
                            coordinates = null;
                        }
                        if (coordinates != null) {
                            int polygonCount = coordinates.length();
                            for (int i = 0; i < polygonCount; i++) {
                                // Each member polygon takes its own id from nextId, even when the
                                // feature id was given. For example, a generated feature id 1 with
                                // two polygons uses ids 2 and 3 and leaves nextId at 4.
                                PolygonShape polygon = new PolygonShape(this.nextId++, style);
                                JSONArray rings = coordinates.getJSONArray(i);
                                int ringCount = rings.length();
                                for (int r = 0; r < ringCount; r++) {
                                    // Rings after the first get a fresh point list and path before
                                    // their points are added, and closeRing is called only for
                                    // those later rings.
                                    if (r > 0) {
                                        polygon.ring = new PointList();
                                        polygon.ringPath = new Path();
                                    }
                                    JSONArray ring = rings.getJSONArray(r);
                                    int pointCount = ring.length();
                                    for (int p = 0; p < pointCount; p++) {
                                        JSONArray coordinate = ring.getJSONArray(p);
                                        double x = coordinate.getDouble(0);
                                        double y = coordinate.getDouble(1);
                                        ((GeoProjection) cache).toPoint(x, y, point);
                                        polygon.addPoint(point);
                                    }
                                    if (r > 0) {
                                        polygon.closeRing();
                                    }
                                }
                                ArrayList polygons = multiPolygon.polygons;
                                boolean empty = polygons.isEmpty();
                                BoundingBox polygonBounds = polygon.bounds;
                                BoundingBox bounds = multiPolygon.bounds;
                                // The first polygon's bounds are copied and later ones are merged
                                // in; the padding is applied after each polygon is added.
                                if (empty) {
                                    bounds.set(polygonBounds);
                                } else {
                                    bounds.union(polygonBounds);
                                }
                                bounds.extendBy(multiPolygon.padding);
                                polygons.add(polygon);
                            }
                            return multiPolygon;
                        }
                        break;
                    }
                case "Point":
                    {
                        // A Point uses the feature id directly and ignores the shared style.
                        JSONArray coordinates = object.getJSONArray("coordinates");
                        double x = coordinates.getDouble(0);
                        double y = coordinates.getDouble(1);
                        ((GeoProjection) cache).toPoint(x, y, point);
                        return new PointFeature(context, featureId, point);
                    }
                case "Polygon":
                    {
                        JSONArray coordinates = object.getJSONArray("coordinates");
                        int ringCount = coordinates.length();
                        // A Polygon with no rings is returned as an empty shape instead of null.
                        PolygonShape polygon = new PolygonShape(featureId, style);
                        for (int i = 0; i < ringCount; i++) {
                            if (i > 0) {
                                polygon.ring = new PointList();
                                polygon.ringPath = new Path();
                            }
                            JSONArray ring = coordinates.getJSONArray(i);
                            int pointCount = ring != null ? ring.length() : 0;
                            for (int p = 0; p < pointCount; p++) {
                                JSONArray coordinate = ring.getJSONArray(p);
                                double x = coordinate.getDouble(0);
                                double y = coordinate.getDouble(1);
                                ((GeoProjection) cache).toPoint(x, y, point);
                                polygon.addPoint(point);
                            }
                            if (i > 0) {
                                polygon.closeRing();
                            }
                        }
                        return polygon;
                    }
                case "LineString":
                    {
                        JSONArray coordinates = object.getJSONArray("coordinates");
                        // An empty LineString returns null. Lines use their own
                        // ShapeStyleSupplier(context, 0), not the shared style.
                        if (coordinates.length() > 0) {
                            PathShape line = new PathShape(context, featureId, new ShapeStyleSupplier(context, 0));
                            int pointCount = coordinates.length();
                            for (int i = 0; i < pointCount; i++) {
                                JSONArray coordinate = coordinates.getJSONArray(i);
                                double x = coordinate.getDouble(0);
                                double y = coordinate.getDouble(1);
                                ((GeoProjection) cache).toPoint(x, y, point);
                                line.addPoint(point);
                            }
                            coordinates.length();
                            return line;
                        }
                        break;
                    }
                default:
                    break;
            }
        }
        return null;
    }

    // Accepts the bundle only while it shares the first bundle's hour and the configured size and count limits hold.
    public boolean tryAdd(long rowId, EventBundle bundle) {
        BundleService service = (BundleService) this.resultQueue;
        // The two lists are created on first use, so the BundleService-only constructor can start
        // with them unset.
        if ((ArrayList) pendingTasks == null) {
            pendingTasks = new ArrayList<>();
        }
        if ((ArrayList) cache == null) {
            cache = new ArrayList<>();
        }
        // Bundles are grouped by whole hours since the epoch. For example, 3,600,000 ms and
        // 7,199,999 ms both fall in hour 1, while 7,200,000 ms falls in hour 2. An empty batch
        // accepts a bundle from any hour.
        if (((ArrayList) pendingTasks).size() <= 0
                || ((EventBundle) ((ArrayList) pendingTasks).get(0)).getTimestampMillis() / 1000L / 60L / 60L == bundle.getTimestampMillis() / 1000L / 60L / 60L) {
            // nextId holds the byte total of the bundles accepted so far; the service is made
            // ready before each limit is read.
            long totalSize = nextId + bundle.getSizeBytes();
            service.ensureReady();
            // The new total must stay strictly below MAX_BATCH_SIZE, and a negative setting counts
            // as 0, so nothing is accepted. A bundle that does not fit is not added.
            if (totalSize < Math.max(0, ConfigFlags.MAX_BATCH_SIZE.get(null).intValue())) {
                nextId = totalSize;
                ((ArrayList) pendingTasks).add(bundle);
                ((ArrayList) cache).add(Long.valueOf(rowId));
                int size = ((ArrayList) pendingTasks).size();
                service.ensureReady();
                // The bundle is already added at this point. Reaching MAX_BATCH_COUNT (at least 1)
                // still returns false, which marks the batch as full: with a limit of 3, the third
                // bundle is kept but false is returned.
                if (size < Math.max(1, ConfigFlags.MAX_BATCH_COUNT.get(null).intValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * GeoJSON parsing setup: default projection, shared polygon style, one reused point, and ids
     * starting at 1.
     */
    public ShareTarget(Context context) {
        this.cache = new StandardProjection(4, false);
        this.pendingTasks = new ShapeStyleSupplier(context, 1);
        this.resultQueue = new GeoPoint();
        this.nextId = 1L;
    }

    /**
     * Connection racing setup: an empty list of in-flight plans and an empty outcome queue.
     */
    public ShareTarget(ConnectPlanner connection, TaskExecutor testCacheDir) {
        this.crsName = connection;
        this.cache = testCacheDir;
        // With nothing pending, the first pass of find starts a plan regardless of this value.
        this.nextId = Long.MIN_VALUE;
        this.pendingTasks = new CopyOnWriteArrayList<>();
        this.resultQueue = new LinkedBlockingDeque<>();
    }

    /**
     * Stores the batch pieces as given, with the starting value in nextId.
     */
    public ShareTarget(EventBatch error, ArrayList nodeInfo, long currentSensitivity, BatchMetadata baseTimeoutMs, BatchTarget list) {
        this.crsName = error;
        this.cache = nodeInfo;
        this.nextId = currentSensitivity;
        this.pendingTasks = baseTimeoutMs;
        this.resultQueue = list;
    }

    /**
     * Only resultQueue is set, leaving nextId at 0, so tryAdd starts with a zero byte total and
     * creates its lists lazily.
     */
    public ShareTarget(BundleService uncertainty) {
        this.resultQueue = uncertainty;
    }

    /**
     * Stores the two size specs together with a 1.0 scale, fresh offsets and an unspecified
     * timing.
     */
    public ShareTarget(SizeSpec durationMillis, SizeSpec currentTimeMillis) {
        this.crsName = durationMillis;
        this.cache = currentTimeMillis;
        this.pendingTasks = Scales.of(1.0f);
        this.resultQueue = Offsets.create();
        this.nextId = Timing.UNSPECIFIED;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no check happens at runtime; callers write
        // "throw sneakyThrow(...)" so the compiler knows the method ends in a throw.
        throw (T) thrown;
    }
}
