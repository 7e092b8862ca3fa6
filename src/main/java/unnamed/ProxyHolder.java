/*
 * Multi-role holder: kind and the two untyped fields first and second decide what an instance is.
 * Each method casts first and second to the types it needs, so a method only works on an instance
 * built for that role; otherwise a cast throws ClassCastException. Roles include a route provider
 * (a route cache plus a route-type list, a URL built per request, cached fetch and JSON parsing),
 * an input-session proxy that finds its session through a SessionRegistry, a shape-upload HTTP
 * callback, a list of ChangeSpan edits, id and tag queries on the work database, a key-to-id
 * allocator, and image-load option builders. Constructors set kind and fill the fields that role
 * expects.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.autofill.AutofillId;
import android.view.contentcapture.ContentCaptureSession;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.work.impl.WorkDatabase_Impl;

import com.miberen.mallorca.R;
import com.miberen.mapapp.ScreenTileMapView2;
import com.miberen.mapapp.ui.ElevationProfileView;
import com.miberen.mapapp.wizard.JPCImportMultipleShapesActivity;
import com.miberen.routing.MediatorRoute;
import com.miberen.routing.MediatorRouteResult;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ProxyHolder implements Bindable, DependencyQueries, InputSessionControl, ProfileDataListener, HttpCallback, Applicable, RouteProvider, ResultCallback, TaskListener, ValueChangeListener {
    // Selects which of the roles below this instance plays
    public final int kind;
    /**
     * Role payload; its runtime type depends on the constructor used, and methods cast it without
     * checking.
     */
    public Object first;
    public Object second;

    /**
     * kind picks the initial contents of first and second. Any kind not listed gets the
     * route-provider setup: a RouteCache built with 25 in first and the five route types in
     * second.
     */
    public ProxyHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 18:
                first = new PendingQueue();
                new BitFlags((byte) 0, 15);
                second = new StateTracker();
                return;
            case 21:
                first = new HashMap<>();
                second = new HashMap<>();
                return;
            case 22:
                first = new LinkedHashMap<>();
                second = new LinkedHashMap<>();
                return;
            // Key-to-id map plus the counter that getOrCreateId draws new ids from, starting at 0.
            case 25:
                first = new ConcurrentHashMap<>();
                second = new AtomicInteger(0);
                return;
            case 26:
                // A bare lock object: setListener synchronizes on it, and second stays null until
                // a listener is set.
                first = new Object();
                return;
            default:
                {
                    first = new RouteCache(25);
                    // Five travel profiles in fixed order, each with a short key and an icon.
                    // getEntries returns this list as stored.
                    RouteType[] routeTypes = new RouteType[5];
                    (routeTypes[0] = new RouteType(RouteProfile.FootWalking, "foot")).setIconResId(R.drawable.ic_bt_routetype_walk);
                    (routeTypes[1] = new RouteType(RouteProfile.FootHiking, "hike")).setIconResId(R.drawable.ic_bt_routetype_hike);
                    (routeTypes[2] = new RouteType(RouteProfile.CyclingRegular, "bike")).setIconResId(R.drawable.ic_bt_routetype_bike_state);
                    (routeTypes[3] = new RouteType(RouteProfile.CyclingMountain, "mtb")).setIconResId(R.drawable.ic_bt_routetype_bike_mtb_state);
                    (routeTypes[4] = new RouteType(RouteProfile.DrivingCar, "car")).setIconResId(R.drawable.ic_bt_routetype_car_state);
                    second = ListFactory.of(routeTypes);
                    return;
                }
        }
    }

    /**
     * Builds a kind-0 holder that pairs the variant with the value provider looked up by the
     * variant's id.
     */
    public static ProxyHolder create(VariantInfo variant) {
        ProxyHolder holder = new ProxyHolder(variant, ValueProviders.forId(variant.getId()));
        return holder;
    }

    public static RouteList toRouteList(List entries) {
        RouteList result;
        // Empty input maps to the shared RouteList.EMPTY rather than a new list, so every empty
        // result is the same instance.
        if(entries.isEmpty()) {
            result = RouteList.EMPTY;
        }
        else {
            result = new RouteList(entries);
        }

        return result;
    }

    /**
     * Any failure, including malformed JSON or a null result from Gson (which makes getSuccess
     * throw), is caught and returned as an error RouteResult instead of thrown. Routes keep the
     * response order, and each is mapped with the requested points and route type.
     */
    public static RouteResult parseRoutes(String json, List points, RouteType routeType) {
        try {
            MediatorRouteResult result = new Gson().fromJson(json, MediatorRouteResult.class);
            if (!result.getSuccess()) {
                return new RouteResult("Route request was not successful");
            }
            RouteResult routeResult = new RouteResult();
            Iterator<MediatorRoute> iterator = result.getRoutes().iterator();
            while (iterator.hasNext()) {
                MediatorRoute route = iterator.next();
                routeResult.routes.add(RouteMapper.toRoute(route, points, routeType));
            }
            return routeResult;
        } catch (Exception e) {
            return new RouteResult(ErrorMessages.prefixed("", e));
        }
    }

    @Override
    public boolean isNotBusy() {
        InputSession session = this.activeSession();

        // Only a session whose handler exists and is not idle counts as busy; no session or no
        // handler reads as not busy.
        return session == null || (session.handler == null || session.handler.isIdle()) ? true : false;
    }

    /**
     * Replaces second while holding the lock in first, the bare object that the kind-26 setup
     * creates.
     */
    public void setListener(StateListener listener) {
        Object lock = this.first;
        synchronized(lock) {
            this.second = listener;
        }
    }

    /**
     * Pushes new elevation data into the view, marks it changed and invalidates it so it redraws.
     * The listener in second is called only for the first update; after that, listenerNotified
     * stays true and later updates skip it.
     */
    @Override
    public void applyProfileData(ProfileData data) {
        ElevationProfileView view = (ElevationProfileView) this.first;
        Object listener = this.second;
        view.profileData = data;
        view.profilePoints = data.entries;
        view.getVc().update(data.xMax, data.yMin, data.yMax);
        view.dataChanged = true;
        view.setSthChanged(true);
        view.invalidate();
        if((((ProfileDataListener)listener) != null) && !view.listenerNotified) {
            ((ProfileDataListener)listener).applyProfileData(data);
            view.listenerNotified = true;
        }
    }

    /**
     * Posts the update to the Handler in first so it runs on that handler's thread. With no
     * handler, the update is dropped without notice.
     */
    public void postUpdate(Update update) {
        if(this.first != null) {
            ((Handler)this.first).post(new DispatchRunnable(11, this, update));
        }
    }

    @Override
    public void showMapResult(BackgroundTask task, String reason) {
        MapPreviewFragment fragment = (MapPreviewFragment) this.first;
        Activity activity = fragment.getActivity();
        // The map is only initialised, with the file held in second, while the host activity is
        // still alive, so a late result does not touch a finishing or destroyed activity.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            ScreenTileMapView2 mapView = fragment.mapView;
            mapView.initMap(activity, (File) this.second, task, fragment.tileSource, 1.0, 1.0, 2);
        }
        View progressContainer = fragment.progressContainer;
        // The progress view is hidden in every case; 8 is View.GONE.
        progressContainer.setVisibility(8);
    }

    /**
     * Does nothing; fetchRoute builds everything it needs on each call.
     */
    @Override
    public void prepareRoute(Context context, RouteType profile, List points) {
    }

    @Override
    public ApplyResult apply() {
        SessionRegistry registry = (SessionRegistry) this.first;
        // The active session, if any, is attached (with false) before start is called with second;
        // with no session, only start runs.
        InputSession session = this.activeSession();
        if (session != null) {
            registry.attach(session, false);
        }
        return registry.start(this.second);
    }

    @Override
    public void handleResult(OperationResult msg) {
        Fragment fragment = (RouteDetailsFragment) this.first;
        // On OK, launches the follow-up task on the UI dispatcher with the fragment, the export
        // request from second and the result.
        if (msg.status == ResultStatus.OK) {
            Coroutines.launch(Scopes.of(UiDispatcher.dispatcher), null, null, new LaunchTask(fragment, (ExportRequest) this.second, msg, null, 7), 3);
            return;
        }

        Context context = fragment.getContext();
        String message = msg.errorMessage;
        // A null error message falls back to the generic error string; the 0 passed to makeText is
        // Toast.LENGTH_SHORT.
        if (message == null) {
            message = fragment.getString(R.string.error_occurred);
        }
        Toast.makeText(context, message, 0).show();
    }

    @Override
    public RouteResult fetchRoute(Context context, RouteType profile, List points, int numAltRoutes, boolean instructions, boolean surfaceDetails, boolean roadClasses) {
        RouteCache routeCache = (RouteCache)this.first;
        // Fewer than two points cannot form a route, so this returns early before any URL or
        // network work.
        if(points.size() < 2) {
            return new RouteResult("At least 2 points must be given!");
        }

        // Base of the request URL; the point list and the query parameters below are appended to
        // it in this order.
        String decoded = StringDecoder.decode("GhsbAhxVXUAdHRobFxxBExsDHQgGAUEMHQJAEx0CXQkKBgwHIAAaBgpQHgABPg4bAVI=", "root");

        StringBuilder urlBuilder = new StringBuilder(decoded);
        StringBuilder pointsParam = new StringBuilder();
        int index = 0;
        // Points become lat,lon pairs joined by ';' with no trailing separator, so two points give
        // "lat1,lon1;lat2,lon2".
        for (Iterator it = points.iterator(); it.hasNext(); ) {
            int i = index + 1;
            GeoCoordinate point = (GeoCoordinate) it.next();
            pointsParam.append(ComposeSlotKey.format(point.getLatitude()));
            pointsParam.append(",");
            pointsParam.append(ComposeSlotKey.format(point.getLongitude()));
            if (index < points.size() - 1) {
                pointsParam.append(";");
            }
            index = i;
        }
        urlBuilder.append(pointsParam.toString());
        String tmpStr;
        // The profile enum is spelled out by name; any unlisted value returns null after
        // Branches.unmatched() instead of a RouteResult.
        switch (profile.profile) {
            case FootWalking:
                tmpStr = "FootWalking";
                break;
            case FootHiking:
                tmpStr = "FootHiking";
                break;
            case CyclingRegular:
                tmpStr = "CyclingRegular";
                break;
            case CyclingMountain:
                tmpStr = "CyclingMountain";
                break;
            case DrivingCar:
                tmpStr = "DrivingCar";
                break;
            default:
                Branches.unmatched();
                return null;
        }
        urlBuilder.append("&profile=".concat(tmpStr));

        String jsonTmp1 = "&instructions=" + instructions;
        urlBuilder.append(jsonTmp1);

        // The language comes from the device's default locale and is part of the cache key, so the
        // same route is cached separately per language.
        Locale locale = Locale.getDefault();
        String jsonTmp2 = "&lang=" + locale.getLanguage();
        urlBuilder.append(jsonTmp2);

        String jsonTmp3 = "&alternatives=" + numAltRoutes;
        urlBuilder.append(jsonTmp3);

        String jsonTmp4 = "&provider=all";
        urlBuilder.append(jsonTmp4);

        if (surfaceDetails) {
            String detail = "&surfaceDetails=true";
            urlBuilder.append(detail);
        }
        if (roadClasses) {
            String roadClassDetail = "&roadClasses=true";
            urlBuilder.append(roadClassDetail);
        }

        // The complete URL, with every option in it, is the cache key. A change in points,
        // profile, flags or language therefore misses the cache.
        String completeUrl = urlBuilder.toString();

        RouteResult cached = (RouteResult) ((BoundedCache) routeCache.entries).get(completeUrl);
        if (cached != null) {
            return cached;
        }

        try {
            FetchResult result = HttpFetcher.fetchWithDefaults(new HttpFetcher(), completeUrl, 0, 14);
            String body = result.body;
            if (body != null) {
                RouteResult response = parseRoutes(body, points, profile);
                // Only successful results are cached; a failed result is returned but fetched
                // again on the next identical call.
                if (response.success) {
                    ((BoundedCache) routeCache.entries).put(completeUrl, response);
                }
                return response;
            }

            // With no body, the fetch error's message is used, else the generic error string, so
            // this branch still returns a RouteResult carrying text.
            Throwable tmpThrowable = result.error;
            String message = null;
            if (tmpThrowable != null) {
                message = tmpThrowable.getMessage();
            }
            if (message == null) {
                message = context.getString(R.string.error_occurred);
            }
            return new RouteResult(message);
        } catch (Exception e) {
            // Exceptions from fetching or parsing become an error RouteResult with a description
            // suited to the context.
            String ex = ErrorMessages.describe(e, context);
            return new RouteResult(ex);
        }
    }

    @Override
    public void cancel() {
        InputSession session = this.activeSession();
        // Only stops second in the registry when an active session with a handler exists;
        // otherwise nothing happens.
        if((session == null ? null : session.handler) == null) {
            return;
        }

        ((SessionRegistry)this.first).stop(this.second);
    }

    @Override
    public int typeCode() {
        return 3;
    }

    /**
     * Sends a key event to the session's handler only while that handler is not idle. No session,
     * no handler or an idle handler returns true, as if the event had been handled.
     */
    @Override
    public boolean handleInput(KeyInput event) {
        InputSession session = this.activeSession();
        UnaryCallback readObserver = null;
        InputHandler handler;
        if (session != null) {
            handler = session.handler;
        } else {
            handler = null;
        }
        if (handler != null && !handler.isIdle()) {
            SessionRegistry registry = (SessionRegistry) this.first;
            // The current read scope and its observer are captured so the finally block can
            // restore them even if handle throws.
            ReadScope scope = ReadScopes.current();
            if (scope != null) {
                readObserver = scope.getReadObserver();
            }
            ReadScope previous = ReadScopes.enter(scope);
            boolean handled;
            try {
                SessionNode root = registry.root;
                // Flags the root while the handler processes the event
                root.dispatchingInput = true;
                handled = handler.handle(event);
                root.dispatchingInput = false;
            } finally {
                ReadScopes.restore(scope, previous, readObserver);
            }
            return handled;
        }
        return true;
    }

    /**
     * Returns the route-type list from the default role; context and the string argument are not
     * read.
     */
    @Override
    public List getEntries(Context context, String s) {
        return (List)this.second;
    }

    @Override
    public void loadAsync(Context context, UnaryCallback callback) {
        // Runs the load on the IO dispatcher and hands the context, this holder and the callback
        // to the launched task.
        Coroutines.launch(Scopes.of(WorkerDispatchers.io), null, null, new LaunchTask(context, this, callback, null, 3), 3);
    }

    @Override
    public int getOrder() {
        return 2;
    }

    @Override
    public int getDefaultId() {
        return -1;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse response) {
        JPCImportMultipleShapesActivity activity = (JPCImportMultipleShapesActivity)this.second;
        ShapeImporter importer = (ShapeImporter)this.first;
        // Logs the status code first. A 200 with a body streams into a coroutine on the importer's
        // scope, a 200 without a body ends silently, and any other code reports the response
        // message and code.
        int code = response.code;
        String status = StringConcat.withPrefix(code, "Response: ");
        System.out.println(status);
        if (code == 200) {
            HttpBody body = response.body;
            if (body != null) {
                InputStream stream = body.openSource().openStream();
                try {
                    long startTime = System.currentTimeMillis();
                    Coroutines.launch(importer.scope, null, null, new CoroutineTask(importer, activity, stream, startTime, null, 5), 3);
                    return;
                } catch (Exception e) {
                    importer.reportError(activity, ErrorMessages.describe(e, activity));
                    return;
                } catch (OutOfMemoryError e) {
                    String localizedMessage = e.getLocalizedMessage();
                    if (localizedMessage == null) {
                        localizedMessage = e.getMessage();
                        if (localizedMessage == null) {
                            localizedMessage = activity.getString(R.string.error_occurred);
                        }
                    }
                    importer.reportError(activity, localizedMessage);
                    return;
                }
            }
            return;
        }
        importer.reportError(activity, response.message + " " + code);
    }

    @Override
    public void onFailure(HttpCall call, IOException exc) {
        // Called when no response arrived. The failure is logged and reported to the activity
        // through the importer, with an activity-aware description.
        String text = Texts.concat("Upload failed: ", exc.getMessage());
        System.out.println(text);
        ShapeImporter importer = (ShapeImporter)this.first;
        JPCImportMultipleShapesActivity activity = (JPCImportMultipleShapesActivity)this.second;
        importer.reportError(activity, ErrorMessages.describe(exc, activity));
    }

    /**
     * Adds a "name=value" entry for the kind-19 toString. value goes through String.valueOf, so
     * null prints as "null". The builder is presized to name length + 1 + value length.
     */
    public void appendParam(String name, Object value) {
        int nameLength = name.length();
        String text = String.valueOf(value);
        int textLength = text.length();
        StringBuilder builder = new StringBuilder(nameLength + 1 + textLength);
        builder.append(name);
        builder.append("=");
        builder.append(text);
        ((ArrayList)this.first).add(builder.toString());
    }

    /**
     * Appends an edit span to the list in second, storing both its current range (start, end) and
     * its range before earlier edits (originalStart, originalEnd).
     */
    public void recordChange(ChangeSpan change, int start, int end, int delta) {
        GrowableArray changes = (GrowableArray)this.second;
        int size = changes.size;
        int offset;
        if (size == 0) {
            offset = 0;
        } else {
            if (size == 0) {
                Failures.noSuchElement("MutableVector is empty.");
                return;
            }
            size--;
            ChangeSpan last = (ChangeSpan) changes.items[size];
            // Net shift from earlier edits is the last span's end minus its originalEnd. For
            // example, a last span (5,10) with original (5,8) gives an offset of 2.
            offset = last.end - last.originalEnd;
        }
        if (change == null) {
            // A new span maps back by the running offset. With offset 2, start 12, end 14 and
            // delta -1, the span becomes current (12,13) from original (10,12). With no prior
            // spans, start 5, end 8 and delta 2 give (5,10) from (5,8).
            int originalStart = start - offset;
            change = new ChangeSpan(start, end + delta, originalStart, end - start + originalStart);
        }
        else {
            // Merging into an existing span: widen its start, and widen its end while keeping its
            // current shift, then apply delta to the end. For example, (5,10) from (5,8), with
            // start 6, end 12 and delta 1, becomes (5,13) from (5,10).
            if (change.start > start) {
                change.start = start;
                change.originalStart = start;
            }

            int previousEnd = change.end;
            if (end > previousEnd) {
                int shift = previousEnd - change.originalEnd;
                change.end = end;
                change.originalEnd = end - shift;
            }
            else {
                end = previousEnd;
            }

            change.end = end + delta;
        }

        changes.add(change);
    }

    @Override
    public void setValue(Object value, boolean fromUser) {
        // Any Number is narrowed to float for the FloatSetting in first; the panel in second is
        // then refreshed to show it. fromUser is not consulted.
        float floatValue = ((Number) value).floatValue();
        ((FloatSetting) (Setting) this.first).setValue(floatValue);
        ((SettingsPanel)this.second).refresh();
    }

    @Override
    public void showError(BackgroundTask task, TaskError error, String message) {
        // Hides the progress view (8 is View.GONE) and shows the message in the text view (0 is
        // View.VISIBLE).
        MapPreviewFragment fragment = (MapPreviewFragment) this.first;
        View progressContainer = fragment.progressContainer;
        progressContainer.setVisibility(8);
        TextView tvText = fragment.tvText;
        tvText.setText(message);
        fragment.tvText.setVisibility(0);
    }

    public void clearAll() {
        ((GrowableArray) this.first).clear();
    }

    /**
     * Returns the ids of work that names id as its prerequisite. A null id is bound as SQL NULL,
     * which '=' never matches, so the result is empty.
     */
    public ArrayList getDependentIds(String id) {
        SqlDatabase room = (WorkDatabase_Impl)this.first;
        PooledQuery statement = PooledQuery.obtain(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
        if(id == null) {
            statement.bindNull(1);
        }
        else {
            statement.bindText(1, id);
        }

        // The cursor and the pooled statement are both released in finally, even when reading the
        // rows throws.
        room.assertNotSuspendingTransaction();
        Cursor cursor = room.query(statement, null);
        ArrayList list;
        try {
            list = new ArrayList<>(cursor.getCount());
            while(cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return list;
    }

    /**
     * A lock-free read serves existing keys; a miss re-checks under the map's lock so two threads
     * asking for the same new key get one id. For example, keys a then b get 0 and 1, and a later
     * request for a returns 0 again.
     */
    public int getOrCreateId(String key) {
        ConcurrentHashMap ids = (ConcurrentHashMap)this.first;
        Integer existing = (Integer)ids.get(key);
        if(existing != null) {
            return existing.intValue();
        }

        int id;
        synchronized(ids) {
            Integer current = (Integer)ids.get(key);
            if(current != null) {
                id = current.intValue();
            }
            else {
                id = ((AtomicInteger) this.second).getAndIncrement();
                ids.putIfAbsent(key, id);
            }
        }
        return id;
    }

    /**
     * Two-step lookup from the owner in second to its node, then from the node to its session;
     * null when either step finds nothing. isNotBusy, apply, cancel and handleInput all start
     * here.
     */
    public InputSession activeSession() {
        SessionRegistry registry = (SessionRegistry) this.first;
        SessionNode node = (SessionNode) registry.nodesByOwner.get(this.second);
        if(node != null) {
            return (InputSession) registry.sessionsByNode.get(node);
        }

        return null;
    }

    @Override
    public String toString() {
        switch(this.kind) {
            // Each span prints as (originalStart,originalEnd)->(start,end), for example
            // "ChangeList(changes=[(5,8)->(5,10)])".
            case 5: {
                StringBuilder builder = new StringBuilder("ChangeList(changes=[");
                GrowableArray changes = (GrowableArray) this.first;
                Object[] items = changes.items;
                int size = changes.size;
                for(int i = 0; i < size; ++i) {
                    ChangeSpan change = (ChangeSpan) items[i];
                    builder.append("(" + change.originalStart + "," + change.originalEnd + ")->(" + change.start + "," + change.end + ")");
                    if(i < ((GrowableArray)this.first).size - 1) {
                        builder.append(", ");
                    }
                }

                builder.append("])");
                return builder.toString();
            }
            case 19: {
                // Prints the owner's simple class name followed by the appendParam entries, for
                // example "Owner{a=1, b=2}". Kinds other than 5 and 19 fall through to
                // Object.toString.
                StringBuilder builder = new StringBuilder(100);
                builder.append(this.second.getClass().getSimpleName());
                builder.append('{');
                ArrayList entries = (ArrayList) this.first;
                int size = entries.size();
                for(int i = 0; i < size; ++i) {
                    builder.append(((String)entries.get(i)));
                    if(i < size - 1) {
                        builder.append(", ");
                    }
                }

                builder.append('}');
                return builder.toString();
            }
        }

        return super.toString();
    }

    /**
     * Same query pattern as getDependentIds; DISTINCT drops repeated tags, and a null id gives an
     * empty list.
     */
    public ArrayList getTagsForWork(String id) {
        SqlDatabase room = (WorkDatabase_Impl)this.first;
        PooledQuery statement = PooledQuery.obtain(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?");
        if(id == null) {
            statement.bindNull(1);
        }
        else {
            statement.bindText(1, id);
        }

        room.assertNotSuspendingTransaction();
        Cursor cursor = room.query(statement, null);
        ArrayList list;
        try {
            list = new ArrayList<>(cursor.getCount());
            while(cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return list;
    }

    public AutofillId createAutofillId(long id) {
        // Content capture sessions exist only from API 29 on; below that this returns null, and
        // callers must expect that.
        if(Build.VERSION.SDK_INT >= 29) {
            return AutofillIds.create(((ContentCaptureSession)this.first), ((View)this.second).getAutofillId(), id);
        }

        return null;
    }

    public LoadOptions buildRequest(ImageLoadRequest request, TargetSize sizeResolver) {
        Context context = request.context;
        ScaleMode scale = request.scale;
        PrecisionMode precision = request.precision;
        FileStore fileSystem = request.fileSystem;
        CacheMode memoryPolicy = request.memoryPolicy;
        CacheMode diskPolicy = request.diskPolicy;
        CacheMode networkPolicy = request.networkPolicy;
        ExtraKey configKey = ExtraKeys.bitmapConfig;
        Bitmap.Config config = (Bitmap.Config) Extras.fromRequest(request, configKey);
        ExtraKey rgb565Key = ExtraKeys.allowRgb565;
        boolean allowRgb565 = (Boolean) Extras.fromRequest(request, rgb565Key);
        ExtraKey transformationsKey = ExtraKeys.transformations;
        // configValid is 0 when transformations are present and the requested config is not in the
        // transformation-safe set.
        int configValid = !((List) Extras.fromRequest(request, transformationsKey)).isEmpty() && !ArrayLookup.contains(BitmapConfigSets.transformationSafe, (Bitmap.Config) Extras.fromRequest(request, configKey)) ? 0 : 1;
        int hardwareValid;
        // hardwareValid is 0 for a hardware config when the request disallows hardware or the gate
        // in second rejects the target size.
        if (ConfigChecks.isHardware((Bitmap.Config) Extras.fromRequest(request, configKey))
                && (ConfigChecks.isHardware((Bitmap.Config) Extras.fromRequest(request, configKey)) && !(Boolean) Extras.fromRequest(request, ExtraKeys.allowHardware) || !((HardwareGate) this.second).allowsSize(sizeResolver))) {
            hardwareValid = 0;
        } else {
            hardwareValid = 1;
        }
        // Either failure replaces the config with ARGB_8888; for example, a hardware config with
        // allowHardware false becomes ARGB_8888.
        if (configValid == 0 || hardwareValid == 0) {
            config = Bitmap.Config.ARGB_8888;
        }

        // RGB_565 is only used when the request allows it, no transformations are set, and the
        // config is not ALPHA_8.
        boolean useRgb565 = allowRgb565 && ((List) Extras.fromRequest(request, transformationsKey)).isEmpty() && config != Bitmap.Config.ALPHA_8 ? true : false;

        // Request extras are merged with the defaults' extras, then only keys whose value differs
        // from what the request resolved to are written. Unchanged settings are therefore not
        // stored explicitly.
        LinkedHashMap merged = MapMerge.merged(request.defaults.extras.values, request.extras.values);
        Map values = new LinkedHashMap<>(merged);
        if (config != (Bitmap.Config) Extras.fromRequest(request, configKey)) {
            if (config != null) {
                values.put(configKey, config);
            }
            else {
                values.remove(configKey);
            }
        }

        if (useRgb565 != ((Boolean) Extras.fromRequest(request, rgb565Key)).booleanValue()) {
            values.put(rgb565Key, useRgb565);
        }

        ExtraValues extras = new ExtraValues(MapFreeze.toImmutable(values));
        // The disk cache key is passed as null here.
        return new LoadOptions(context, sizeResolver, scale, precision, null, fileSystem, memoryPolicy, diskPolicy, networkPolicy, extras);
    }

    public LoadOptions withDefaultConfig(LoadOptions options) {
        int changed;
        ExtraValues extras = options.extras;
        ExtraKey configKey = ExtraKeys.bitmapConfig;
        // Only a hardware config on a gate whose allowsAny() is false is rewritten to ARGB_8888,
        // in a fresh copy of the extras; otherwise the same options object is returned.
        if(ConfigChecks.isHardware((Bitmap.Config) Extras.fromOptions(options, configKey)) && !((HardwareGate) this.second).allowsAny()) {
            Map current = extras.values;
            Map values = new LinkedHashMap<>(current);
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            if(config != null) {
                values.put(configKey, config);
            }
            else {
                values.remove(configKey);
            }

            extras = new ExtraValues(MapFreeze.toImmutable(values));
            changed = 1;
        }
        else {
            changed = 0;
        }

        if(changed == 0) {
            return options;
        }

        return new LoadOptions(options.context, options.size, options.scale, options.precision, options.diskCacheKey, options.fileSystem, options.memoryPolicy, options.diskPolicy, options.networkPolicy, extras);
    }

    /**
     * Sets only kind; first and second stay null.
     */
    public ProxyHolder(int id, boolean synchronizeOutputs) {
        super();
        this.kind = id;
    }

    /**
     * Kind 0 role: the value provider in first and the variant in second.
     */
    public ProxyHolder(VariantInfo variant, ValueProvider provider) {
        super();
        this.kind = 0;
        this.second = variant;
        this.first = provider;
    }

    /**
     * Kind 19 role: the parameter list for appendParam and toString in first, and the owner whose
     * class name prefixes toString in second.
     */
    public ProxyHolder(Object owner) {
        super();
        this.kind = 19;
        this.second = owner;
        this.first = new ArrayList();
    }

    /**
     * Kind 3 role: the tag in first and the version string in second.
     */
    public ProxyHolder(String version, ConfigChecks tag, ComposeSlotKey composition) {
        super();
        this.kind = 3;
        this.second = version;
        this.first = tag;
    }

    /**
     * Generic form: the caller chooses kind and both fields, and these must match the types the
     * methods for that role cast to.
     */
    public ProxyHolder(int id, Object obj0, Object obj1) {
        super();
        this.kind = id;
        this.first = obj0;
        this.second = obj1;
    }

    /**
     * Work-database role: both queries read the database in first. Kind 28 gets an InsertAdapter
     * built with 6, and any other kind gets one built with 0.
     */
    public ProxyHolder(WorkDatabase_Impl db, int kind) {
        this.kind = kind;
        switch(kind) {
            case 28: {
                this.first = db;
                this.second = new InsertAdapter(db, 6);
                break;
            }
            default: {
                this.first = db;
                this.second = new InsertAdapter(db, 0);
                break;
            }
        }
    }

    /**
     * Kind 5 change list: copies every span from source's first list into new ChangeSpan objects,
     * so later edits to either holder's spans stay separate. second starts empty, both lists start
     * with room for 16 spans, and a null source or list gives an empty copy.
     */
    public ProxyHolder(ProxyHolder source) {
        super();
        this.kind = 5;
        this.first = new GrowableArray(0, new ChangeSpan[16]);
        this.second = new GrowableArray(0, new ChangeSpan[16]);
        if(source != null) {
            GrowableArray changes = (GrowableArray)source.first;
            if(changes != null) {
                Object[] items = changes.items;
                int size = changes.size;
                for(int i = 0; i < size; ++i) {
                    ChangeSpan change = (ChangeSpan) items[i];
                    ((GrowableArray)this.first).add(new ChangeSpan(change.start, change.end, change.originalStart, change.originalEnd));
                }
            }
        }
    }

    public ProxyHolder(EngineHost host) {
        super();
        this.kind = 2;
        this.first = host;
        Object store;
        // Store choice: the legacy flag gives LinkedStore(1, false); otherwise API 26 and 27 get
        // SimpleStore and every other level gets LinkedStore(1, true).
        if(PlatformFlags.legacyCache) {
            store = new LinkedStore(1, false);
        }
        else {
            int sdkInt = Build.VERSION.SDK_INT;
            if(sdkInt != 26 && sdkInt != 27) {
                store = new LinkedStore(1, true);
            }
            else {
                store = new SimpleStore();
            }
        }

        this.second = store;
    }

    /**
     * Kind 21: copies the forward and reverse maps, though not their values, so later changes to
     * the composition's maps do not show here.
     */
    public ProxyHolder(MappingState composition) {
        super();
        this.kind = 21;
        this.first = new HashMap(composition.forward);
        this.second = new HashMap(composition.reverse);
    }

    public ProxyHolder(EntryOwner owner, HashMap entries, HashMap extras) {
        super();
        this.kind = 1;
        this.first = owner;
        this.second = entries;
    }

    /**
     * Kind 27: keeps the given list itself in first, not a copy.
     */
    public ProxyHolder(ArrayList entries) {
        super();
        this.kind = 27;
        this.first = entries;
    }

    /**
     * Kind 11: the fragment in first and the layout in second.
     */
    public ProxyHolder(ContainerHost game, Fragment activity, FrameLayout layout) {
        super();
        this.kind = 11;
        this.first = activity;
        this.second = layout;
    }
}
