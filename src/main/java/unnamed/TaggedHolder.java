/*
 * Wraps one object in the mutable target field and exposes it through many callback, builder and
 * helper interfaces, with the kind field recording which role an instance plays. Each method casts
 * target to the type it needs, so calling a method meant for one role on an instance built for
 * another fails with ClassCastException. Several methods also switch on kind to choose between two
 * related targets, such as route and track lists or text and spinner fields. Two static methods
 * start a query-info request and build a holder registered for network callbacks.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miberen.mallorca.R;
import com.miberen.mapapp.FreemiumMapAppSpecifics5;
import com.miberen.mapapp.P2PRouteDetailsFragmentActivity;
import com.miberen.mapapp.ScreenTileMapView2;
import com.miberen.mapapp.TrackDetailsFragmentActivity;
import com.miberen.mapapp.RestoreActivity;
import com.miberen.mapapp.lists.RouteListActivity;
import com.miberen.mapapp.lists.TrackListActivity;
import com.miberen.mapapp.view.ExpandableTitledLinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public class TaggedHolder implements ServiceCallback, ContentInfoWrapper, ConnectionReporter, ItemActionListener, ExpandToggleListener, TextChangeListener, ChangeObserver, ComponentBuilder, ZoomControlListener, PermissionResultCallback, ProductListListener, RestoreStateListener, LockHandle, FontCallback, ConnectionFinder, RefreshListener {

    /**
     * Role tag set by each constructor. The switching methods treat 24 as the route list, 11 as a
     * text field and 7 as content info, and every other value takes the other branch.
     */
    public final int kind;
    /**
     * The single wrapped object, cast differently by each method. It is not final, and
     * createForNetwork clears it when callback registration fails.
     */
    public Object target;

    /**
     * Kind 20 starts with an empty LongMap, which produce uses as its table of pointers that are
     * still down. Kind 23 starts with a HashMap sized for three entries, which set and lookup use.
     * Any other kind leaves target null.
     */
    public TaggedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 20:
                this.target = new LongMap(null);
                break;
            case 23:
                this.target = new HashMap(3);
                break;
            default:
                break;
        }
    }

    /**
     * A status code of 0 counts as success and asks the client for its remote service, passing a
     * null first argument and the client's own scopes. Any other code goes to the failure
     * listener, and the status is dropped when no listener is set.
     */
    @Override
    public void onConnectionResult(ConnectionStatus status) {
        boolean success = status.statusCode == 0;
        RemoteServiceClient client = (RemoteServiceClient) this.target;
        if (success) {
            client.requestRemoteService(null, client.getScopes());
            return;
        }
        ConnectionFailureListener failureListener = client.failureListener;
        if (failureListener != null) {
            failureListener.onConnectionFailed(status);
        }
    }

    /**
     * Calls getClass first, so a null string fails with NullPointerException before the view
     * model's selected SKU is written.
     */
    @Override
    public void onTextChanged(String str) {
        str.getClass();
        ((BillingViewModel) this.target).selectedSku.setValue(str);
    }

    /**
     * Returns the registration stored under exactly this class, or null when there is none; target
     * must be a Map, such as the one kind 23 creates.
     */
    public TypeRegistration lookup(Class cls) {
        return (TypeRegistration) ((Map) this.target).get(cls);
    }

    /**
     * A null value removes the key instead of storing null, so the map never holds null values and
     * setting null is the same as unsetting.
     */
    public void set(OptionKey key, Object obj) {
        HashMap hashMap = (HashMap) this.target;
        if (obj == null) {
            hashMap.remove(key);
        } else {
            hashMap.put(key, obj);
        }
    }

    /**
     * The module methods only return this so calls can be chained. Their arguments are ignored
     * apart from the null checks in contextModule, networkModule and analyticsModule, which throw
     * NullPointerException on null.
     */
    @Override
    public ComponentBuilder databaseModule(DatabaseModule module) {
        return this;
    }

    /**
     * This method, getSource, getFlags and getWrapped all read the ContentInfo that the kind 7
     * constructor stores.
     */
    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.target).getClip();
    }

    /**
     * Hands back target as the built component; it must have been given an AppComponentImpl
     * through the general constructor.
     */
    @Override
    public AppComponent build() {
        return (AppComponentImpl) this.target;
    }

    @Override
    public ComponentBuilder routingModule() {
        return this;
    }

    /**
     * Only kind 7 prints the wrapped ContentInfo inside braces; other kinds use the default
     * identity string.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 7:
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * The flags come first and the package name second, the reverse of
     * PackageManager.getPackageInfo. An unknown package raises NameNotFoundException.
     */
    public PackageInfo getPackageInfo(int i, String str) throws PackageManager.NameNotFoundException {
        return ((Context) this.target).getPackageManager().getPackageInfo(str, i);
    }

    /**
     * Returns false whatever the kind or target.
     */
    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public ComponentBuilder storageModule() {
        return this;
    }

    @Override
    public ComponentBuilder contextModule(ContextModule module) {
        module.getClass();
        return this;
    }

    /**
     * Ordinals 0 and 1 make sure the application is initialized, then restore from the launching
     * intent's data URI when there is one. If initialization fails, RestoreUiTask 1 runs on the UI
     * thread instead. Ordinal 2 runs RestoreUiTask 0, and any other ordinal goes to failUnmatched.
     */
    @Override
    public void onStateChanged(ResultState resultState) {
        RestoreActivity jPCRestoreActivity = (RestoreActivity) this.target;
        resultState.getClass();
        switch (((RestoreState) resultState.state).ordinal()) {
            case 0:
            case 1:
                Application application = jPCRestoreActivity.getApplication();
                application.getClass();
                boolean initialized;
                // The global flag is set only after a successful init, so a failed attempt is
                // tried again on the next state change while a success is never repeated.
                if (AppGlobals.initialized) {
                    initialized = true;
                } else {
                    Context applicationContext = application.getApplicationContext();
                    initialized = AppInitializer.init(applicationContext, application, applicationContext);
                    if (initialized) {
                        AppGlobals.initialized = true;
                    }
                }
                if (initialized) {
                    // A missing intent, or an intent without data, ends the call with no restore
                    // and no UI task.
                    if (jPCRestoreActivity.getIntent() != null) {
                        Uri data = jPCRestoreActivity.getIntent().getData();
                        if (data != null) {
                            jPCRestoreActivity.getRestoreHelper().restore(jPCRestoreActivity, data);
                        }
                    }
                } else {
                    jPCRestoreActivity.runOnUiThread(new RestoreUiTask(jPCRestoreActivity, 1));
                }
                break;
            case 2:
                jPCRestoreActivity.runOnUiThread(new RestoreUiTask(jPCRestoreActivity, 0));
                break;
            default:
                CoroutineHelper.failUnmatched();
                return;
        }
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    /**
     * Target must be a ReentrantLock. Each lock needs a matching unlock on the same thread, or
     * unlock throws IllegalMonitorStateException.
     */
    @Override
    public void lock() {
        ((ReentrantLock) this.target).lock();
    }

    /**
     * The map view is read twice, before and after zooming, and each read throws through
     * throwUninitialized when the view was never set. The shown zoom level is updated only when
     * zoomOut returns true.
     */
    @Override
    public void onZoomOut() {
        ZoomControls zoomControls = (ZoomControls) this.target;
        ScreenTileMapView2 screenTileMapView2 = zoomControls.mapView;
        if (screenTileMapView2 == null) {
            LateinitChecks.throwUninitialized("mapView");
            throw null;
        }
        if (screenTileMapView2.zoomOut()) {
            ScreenTileMapView2 screenTileMapView22 = zoomControls.mapView;
            if (screenTileMapView22 != null) {
                zoomControls.setZoomLevel(screenTileMapView22.getZoomLevel());
            } else {
                LateinitChecks.throwUninitialized("mapView");
                throw null;
            }
        }
    }

    /**
     * Has no effect for any kind.
     */
    @Override
    public void onReset() {
    }

    @Override
    public void onRefresh() {
        ((RefreshTarget) this.target).refresh();
    }

    /**
     * Keeps planning connections until the call is canceled, then throws IOException with the
     * message Canceled. A plan that is already ready returns at once through handleSuccess.
     * Otherwise TCP connects first, and TLS is tried only when TCP produced neither a follow-up
     * plan nor an error.
     */
    @Override
    public PooledConnection find() {
        try {
            IOException firstException = null;
            while (!((ConnectPlanner) this.target).call.canceled) {
                try {
                    ConnectPlan plan = ((ConnectPlanner) this.target).plan();
                    if (!plan.isReady()) {
                        ConnectResult result = plan.connectTcp();
                        if (result.nextPlan == null && result.throwable == null) {
                            result = plan.connectTls();
                        }
                        // A thrown error goes to the IOException handler or out of the method. A
                        // follow-up plan is pushed to the front of the deferred plans, so the next
                        // loop tries it before anything else.
                        ConnectPlan nextPlan = result.nextPlan;
                        Throwable throwable = result.throwable;
                        if (throwable != null) {
                            throw throwable;
                        }
                        if (nextPlan != null) {
                            ((ConnectPlanner) this.target).deferredPlans.addFirst(nextPlan);
                            continue;
                        }
                    }
                    return plan.handleSuccess();
                } catch (IOException e) {
                    // The first failure is kept and later ones are attached to it as suppressed.
                    // For example, if routes fail with e1 and then e2, e1 is thrown carrying e2
                    // once hasNext reports no more routes.
                    if (firstException == null) {
                        firstException = e;
                    } else {
                        ThrowableUtils.addSuppressed(firstException, e);
                    }
                    if (!((ConnectPlanner) this.target).hasNext(null)) {
                        throw firstException;
                    }
                }
            }
            ExceptionUtils.throwIOException("Canceled");
            return null;
        } catch (Throwable thrown) {
            // Non-IO throwables, and the final IOException, are rethrown unchanged through
            // sneakyThrow without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public ComponentBuilder modules(List list) {
        return this;
    }

    /**
     * Kind 11 copies the edit text's current text into its field value; any other kind reads the
     * spinner position instead. A missing field value is ignored in both cases.
     */
    @Override
    public void onInputChanged() {
        switch (this.kind) {
            case 11:
                FormField textField = (TextFormField) this.target;
                String text = ViewTextUtils.textOf(textField.editText);
                FieldValue fieldValue = textField.fieldValue;
                if (fieldValue != null) {
                    fieldValue.setText(text);
                    return;
                }
                return;
            default:
                FormField spinnerField = (SpinnerFormField) this.target;
                int selectedItemPosition = spinnerField.spinner.getSelectedItemPosition();
                FieldValue fieldValue2 = spinnerField.fieldValue;
                // Writes and notifies only when the position differs, so re-selecting the same
                // item sends no change notification.
                if (fieldValue2 != null && fieldValue2.selection != selectedItemPosition) {
                    fieldValue2.selection = selectedItemPosition;
                    fieldValue2.notifyChange(3);
                }
                return;
        }
    }

    @Override
    public ComponentBuilder locationModule() {
        return this;
    }

    @Override
    public ComponentBuilder mapModule() {
        return this;
    }

    /**
     * Same swapped argument order as getPackageInfo: flags first, then the package name.
     */
    public ApplicationInfo getApplicationInfo(int i, String str) throws PackageManager.NameNotFoundException {
        return ((Context) this.target).getPackageManager().getApplicationInfo(str, i);
    }

    /**
     * Any non-zero priority returns this for chaining; zero throws NullPointerException from throw
     * null.
     */
    @Override
    public ComponentBuilder priority(int i) {
        if (i != 0) {
            return this;
        }
        throw null;
    }

    /**
     * Kind 24 treats the id as a route and any other kind as a track, and an id with no item does
     * nothing. A checked item is toggled through the view model instead of opened. Otherwise the
     * details screen starts: routes pass a one-element long array under routeIds, and tracks pass
     * a single long under trackId.
     */
    @Override
    public void onItemClicked(long j) {
        switch (this.kind) {
            case 24:
                RouteListActivity routeListActivity = (RouteListActivity) this.target;
                int i = RouteListActivity.NO_FLAGS;
                SelectableItem route = (Route) routeListActivity.getViewModel().getItem(j);
                if (route != null) {
                    if (route.checked) {
                        routeListActivity.getViewModel().toggle(route);
                        return;
                    } else {
                        Intent intent = new Intent(routeListActivity, (Class<?>) P2PRouteDetailsFragmentActivity.class);
                        intent.putExtra("routeIds", new long[]{route.id});
                        routeListActivity.startActivity(intent);
                        return;
                    }
                }
                return;
            default:
                TrackListActivity trackListActivity = (TrackListActivity) this.target;
                int i2 = TrackListActivity.NO_FLAGS;
                SelectableItem track4 = (Track4) trackListActivity.getViewModel().getItem(j);
                if (track4 != null) {
                    if (track4.checked) {
                        trackListActivity.getViewModel().toggle(track4);
                        return;
                    } else {
                        Intent intent2 = new Intent(trackListActivity, (Class<?>) TrackDetailsFragmentActivity.class);
                        intent2.putExtra("trackId", track4.id);
                        trackListActivity.startActivity(intent2);
                        return;
                    }
                }
                return;
        }
    }

    @Override
    public ComponentBuilder networkModule(NetworkModule module) {
        module.getClass();
        return this;
    }

    /**
     * When the calling uid is this process's own, including calls made outside a binder
     * transaction, the own context is checked. Otherwise the caller's uid is mapped to a package
     * name and that package is queried, and an unmapped uid gives false.
     */
    public boolean isCallerInstantApp() {
        int callingUid = Binder.getCallingUid();
        int myUid = android.os.Process.myUid();
        Context context = (Context) this.target;
        if (callingUid == myUid) {
            return InstantAppUtils.isInstantApp(context);
        }
        String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
        if (nameForUid != null) {
            return context.getPackageManager().isInstantApp(nameForUid);
        }
        return false;
    }

    @Override
    public ComponentBuilder syncModule() {
        return this;
    }

    /**
     * The target is refreshed with false only when applyTypeface returns true.
     */
    @Override
    public void onFontLoaded(Typeface typeface) {
        TypefaceTarget typefaceTarget = (TypefaceTarget) this.target;
        if (typefaceTarget.applyTypeface(typeface)) {
            typefaceTarget.refresh(false);
        }
    }

    /**
     * Pairs each raw pointer in the batch with its previous state from the target LongMap, which
     * must be kind 20's map, to build change entries keyed by pointer id. A pointer with no stored
     * state gets its own uptime and position as previous values and previousDown false. A known
     * pointer gets the stored uptime, the stored down flag, and the stored screen position mapped
     * back to local coordinates.
     */
    public PointerEventBatch produce(RequestBatch batch, PositionMapper mapper) {
        LongMap previousStates = (LongMap) this.target;
        LongMap changes = new LongMap(((ArrayList) batch.items).size());
        int size = ((ArrayList) batch.items).size();
        for (int i = 0; i < size; i++) {
            PointerData pointer = (PointerData) ((ArrayList) batch.items).get(i);
            PointerState previous = (PointerState) previousStates.get(pointer.id);
            long previousUptime = pointer.uptime;
            boolean previousDown = false;
            long previousPosition = pointer.position;
            if (previous != null) {
                previousDown = previous.down;
                long previousPositionOnScreen = previous.positionOnScreen;
                previousUptime = previous.uptime;
                previousPosition = mapper.screenToLocal(previousPositionOnScreen);
            }
            changes.put(pointer.id, new PointerChange(pointer.id, pointer.uptime, pointer.position, pointer.down, pointer.pressure, previousUptime, previousPosition, previousDown, pointer.type, pointer.historical, pointer.scrollDelta, pointer.originalPosition));
            // Afterwards, pointers still down are stored and lifted ones removed. For example, id
            // 1 down at 100 then moved at 116 yields previous uptime 100 and previousDown true.
            // Lifting it at 132 yields down false with previousDown true and drops id 1, so a
            // later press with that id starts fresh.
            long id = pointer.id;
            boolean down = pointer.down;
            if (down) {
                previousStates.put(id, new PointerState(pointer.uptime, pointer.positionOnScreen, down));
            } else {
                previousStates.remove(id);
            }
        }
        return new PointerEventBatch(changes, batch);
    }

    @Override
    public ComponentBuilder serviceModule(ServiceModule module) {
        return this;
    }

    @Override
    public ComponentBuilder repositoryModule(RepositoryModule module) {
        return this;
    }

    /**
     * Returns target as the planner that find drives.
     */
    @Override
    public ConnectPlanner getPlanner() {
        return (ConnectPlanner) this.target;
    }

    @Override
    public ComponentBuilder trackingModule() {
        return this;
    }

    @Override
    public ComponentBuilder billingModule() {
        return this;
    }

    @Override
    public ComponentBuilder analyticsModule(AnalyticsModule module) {
        module.getClass();
        return this;
    }

    /**
     * Same pattern as onZoomOut, with zoomIn given a null argument.
     */
    @Override
    public void onZoomIn() {
        ZoomControls zoomControls = (ZoomControls) this.target;
        ScreenTileMapView2 screenTileMapView2 = zoomControls.mapView;
        if (screenTileMapView2 == null) {
            LateinitChecks.throwUninitialized("mapView");
            throw null;
        }
        if (screenTileMapView2.zoomIn(null)) {
            ScreenTileMapView2 screenTileMapView22 = zoomControls.mapView;
            if (screenTileMapView22 != null) {
                zoomControls.setZoomLevel(screenTileMapView22.getZoomLevel());
            } else {
                LateinitChecks.throwUninitialized("mapView");
                throw null;
            }
        }
    }

    /**
     * Releases the lock taken by lock; it must run on the thread that holds it.
     */
    @Override
    public void unlock() {
        ((ReentrantLock) this.target).unlock();
    }

    /**
     * Only casts the item, so a route on a holder whose kind is not 24, or a track on kind 24,
     * throws ClassCastException; nothing else happens.
     */
    @Override
    public void onItemBound(ListItem item) {
        switch (this.kind) {
            case 24:
                ((Route) item).getClass();
                return;
            default:
                ((Track4) item).getClass();
                return;
        }
    }

    /**
     * Clears the product list, then rebuilds it from the loaded entries in order, with each item
     * keeping its entry. Price and features come from CursorUtils using the application context. A
     * null SKU, title or description throws NullPointerException, leaving only the items added
     * before it.
     */
    @Override
    public void onProductsLoaded(ArrayList arrayList) {
        BillingViewModel billingViewModel = (BillingViewModel) this.target;
        Context applicationContext = billingViewModel.application.getApplicationContext();
        RouteList products = billingViewModel.products;
        products.clear();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ProductEntry entry = (ProductEntry) it.next();
            applicationContext.getClass();
            entry.getClass();
            ProductInfo productInfo = entry.product;
            String sku = productInfo.sku;
            ProductItem item = new ProductItem(Objects.requireNonNull(sku), Objects.requireNonNull(productInfo.title), CursorUtils.getPrice(applicationContext, productInfo), Objects.requireNonNull(productInfo.description), FieldLabels.parse(CursorUtils.getFeatures(applicationContext, productInfo)));
            item.entry = entry;
            FreemiumMapAppSpecifics5 freemiumMapAppSpecifics5 = billingViewModel.appSpecifics;
            // These calls only null-check the SKU and the app specifics; the item is added either
            // way.
            sku.getClass();
            freemiumMapAppSpecifics5.getClass();
            products.add(item);
        }
    }

    @Override
    public ComponentBuilder preferencesModule(PreferencesModule module) {
        return this;
    }

    /**
     * Kind 4; a null client throws NullPointerException.
     */
    public TaggedHolder(RemoteServiceClient client) {
        this.kind = 4;
        Objects.requireNonNull(client);
        this.target = client;
    }

    /**
     * Kind 7; the ContentInfo getters and toString use this target, and a null argument throws.
     */
    public TaggedHolder(ContentInfo contentInfo) {
        this.kind = 7;
        contentInfo.getClass();
        this.target = (ContentInfo) contentInfo;
    }

    /**
     * Kind 9 keeps a new ResultState built around the edit text, not the text itself.
     */
    public TaggedHolder(EditText editText) {
        this.kind = 9;
        this.target = new ResultState(editText);
    }

    /**
     * The caller picks the kind, and it must match the target's type for the methods that will be
     * called.
     */
    public TaggedHolder(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public ContentInfo getWrapped() {
        return (ContentInfo) this.target;
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.target).getFlags();
    }

    /**
     * Kind 17 creates a memory cache sized to one seventh of the app's memory class in bytes. It
     * uses the large class when the application's large-heap flag (1048576) is set. For example, a
     * class of 256 gives 256 × 1048576 / 7 = 38347922 bytes. Multiplying in long keeps classes of
     * 2048 or more from overflowing int.
     */
    public TaggedHolder(Context context) {
        this.kind = 17;
        StringBuilder sharedBuilder = SharedBuffers.builder;
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        int memoryClass = (context.getApplicationInfo().flags & 1048576) != 0
                ? activityManager.getLargeMemoryClass()
                : activityManager.getMemoryClass();
        this.target = new MemoryLruCache((int) ((memoryClass * 1048576L) / 7L));
    }

    /**
     * Initializes the ad flags first. Only when both query-info and background loading are enabled
     * does the work go to the background executor as a QueryInfoTask. Otherwise a RequestBatch for
     * the config's request info is submitted at once on the calling thread.
     */
    public static void requestQueryInfo(Context context, AdRequestConfig config, QueryInfoCallback callback) {
        AdFlags.init(context);
        if (((Boolean) AdFeatureFlags.queryInfoEnabled.get()).booleanValue()) {
            AdFlag adFlag = AdFlags.backgroundLoading;
            if (((Boolean) FlagRegistry.instance.store.get(adFlag)).booleanValue()) {
                AdExecutors.background.execute(new QueryInfoTask(context, config, callback));
                return;
            }
        }
        new RequestBatch(context, config.requestInfo).submit(callback);
    }

    /**
     * A null context gives null. Otherwise a kind 0 holder with a null target is returned whether
     * or not the default network callback could be registered. A missing connectivity service
     * skips registration, and a RuntimeException from registration is swallowed after target is
     * cleared under the class lock.
     */
    public static TaggedHolder createForNetwork(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            TaggedHolder holder = new TaggedHolder(0);
            if (connectivityManager != null) {
                try {
                    connectivityManager.registerDefaultNetworkCallback(new NetworkStateCallback(holder, 2));
                    return holder;
                } catch (RuntimeException e) {
                    synchronized (TaggedHolder.class) {
                        holder.target = null;
                        return holder;
                    }
                }
            }
            return holder;
        }
        return null;
    }

    /**
     * Target must be the RecyclerView, and the view is made non-recyclable. A null postInfo falls
     * back to the view's current left and top. A view that is not removed and has moved is laid
     * out at its new spot and animated from the old one; otherwise it is queued as a pending
     * removal, which always counts as animated. For example, pre (10, 20) with the view now at
     * (10, 80) lays it out at (10, 80) and animates from (10, 20).
     */
    public void processDisappeared(RecyclerView.ViewHolder holder, HolderBounds preInfo, HolderBounds postInfo) {
        int i;
        RecyclerView recyclerView = (RecyclerView) this.target;
        recyclerView.c.m(holder);
        recyclerView.g(holder);
        holder.setIsRecyclable(false);
        ItemAnimatorImpl animator = (ItemAnimatorImpl) recyclerView.p0;
        animator.getClass();
        int i2 = preInfo.left;
        int i3 = preInfo.top;
        View view = holder.itemView;
        if (postInfo == null) {
            i = view.getLeft();
        } else {
            i = postInfo.left;
        }
        int top = postInfo == null ? view.getTop() : postInfo.top;
        boolean animated;
        if (!holder.isRemoved() && (i2 != i || i3 != top)) {
            view.layout(i, top, view.getWidth() + i, view.getHeight() + top);
            animated = animator.animateMove(holder, i2, i3, i, top);
        } else {
            animator.resetAnimation(holder);
            animator.pendingRemovals.add(holder);
            animated = true;
        }
        if (animated) {
            recyclerView.W();
        }
    }

    /**
     * A moved item with earlier bounds is animated from them, and postInfo must then be non-null
     * because its left and top are read. An item with no earlier bounds, or one that has not
     * moved, starts fully transparent and is queued as a pending addition.
     */
    public void processAppeared(RecyclerView.ViewHolder holder, HolderBounds preInfo, HolderBounds postInfo) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        holder.setIsRecyclable(false);
        ItemAnimatorImpl animator = (ItemAnimatorImpl) recyclerView.p0;
        boolean animated;
        moved:
        {
            if (preInfo != null) {
                animator.getClass();
                int i = preInfo.left;
                int i2 = postInfo.left;
                if (i != i2 || preInfo.top != postInfo.top) {
                    animated = animator.animateMove(holder, i, preInfo.top, i2, postInfo.top);
                    break moved;
                }
            }
            animator.resetAnimation(holder);
            holder.itemView.setAlpha(0.0f);
            animator.pendingAdditions.add(holder);
            animated = true;
        }
        if (animated) {
            recyclerView.W();
        }
    }

    /**
     * Kind 24 passes the set and the route to the route view model, and any other kind passes them
     * to the track view model. An open action mode is then invalidated; with none open, nothing
     * more happens.
     */
    @Override
    public void onSelectionChanged(HashSet hashSet, Object obj) {
        switch (this.kind) {
            case 24:
                Route route = (Route) obj;
                hashSet.getClass();
                RouteListActivity routeListActivity = (RouteListActivity) this.target;
                int i = RouteListActivity.NO_FLAGS;
                routeListActivity.getViewModel().updateSelection(hashSet, route);
                ActionModeHandle actionMode = routeListActivity.actionMode;
                if (actionMode != null) {
                    actionMode.invalidate();
                    return;
                }
                return;
            default:
                Track4 track4 = (Track4) obj;
                hashSet.getClass();
                TrackListActivity trackListActivity = (TrackListActivity) this.target;
                int i2 = TrackListActivity.NO_FLAGS;
                trackListActivity.getViewModel().updateSelection(hashSet, track4);
                ActionModeHandle actionMode2 = trackListActivity.actionMode;
                if (actionMode2 != null) {
                    actionMode2.invalidate();
                    return;
                }
                return;
        }
    }

    /**
     * A true argument collapses the road classes panel if it is expanded and removes its fragment.
     * It then adds a SurfaceFragment tagged frag_surface into the expandable surface container
     * with fade animations. A false argument pops the fragment with that tag. The panel view must
     * be set, so a true call before then throws through throwUninitialized.
     */
    @Override
    public void onSurfaceToggled(boolean z) {
        CalcRouteFragment calcRouteFragment = (CalcRouteFragment) this.target;
        if (z) {
            FragmentManager parentFragmentManager = calcRouteFragment.getParentFragmentManager();
            parentFragmentManager.getClass();
            ExpandableTitledLinearLayout expandableTitledLinearLayout = calcRouteFragment.expandableRoadClassesTitleView;
            if (expandableTitledLinearLayout != null) {
                if (expandableTitledLinearLayout.getExpanded()) {
                    ExpandableTitledLinearLayout expandableTitledLinearLayout2 = calcRouteFragment.expandableRoadClassesTitleView;
                    if (expandableTitledLinearLayout2 != null) {
                        expandableTitledLinearLayout2.setExpanded(false);
                        Fragment roadClassesFragment = parentFragmentManager.E("frag_road_classes");
                        if (roadClassesFragment != null) {
                            AppInitializer.removeFragment(parentFragmentManager, roadClassesFragment);
                        }
                    } else {
                        LateinitChecks.throwUninitialized("expandableRoadClassesTitleView");
                        throw null;
                    }
                }
                androidx.fragment.app.BackStackRecord transaction = new androidx.fragment.app.BackStackRecord(parentFragmentManager);
                transaction.f(R.anim.fade_in, R.anim.fade_out);
                transaction.d(R.id.expandable_surface, new SurfaceFragment(), "frag_surface", 1);
                transaction.i();
                return;
            }
            LateinitChecks.throwUninitialized("expandableRoadClassesTitleView");
            throw null;
        }
        calcRouteFragment.popFragmentByTag("frag_surface");
    }

    /**
     * Turns a permission result map into parallel name and code arrays, using 0 for granted and -1
     * for denied as Android's permission codes do. This relies on keySet and values of one map
     * iterating in the same order. It then takes the oldest pending request. With no request, or
     * no fragment for the request's id, it only logs a warning; otherwise that fragment receives
     * the request code and both arrays.
     */
    @Override
    public void onActivityResult(Object obj) {
        Map map = (Map) obj;
        FragmentManager fragmentManager = (FragmentManager) this.target;
        String[] strArr = (String[]) map.keySet().toArray(new String[0]);
        ArrayList arrayList = new ArrayList(map.values());
        int[] iArr = new int[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            if (((Boolean) arrayList.get(i)).booleanValue()) {
                iArr[i] = 0;
            } else {
                iArr[i] = -1;
            }
        }
        PendingPermissionRequest request = (PendingPermissionRequest) fragmentManager.G.pollFirst();
        if (request == null) {
            Log.w("FragmentManager", "No permissions were requested for " + this);
            return;
        }
        String str = request.fragmentWho;
        int i2 = request.requestCode;
        Fragment fragment = fragmentManager.c.c(str);
        if (fragment == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + str);
            return;
        }
        fragment.onRequestPermissionsResult(i2, strArr, iArr);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
