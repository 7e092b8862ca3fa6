/*
 * Holds one object in value and a type code that says which of many interface roles it plays; each
 * method casts value to the class its role expects, so a holder must only be used through the
 * methods matching the constructor that filled it. The byte-and-code constructor, createInstance
 * and dispatch branch on type to pick behavior; the other methods ignore it. Roles include
 * forwarding view lifecycle calls, feeding byte ranges to digests, parsing an XML capabilities
 * feed, keeping an ordered provider map, swapping the active session and translating task errors.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Application;
import android.app.Service;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioAttributes;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.miberen.mapapp.ViewPhotoActivity;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public final class TypedHolder implements AdLoader, RequestConfigurer, ErrorListener, IndexedLookup, DigestSource, SessionEndListener, DatabaseCallback, EventDispatcher, AnimationStarter, InstanceFactory, ViewHostCallback, ViewLifecycleListener, TaskContinuation, DatabaseFunction, ResultFactory, TextSplitter, SessionHolder, ProviderAction {

    public final int type;
    /**
     * Cast by every method to its own expected class; a mismatched role gives ClassCastException,
     * and for the lifecycle forwarders it may be null.
     */
    public Object value;

    public TypedHolder(byte b, int i) {
        this.type = i;
        // Code 9 builds audio attributes with extra settings on API 29 and on 32 and up, code 10 a
        // false AtomicBoolean, code 19 leaves value null, and any other code stores the
        // CapabilitiesConfig that parseFeed later uses.
        switch (i) {
            case 9:
                AudioAttributes.Builder builder = new AudioAttributes.Builder().setContentType(0).setFlags(0).setUsage(1);
                int sdkLevel = SdkLevel.current;
                if (sdkLevel >= 29) {
                    AudioAttributesApi29.apply(builder);
                }
                if (sdkLevel >= 32) {
                    AudioAttributesApi32.apply(builder);
                }
                this.value = builder.build();
                return;
            case 10:
                this.value = new AtomicBoolean(false);
                return;
            case 19:
                return;
            default:
                CapabilitiesConfig config = new CapabilitiesConfig(ZoomLevelMode.CalcEPSG3857ZoomLevels, 0);
                this.value = config;
                CacheSize cacheSize = new CacheSize(14);
                new BoundedCache(cacheSize);
                return;
        }
    }

    public TypedHolder(Object obj, int i) {
        this.type = i;
        this.value = obj;
    }

    public TypedHolder(UpdateSource updateSource, UpdatePayload payload) {
        this.type = 28;
        this.value = payload;
    }

    public TypedHolder(ByteBuffer byteBuffer) {
        this.type = 5;
        // slice() makes the stored buffer start at the caller's current position with capacity
        // equal to the remaining bytes, so offsets in updateDigests and getCapacity count from
        // there.
        this.value = byteBuffer.slice();
    }

    public TypedHolder(ProviderRegistry registry) {
        this.type = 22;
        this.value = registry.providers;
    }

    public TypedHolder(float f, float f2, ThresholdVector thresholds) {
        this.type = 0;
        int size = thresholds.size();
        SpringComponentSpec[] specs = new SpringComponentSpec[size];
        // One spec per threshold, all sharing f and f2; get(i) returns them by the same index.
        for (int i = 0; i < size; i++) {
            specs[i] = new SpringComponentSpec(f, f2, thresholds.get(i));
        }
        this.value = specs;
    }

    public TypedHolder(int i) {
        this.type = 25;
        this.value = RenderThemeJsonParser.fromInt(i);
    }

    public static TypedHolder create(SourceComponent component) {
        return new TypedHolder(new ComponentRef(component, 26), 23);
    }

    @Override
    public LoadedAd loadBannerAd() {
        AdLoaderService service = (AdLoaderService) this.value;
        // Requests a banner for the service's own ad unit with an empty extras Bundle and returns
        // whatever awaitResult yields from the load's result.
        return (LoadedAd) service.loadAd(service.adUnit, null, "BANNER", null, null, 0, null, new Bundle(), null).result.awaitResult();
    }

    @Override
    public void applyConfig(RequestBuilder requestBuilder) {
        // Builds innermost first: the app info gets the version and is built before being set into
        // the client info, which is built before being set on the request; copyOnWrite runs before
        // each mutation of a builder's instance.
        MessageBuilder clientInfoBuilder = (ClientInfoBuilder) ((AdRequestMessage) requestBuilder.instance).getClientInfo().toBuilder();
        MessageBuilder appInfoBuilder = (AppInfoBuilder) ((AdRequestMessage) requestBuilder.instance).getClientInfo().getAppInfo().toBuilder();
        String version = ((SdkDetails) ((SdkEnvironment) this.value).metadata.details).version;
        appInfoBuilder.copyOnWrite();
        ((AppInfo) appInfoBuilder.instance).setVersion(version);
        clientInfoBuilder.copyOnWrite();
        ((ClientInfo) clientInfoBuilder.instance).setAppInfo((AppInfo) appInfoBuilder.build());
        requestBuilder.copyOnWrite();
        ((AdRequestMessage) requestBuilder.instance).setClientInfo((ClientInfo) clientInfoBuilder.build());
    }

    @Override
    public void onError(Exception exc) {
    }

    @Override
    public void animateIn() {
        // Animates from 0 to 1 once over 300 ms with ease-in-out pacing, each frame handed to an
        // AnimationUpdater bound to the activity with code 4.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        ViewPhotoActivity activity = (ViewPhotoActivity) this.value;
        animator.setRepeatCount(0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300L);
        animator.addUpdateListener(new AnimationUpdater(activity, 4));
        animator.start();
    }

    @Override
    public Object createInstance() {
        // Type 8 builds a scheduled component on the default time source, rejected early if null;
        // any other type builds an app-scoped component from the referenced Application.
        switch (this.type) {
            case 8:
                TimeSource timeSource = TimeSources.defaultSource;
                RefChecks.checkNotNull(timeSource);
                return new ScheduledComponent((ScheduleConfig) this.value, timeSource);
            default:
                Application application = (Application) ((AppReference) this.value).application;
                return new AppScopedComponent(application);
        }
    }

    @Override
    public void updateDigests(MessageDigest[] digests, long offset, int length) {
        ByteBuffer slice;
        // The buffer's limit and position are shared state, so they are set and sliced under its
        // lock; the limit is raised first so the new position never exceeds it. For offset 100 and
        // length 50, limit 150 and position 100 give a 50-byte slice, and the shared buffer keeps
        // those settings afterward.
        synchronized ((ByteBuffer) this.value) {
            ByteBuffer buffer = (ByteBuffer) this.value;
            int start = (int) offset;
            ((Buffer) (ByteBuffer) this.value).limit(start + length);
            ((Buffer) buffer).position(start);
            slice = ((ByteBuffer) this.value).slice();
        }
        // Each digest update consumes the slice, so it is rewound to 0 before every digest so that
        // all of them get the same bytes.
        for (MessageDigest digest : digests) {
            ((Buffer) slice).position(0);
            digest.update(slice);
        }
    }

    @Override
    public Object mapAppSetIdError(TaskResult task) {
        AppSetIdClients clients = (AppSetIdClients) this.value;
        // Successful and canceled tasks pass through, as do failures whose exception is not a
        // StatusException.
        if (task.isSuccessful() || task.canceled) {
            return task;
        }
        Exception exception = task.getException();
        if (!(exception instanceof StatusException)) {
            return task;
        }
        int code = ((StatusException) exception).status.code;
        // Codes 43001, 43002, 43003 and 17 retry through the local client, so a 43002 failure
        // returns that client's getAppSetIdInfo task; 43000 and 15 become new failed tasks with
        // fixed messages; any other code is returned unchanged.
        if (code == 43001 || code == 43002 || code == 43003 || code == 17) {
            return ((LocalAppSetIdClient) clients.localClient).getAppSetIdInfo();
        }
        if (code == 43000) {
            Exception error = new Exception("Failed to get app set ID due to an internal error. Please try again later.");
            TaskResult failed = new TaskResult();
            failed.setException(error);
            return failed;
        }
        if (code == 15) {
            Exception error = new Exception("The operation to get app set ID timed out. Please try again later.");
            TaskResult failed = new TaskResult();
            failed.setException(error);
            return failed;
        }
        return task;
    }

    @Override
    public ComponentSpec get(int i) {
        return ((SpringComponentSpec[]) this.value)[i];
    }

    /**
     * All three lifecycle forwarders lock this holder and do nothing while the delegate is null.
     */
    @Override
    public synchronized void pause() {
        ViewLifecycleListener listener = (ViewLifecycleListener) this.value;
        if (listener != null) {
            listener.pause();
        }
    }

    /**
     * Fetches the URL and parses it as XML into a Capabilities record stamped with that URL, using
     * the CapabilitiesConfig stored by the default constructor. ParserConfigurationException and
     * Errors give null; any other failure, including checked IO and SAX exceptions, is rethrown
     * unchanged through rethrow.
     */
    public Capabilities parseFeed(String url) {
        try {
            url.getClass();
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setValidating(false);
                // External general entities, external parameter entities and external DTD loading
                // are each turned off on their own, so a parser lacking one feature still parses.
                disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
                disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
                disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
                SAXParser parser = factory.newSAXParser();
                CapabilitiesHandler handler = new CapabilitiesHandler((CapabilitiesConfig) this.value);
                URL feedUrl = new URL(url);
                String charset = "utf8";

                try {
                    // If charset detection throws, the utf8 default stays.
                    charset = HttpCharsets.detect(feedUrl);
                } catch (Exception e) {
                }
                URLConnection connection = feedUrl.openConnection();
                InputStream inputStream = null;
                try {
                    inputStream = ((HttpURLConnection) connection).getInputStream();
                    parser.parse(new InputSource(new InputStreamReader(inputStream, charset)), handler);
                } finally {
                    // Runs even when parsing throws, closing the stream if it was opened and
                    // disconnecting the connection.
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (connection instanceof HttpURLConnection) {
                        ((HttpURLConnection) connection).disconnect();
                    }
                }
                Capabilities result = handler.result;
                result.sourceUrl = url;
                return result;
            } catch (ParserConfigurationException | Error e) {
                int level = DebugLog.level;
                return null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /** Turns a SAX feature off where the parser knows it. */
    private static void disableFeature(SAXParserFactory factory, String feature) {
        try {
            factory.setFeature(feature, false);
        } catch (Exception e) {
            // the parser does not support this feature
        }
    }

    public void putProvider(String str, ValueSupplier valueSupplier) {
        // Rejects a null supplier; the LinkedHashMap keeps insertion order, and putting an
        // existing key replaces its supplier without moving it.
        ParamChecks.checkNotNull("provider", valueSupplier);
        ((LinkedHashMap) this.value).put(str, valueSupplier);
    }

    @Override
    public void dispatch(Object obj) {
        // Type 7 releases the held engine and uses obj only in the cast, 12 reports a show failure
        // with code 12, 13 and 14 deliver content and response payloads, and every other type,
        // such as the 28 set by the update constructor, delivers an update payload.
        int i = this.type;
        if (i == 7) {
            EngineReference reference = (EngineReference) obj;
            AdLog.debug("Releasing engine reference.");
            ((EngineHolder) this.value).engine.release();
            return;
        }
        if (i == 12) {
            Throwable showException = (ShowException) this.value;
            ShowCallback callback = (ShowCallback) obj;
            String message = showException.getMessage();
            if (message == null) {
                message = "Internal show error.";
            }
            callback.onShowFailed(AdErrors.create(12, message, null));
            return;
        }
        if (i == 13) {
            ((ContentListener) obj).onContent((ContentPayload) this.value);
        } else if (i != 14) {
            ((UpdateListener) obj).onUpdate((UpdatePayload) this.value);
        } else {
            ((ResponseListener) obj).onResponse((ResponsePayload) this.value);
        }
    }

    @Override
    public synchronized void onViewAttached(View view) {
        ViewLifecycleListener listener = (ViewLifecycleListener) this.value;
        if (listener != null) {
            listener.onViewAttached(view);
        }
    }

    public boolean isPlayStoreUpToDate() {
        AnalyticsRuntime runtime = (AnalyticsRuntime) this.value;
        int versionCode;
        // A failed package lookup is logged as a warning and counts as not up to date; otherwise
        // the installed versionCode must reach 80837300.
        try {
            versionCode = PackageManagers.from(runtime.context).getPackageInfo(128, "com.android.vending").versionCode;
        } catch (Exception e) {
            AnalyticsLogger logger = runtime.logger;
            AnalyticsRuntime.checkInitialized(logger);
            logger.warning.log("Failed to retrieve Play Store version for Install Referrer", e);
            return false;
        }
        return versionCode >= 80837300;
    }

    @Override
    public void runOnDatabase(Object obj) {
        SQLiteDatabase database = (SQLiteDatabase) obj;
        // Failures are logged as warnings rather than thrown to the database caller; a null
        // message shows as the text null through String.valueOf.
        try {
            ((DatabaseFunction) this.value).apply(database);
        } catch (Exception e) {
            AdLog.warn("Error executing function on offline signal database: ".concat(String.valueOf(e.getMessage())));
        }
    }

    public ProviderMap createSnapshot() {
        return new ProviderMap((LinkedHashMap) this.value);
    }

    @Override
    public Object getCipherProvider(String str) throws GeneralSecurityException {
        // Providers are tried in this order, skipping any not installed; the first that yields an
        // instance wins, and if all fail the first error becomes the cause. With none installed
        // the exception has no cause.
        String[] names = {"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
        ArrayList<Provider> providers = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Provider provider = Security.getProvider(names[i]);
            if (provider != null) {
                providers.add(provider);
            }
        }
        Exception firstError = null;
        Iterator<Provider> it = providers.iterator();
        while (it.hasNext()) {
            try {
                return ((ProviderEngine) this.value).getInstance(str, it.next());
            } catch (Exception e) {
                if (firstError == null) {
                    firstError = e;
                }
            }
        }
        throw new GeneralSecurityException("No good Provider found.", firstError);
    }

    public List tokenize(CharSequence charSequence) {
        charSequence.getClass();
        // The splitter gets this holder as well as the text, and the pieces come back in an
        // unmodifiable list; a null sequence throws NullPointerException at getClass.
        Iterator iterator = ((SplitStrategy) this.value).splitIterator(this, charSequence);
        ArrayList list = new ArrayList();
        while (iterator.hasNext()) {
            list.add((String) iterator.next());
        }
        return Collections.unmodifiableList(list);
    }

    public AnalyticsLogger getLogger() {
        // checkInitialized runs before the logger is returned, as it does in isPlayStoreUpToDate.
        AnalyticsLogger logger = AnalyticsRuntime.getInstance((Service) this.value, null, null).logger;
        AnalyticsRuntime.checkInitialized(logger);
        return logger;
    }

    @Override
    public void onDatabaseError(Throwable th) {
        AdLog.warn("Failed to get offline signal database: ".concat(String.valueOf(th.getMessage())));
    }

    /**
     * All callback arguments are ignored; any session end just ends the tracker.
     */
    @Override
    public void onSessionEnd(String str, int i, String str2, boolean z) {
        ((SessionTracker) this.value).end();
    }

    @Override
    public void setCurrent(SessionState state) {
        SessionManager manager = (SessionManager) this.value;
        ActiveSession session = (ActiveSession) state;
        // Under the manager's lock the previous session is deactivated before the new one is
        // stored, its listener attached, its task submitted to the scheduler and the session
        // activated, so clearCurrent, which takes the same lock, cannot run partway through.
        synchronized (manager) {
            ActiveSession previous = ((SessionManager) this.value).activeSession;
            if (previous != null) {
                previous.deactivate();
            }
            SessionManager current = (SessionManager) this.value;
            current.activeSession = session;
            SessionListener listener = session.listener;
            if (listener != null) {
                listener.attach(current);
            }
            SessionManager owner = (SessionManager) this.value;
            owner.scheduler.submit(new SessionTask(session, owner, owner.scheduler, owner.handler));
            session.activate();
        }
    }

    @Override
    public long getCapacity() {
        return ((ByteBuffer) this.value).capacity();
    }

    @Override
    public Object getSession() {
        return (SessionInfo) this.value;
    }

    @Override
    public synchronized void stop() {
        ViewLifecycleListener listener = (ViewLifecycleListener) this.value;
        if (listener != null) {
            listener.stop();
        }
    }

    @Override
    public FetchedResult fetchResult() throws FetchException {
        ResultSource source = (ResultSource) this.value;
        try {
            // Any Throwable from the loader, Errors included, is wrapped in FetchException.
            return source.loader.load();
        } catch (Throwable th) {
            throw new FetchException(th);
        }
    }

    @Override
    public void clearCurrent() {
        // The cleared session is not deactivated here, unlike the previous one in setCurrent.
        synchronized (((SessionManager) this.value)) {
            ((SessionManager) this.value).activeSession = null;
        }
    }

    @Override
    public Object apply(Object obj) {
        // The signal database refreshes only while the flag reads true; the input passes through
        // unchanged either way.
        if ((Boolean) AdFlags.databaseFlag.currentValue()) {
            ((SignalDatabase) this.value).refresh();
        }
        return obj;
    }

    /**
     * The cast to T is erased, so the original Throwable, checked or not, leaves unwrapped; the
     * RuntimeException return type only lets callers write throw rethrow(...), and the method
     * never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
