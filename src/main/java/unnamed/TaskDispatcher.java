/*
 * Acts as one ResultSupplier whose mode picks one of thirty unrelated actions on the stored
 * target. Most branches cast the target to the type they expect. Some branches read or derive a
 * value, while others perform side effects and return VoidResult.INSTANCE. A mode with no case of
 * its own falls to the default branch, which sends a RemoteAction's pending intent. Every
 * exception, checked or not, leaves get() unchanged through sneakyThrow.
 */
package unnamed;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.app.RemoteAction;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.BaseInputConnection;

import com.miberen.mapapp.backup.JPCBackupActivity;
import com.miberen.mapapp.messages.MessageListActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public final class TaskDispatcher implements ResultSupplier {

    /**
     * Values 0 to 28 have their own case; any other value, including a negative one, takes the
     * RemoteAction branch.
     */
    public final int mode;
    /**
     * Its runtime type must match the branch chosen by mode, or the cast in get() throws
     * ClassCastException.
     */
    public final Object target;

    public TaskDispatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object get() {
        try {
            switch (mode) {
                case 0:
                    return ((ValueHolder) target).value;
                case 1:
                    return ((TextHolder) target).text;
                case 2:
                    ProgressState progress = (ProgressState) target;
                    int backupMarker = JPCBackupActivity.classMarker;
                    // Because this is float division, a max of 0 yields Infinity or NaN instead of
                    // throwing; e.g. current 3 and max 4 give 0.75.
                    return ((float) progress.current) / ((float) progress.max);
                case 3:
                    DisposableRef disposable = ((DisposableOwner) target).disposable;
                    // A missing disposable makes this branch a no-op apart from its return value.
                    if (disposable != null) {
                        Disposables.dispose(disposable);
                    }
                    return VoidResult.INSTANCE;
                case 4:
                    return ((ScreenModel) target).state().items;
                case 5:
                    InputHost host = (InputHost) target;
                    return new BaseInputConnection(host.view, false);
                case 6:
                    WalkTimerPresenter presenter = (WalkTimerPresenter) target;
                    return new RouteDetailsSettings(presenter);
                case 7:
                    MessageListActivity activity = (MessageListActivity) target;
                    int listMarker = MessageListActivity.classMarker;
                    ActivityScope scope = activity.createScope();
                    OpCallback callback = new OpCallback(activity, 29);
                    Context context = scope.host.getApplicationContext();
                    JobScope coroutineScope = CoreUtils.coroutineScopeOf(scope);
                    ExecutionDispatcher dispatcher = DispatcherProvider.main;
                    RunChecksCoroutine task = new RunChecksCoroutine(scope, context, callback, null, 6);
                    // The checks task receives the scope, the application context and a callback
                    // bound to the activity, and it is launched on the io dispatcher within the
                    // scope's coroutine scope.
                    Launchers.launch(coroutineScope, CoroutineDispatchers.io, null, task, 2);
                    return VoidResult.INSTANCE;
                case 8:
                    Object value = ((ValueGetter) target).fetch();
                    // A Sentinel result becomes null; any other value is cast to Payload.
                    return (Payload) (!(value instanceof Sentinel) ? value : null);
                case 9:
                    RouteSummary summary = (RouteSummary) target;
                    // The location has an empty provider string and takes its latitude and
                    // longitude from the first point of the route.
                    Location location = new Location("");
                    List points = summary.points;
                    location.setLatitude(((LatLon) CollectionUtils.first(points)).lat);
                    location.setLongitude(((LatLon) CollectionUtils.first(points)).lon);
                    return location;
                case 10:
                    return (ViewState) ((ViewStateHolder) target).model.liveData.getValue();
                case 11:
                    ContentSource source = (ContentSource) target;
                    return new ContentAdapter(source);
                case 12:
                    // A fraction of at least 1 gives 1.0 and anything lower gives 0.3; a NaN
                    // fraction fails the comparison and also gives 0.3.
                    return !(((Progress) target).getFraction() >= 1.0f) ? 0.3f : 1.0f;
                case 13:
                    ClassLoaderHolder holder = (ClassLoaderHolder) target;
                    ClassLoader classLoader = holder.classLoader;
                    ClassPathOwner owner = holder.owner;
                    // Of the URLs returned for the empty resource name, only those with the file
                    // protocol become entries paired with the owner; other protocols are dropped.
                    Enumeration<URL> enumeration = classLoader.getResources("");
                    enumeration.getClass();
                    Iterable enumerable = Collections.list(enumeration);
                    enumerable.getClass();
                    List list = new ArrayList<>();
                    for (Object o : enumerable) {
                        URL url = (URL) o;
                        url.getClass();
                        ValuePair pair = null;
                        if (CoreUtils.areEqual(url.getProtocol(), "file")) {
                            String separator = ResourcePath.separator;
                            pair = new ValuePair(owner, ClassPathEntries.of(new File(url.toURI())));
                        }
                        if (pair != null) {
                            list.add(pair);
                        }
                    }
                    // The second pass finds each manifest resource and keeps only URLs starting
                    // with jar:file:. Each kept URL is resolved through the archive together with
                    // the owner and a ManifestFilter, then paired with the holder's fallback.
                    enumeration = classLoader.getResources("META-INF/MANIFEST.MF");
                    enumeration.getClass();
                    enumerable = Collections.list(enumeration);
                    enumerable.getClass();
                    List list2 = new ArrayList<>();
                    for (Object o : enumerable) {
                        URL url = (URL) o;
                        url.getClass();
                        String s = url.toString();
                        s.getClass();
                        ValuePair pair = null;
                        if (StringChecks.startsWith(s, "jar:file:", false)) {
                            int idx = TextSearch.indexOf(s, "!", 0, 6);
                            if (idx != -1) {
                                String separator = ResourcePath.separator;
                                // substring(4, idx) drops the leading "jar:" and everything from
                                // "!" on, e.g. jar:file:/a/b.jar!/META-INF/MANIFEST.MF becomes
                                // file:/a/b.jar, which URI.create and File turn into the archive
                                // path; a URL without "!" is skipped.
                                pair = new ValuePair(ArchiveResolver.resolve(ClassPathEntries.of(new File(URI.create(s.substring(4, idx)))), owner, new ManifestFilter(3)), ClassLoaderHolder.fallback);
                            }
                        }
                        if (pair != null) {
                            list2.add(pair);
                        }
                    }
                    // Directory entries come first in the result, followed by archive entries.
                    return CollectionUtils.plus(list, list2);
                case 14:
                    ClassLoader loader = (ClassLoader) ((SignalSource) target).loader;
                    // A missing class or method throws here, and the outer catch rethrows it
                    // unchanged, so callers see ClassNotFoundException or NoSuchMethodException
                    // rather than FALSE.
                    Class clazz = loader.loadClass("androidx.window.extensions.WindowExtensionsProvider");
                    clazz.getClass();
                    Object obj = clazz.getDeclaredMethod("getWindowExtensions", new Class[0]);
                    clazz = loader.loadClass("androidx.window.extensions.WindowExtensions");
                    clazz.getClass();
                    ((Method) obj).getClass();
                    // The result is TRUE only when getWindowExtensions is public and its return
                    // type is exactly the WindowExtensions class.
                    obj = (((Method) obj).getReturnType().equals(clazz) && Modifier.isPublic(((Method) obj).getModifiers()))
                        ? Boolean.TRUE : Boolean.FALSE;
                    return obj;
                case 15:
                    ((Dismissible) target).dismiss();
                    return VoidResult.INSTANCE;
                case 16:
                    DeferredValue deferredValue = (DeferredValue) target;
                    Object pendingValue = deferredValue.value;
                    obj = null;
                    // With a null value the factory is never called; the error is reported and, if
                    // reporting returns, the result is null.
                    if (pendingValue != null) {
                        obj = deferredValue.factory.create(deferredValue, pendingValue);
                    } else {
                        Errors.report("Value should be initialized");
                    }
                    return obj;
                case 17:
                    SaveCallback callback2 = ((BundleHolder) target).callback;
                    obj = null;
                    if (callback2 != null) {
                        // The callback fills an empty bundle; if the bundle is still empty
                        // afterwards the result is null, which is also the result when there is no
                        // callback.
                        Bundle bundle = BundleFactory.bundleOf(Arrays.copyOf(new ValuePair[0], 0));
                        callback2.onSave(bundle);
                        if (!bundle.isEmpty()) {
                            obj = bundle;
                        }
                    }
                    return obj;
                case 18:
                    return CoordinateFormatFactory.fromState((StateSnapshot) target);
                case 19:
                    ComponentHolder holder2 = (ComponentHolder) target;
                    LifecycleProvider lifecycleOwner = holder2;
                    LifecycleHandle lifecycle = lifecycleOwner.getLifecycle();
                    // Registers an observer bound to the same component, used as its own lifecycle
                    // owner.
                    lifecycle.addObserver(new LifecycleObserverImpl(lifecycleOwner, 0));
                    return VoidResult.INSTANCE;
                case 20:
                    BoundsHost boundsHost = (BoundsHost) target;
                    Bounds resolved = (Bounds) Resolver.resolve(boundsHost, MainDispatcherHolder.main);
                    // Both the resolved bounds and a separate copy of their four edges are stored,
                    // so a null resolution clears both fields.
                    boundsHost.bounds = resolved;
                    BoundsCopy boundsCopy = null;
                    if (resolved != null) {
                        boundsCopy = new BoundsCopy(resolved.left, resolved.top, resolved.right, resolved.bottom);
                    }
                    boundsHost.boundsCopy = boundsCopy;
                    return VoidResult.INSTANCE;
                case 21:
                    RawLocation rawLocation = (RawLocation) target;
                    Location location2 = new Location(rawLocation.provider);
                    location2.setLatitude(rawLocation.latitude);
                    location2.setLongitude(rawLocation.longitude);
                    return location2;
                case 22:
                    ViewModelState viewModelState = (ViewModelState) target;
                    StateSource source5 = viewModelState.source;
                    // Without a source the timestamp resets to 0; otherwise the flow's current
                    // number is stored as a long.
                    viewModelState.timestamp = source5 != null ? ((Number) source5.stateFlow.getValue()).longValue() : 0L;
                    return VoidResult.INSTANCE;
                case 23:
                    CompareMapViewModel viewModel = ((CompareMapHost) target).viewModel();
                    obj = viewModel.mapTypeState.getValue();
                    ColorMode mode = ColorMode.Alpha;
                    // Toggles the map type: Alpha becomes Natural, and any other value, including
                    // null, becomes Alpha; a background job is then launched on the view model's
                    // scope.
                    viewModel.mapTypeState.setValue(obj == mode ? ColorMode.Natural : mode);
                    Launchers.launch(CoreUtils.coroutineScopeOf(viewModel), null, null, new BackgroundJob(viewModel, null, 1), 3);
                    return VoidResult.INSTANCE;
                case 24:
                    // The target is returned itself, without a cast.
                    return target;
                case 25:
                    ModeSelector selector = (ModeSelector) target;
                    return Combinator.combine(selector, selector.mode);
                case 26:
                    PositionSource source7 = (PositionSource) target;
                    obj = null;
                    // 0x7FC000007FC00000: both packed coordinates are NaN
                    if (((PackedOffset) source7.positionState.getValue()).packedValue != 9205357640488583168L
                            && !PackedOffset.isUnspecified(((PackedOffset) source7.positionState.getValue()).packedValue)) {
                        long packed = ((PackedOffset) source7.positionState.getValue()).packedValue;
                        // Only a position that passes both checks yields the layout node;
                        // otherwise the result stays null.
                        obj = source7.layout.node;
                    }
                    return obj;
                case 27:
                    EventQueue queue = (EventQueue) target;
                    // Passes repeat while hasPending reports more work, so anything queued during
                    // a pass is handled by a later pass.
                    do {
                        Object object = queue.lock;
                        synchronized (object) {
                            // Java monitors are reentrant, so a listener calling back in on the
                            // same thread would get past the lock; the dispatching flag stops it
                            // from starting a nested pass, and the finally block clears the flag
                            // even if a listener throws.
                            if (!queue.dispatching) {
                                queue.dispatching = true;
                                try {
                                    SlotArray slots = queue.slots;
                                    Object[] items = slots.items;
                                    int count = slots.size;
                                    for (int index = 0; index < count; ++index) {
                                        Slot slot = (Slot) items[index];
                                        FilterGroup queueItem = slot.group;
                                        FilterListener listener = slot.listener;
                                        Object[] values = queueItem.values;
                                        long[] controls = queueItem.controls;
                                        // Each long in controls holds eight one-byte slot
                                        // controls, and a slot's value sits at index offset*8+bit.
                                        // The scan covers words 0 to length-2, so the last word is
                                        // never read, and a group with fewer than two words is
                                        // skipped.
                                        int end = controls.length - 2;
                                        if (end >= 0) {
                                            int offset = 0;
                                            while (true) {
                                                long current = controls[offset];
                                                // Words that match this mask test are skipped whole;
                                                // only the other words have their slots checked one
                                                // by one.
                                                if ((~current << 7 & current & -9187201950435737472L) !=
                                                        -9187201950435737472L) {
                                                    // limit is 8 for each word before end and 7 at
                                                    // offset == end, because ~(offset-end)>>>31 is 1
                                                    // only when offset equals end; e.g. with five
                                                    // control words end is 3, so offsets 0 to 2 visit 8
                                                    // slots each and offset 3 visits 7.
                                                    int limit = 8 - (~(offset - end) >>> 31);
                                                    // Visit every slot whose control byte has its high bit clear
                                                    for (int bit = 0; bit < limit; ++bit) {
                                                        if ((current & 255L) < 128L) {
                                                            int base = (offset << 3) + bit;
                                                            listener.accept(values[base]);
                                                        }
                                                        current >>= 8;
                                                    }
                                                    if (limit != 8) {
                                                        break;
                                                    }
                                                }
                                                if (offset == end) {
                                                    break;
                                                }
                                                ++offset;
                                            }
                                        }
                                        // Each group is released once its scan finishes, whether
                                        // or not any of its values were delivered.
                                        queueItem.release();
                                    }
                                } finally {
                                    queue.dispatching = false;
                                }
                            }
                        }
                    } while (queue.hasPending());
                    return VoidResult.INSTANCE;
                case 28:
                    MapViewHolder holder3 = (MapViewHolder) target;
                    holder3.pendingTask = null;
                    // The pending task is cleared first, then the services are stopped and
                    // released before the holder itself is disposed.
                    AppGlobals.services(holder3).stop();
                    AppGlobals.services(holder3).release();
                    Disposables.dispose(holder3);
                    return Boolean.TRUE;
                default:
                    PendingIntent pendingIntent = ((RemoteAction) target).getActionIntent();
                    // On API 34 and above the intent is sent with options from
                    // ActivityOptionsHelper and a CanceledException is only logged; on older
                    // versions it is sent plainly and a CanceledException escapes through the
                    // outer catch.
                    if (Build.VERSION.SDK_INT >= 34) {
                        try {
                            pendingIntent.send(ActivityOptionsHelper.withOptions(ActivityOptions.makeBasic()).toBundle());
                        } catch (PendingIntent.CanceledException e) {
                            Log.e("TextClassification", "error sending pendingIntent: " + pendingIntent + " error: " + e);
                        }
                    } else {
                        pendingIntent.send();
                    }
                    return VoidResult.INSTANCE;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only lets this catch block end without
            // a return value.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast performs no check and the original throwable, checked or not,
        // propagates as it is.
        throw (T) thrown;
    }
}
