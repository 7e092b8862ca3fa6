/*
 * Builds the object graph for app open ads in one constructor. Shared providers are read from the
 * parent AppComponent and combined with six module arguments into factories, keyed maps and
 * provider sets, and the pieces handed out are kept in public final fields. The chain ends in
 * scopeProvider, an AdRendererFactory over the session, the collected signals, the setting
 * handlers, the ad loader and the network handlers; getAdRenderer resolves it on each call.
 * getMeasurementConfig and getAppScope read straight from the service and app context modules.
 * Each factory takes only objects built before it, so the statements follow dependency order.
 */
package unnamed;

import java.util.LinkedHashMap;

// Wires the bindings used to load and render app open ads.
public final class AppOpenComponent implements AdComponent {

    /**
     * Refers to this same instance. Field initializers run before the constructor body, so it is
     * set before any binding below is built.
     */
    public final AppOpenComponent appOpenComponent = this;
    /**
     * Source of the app-wide providers that this component reuses rather than builds: context,
     * executors, preferences, signal modules and more. A null parent fails with
     * NullPointerException at the first read of one of its providers.
     */
    public final AppComponent parentComponent;
    /**
     * Kept for getAppScope, which reads its appScope field. The same module also feeds
     * ContextModuleFactory, ContextBoundFactory, ContextIndexedFactory and ContextFlagFactory
     * below.
     */
    public final AppContextModule appContext;
    /**
     * Kept for getMeasurementConfig. The constructor also wraps this same module in many
     * ServiceModuleFactory instances, each with its own number.
     */
    public final ServiceModule serviceBinder;
    /**
     * Built once from appContextModule and passed, mostly under the local name contextFactory, to
     * dozens of factories, so they all share this one instance.
     */
    public final ContextModuleFactory contextModule;
    /**
     * Settings binding over the parent's preferences. It is shared by sessionProvider, the signal
     * aggregator, the ad loader factory, bridgeProvider and the network handler.
     */
    public final CachedProvider settingsProvider;
    public final CachedProvider storageProvider;
    public final CachedProvider networkProvider;
    /**
     * Not wrapped with CachedProvider.of, unlike most fields; it is the first dependency of the
     * AdRendererFactory behind scopeProvider.
     */
    public final SessionFactory sessionProvider;
    public final DispatcherFactory dispatcherProvider;
    public final CachedProvider clockProvider;
    public final CachedProvider signalsProvider;
    public final CachedProvider adRequestProvider;
    public final CachedProvider rendererProvider;
    public final CachedProvider adRenderer;
    public final CachedProvider appScopeProvider;
    public final CachedProvider measurementProvider;
    public final IndexedFactory pairProvider;
    public final CachedProvider adServiceProvider;
    public final PairWrapperFactory pairWrapper;
    public final CachedProvider configProvider;
    /**
     * One of the most shared pieces. It is reused by cookie handling, the scoped session signals,
     * measurement config, both component-bound renderers, the first-party source and renderer, and
     * the network session decorator.
     */
    public final CachedProvider sessionHolder;
    public final CachedProvider listProvider;
    public final CachedProvider mediatorProvider;
    public final CachedProvider viewProvider;
    public final CachedProvider measurementConfigProvider;
    /**
     * Root of the ad rendering chain. getAdRenderer calls get on it each time and casts the
     * result.
     */
    public final CachedProvider bridgeProvider;
    public final CachedProvider scopeProvider;
    /**
     * The fields from here to stubFactory7 are assigned at the very end of the constructor, after
     * scopeProvider, from pieces already in place: the measurement provider, eventSink,
     * configSignals, networkTimer, requestIdSource and serviceModule.
     */
    public final IndexedBindingFactory intFactory;
    public final ConstantFactory stubFactory;
    public final IndexedProviderFactory stringFactory;
    public final IndexedBindingFactory intFactory2;
    public final ServiceModuleFactory boolFactory;
    public final ContextFlagFactory flagFactory;
    public final IndexedProviderFactory stringFactory2;
    public final CachedProvider uiProvider;
    public final IndexedFactory objectFactory;
    public final ServiceModuleFactory boolFactory2;
    public final ServiceModuleFactory boolFactory3;
    public final IndexedProviderFactory stringFactory3;
    public final CachedProvider clientProvider;
    public final IndexedFactory objectFactory2;
    public final ServiceModuleFactory boolFactory4;
    public final ConstantFactory stubFactory2;
    public final ConstantFactory stubFactory3;
    public final ServiceModuleFactory boolFactory5;
    public final CachedProvider dataProvider;
    public final CachedProvider dataProvider2;
    public final CachedProvider dataProvider3;
    public final CachedProvider dataProvider4;
    public final IndexedBindingFactory intFactory3;
    public final ServiceModuleFactory boolFactory6;
    public final ConstantFactory stubFactory4;
    public final CachedProvider dataProvider5;
    public final CachedProvider dataProvider6;
    public final ServiceModuleFactory boolFactory7;
    public final ConstantFactory stubFactory5;
    public final ServiceModuleFactory boolFactory8;
    public final CachedProvider dataProvider7;
    public final ConstantFactory stubFactory6;
    public final ConstantFactory stubFactory7;

    /**
     * parentComponent must be non-null, since its providers are read from the first local onward.
     * loaderModule, configModule and extrasModule each feed a single factory or value, and
     * requestModule is used once, near the end.
     */
    public AppOpenComponent(
            AppComponent parentComponent,
            RequestModule requestModule,
            ServiceModule serviceModule,
            AppContextModule appContextModule,
            LoaderModule loaderModule,
            ConfigModule configModule,
            ExtrasModule extrasModule) {
        this.parentComponent = parentComponent;
        this.appContext = appContextModule;
        this.serviceBinder = serviceModule;
        // Assigned before any other binding because most factories below take it as a dependency.
        this.contextModule = new ContextModuleFactory(appContextModule);
        // Read once and reused: here for settings, and later for the network monitor and the
        // connectivity monitor.
        CachedProvider preferences = parentComponent.preferencesProvider;
        this.settingsProvider = CachedProvider.of(new SettingsFactory(preferences, 3));
        ContextModuleFactory contextFactory = this.contextModule;
        // Storage binding over the context module. It must come before networkProvider,
        // listProvider, mediatorProvider, the request-id source and the storage index signal,
        // which all take it.
        this.storageProvider = CachedProvider.of(new IndexedFactory(contextFactory, 6));
        ContextProvider context = parentComponent.contextProvider;
        CachedProvider time = parentComponent.timeProvider;
        EventLoggerFactory eventLogger = parentComponent.eventLoggerFactory;
        // A single shared constant. It is passed to the network provider, the session factory, the
        // one-entry core set, the SDK environment source and the SDK info signal.
        ConstantFactory coreBinding = CoreBindings.PRIMARY;
        CachedProvider networkConfig = parentComponent.networkConfigProvider;
        // Seven dependencies, mixing parent providers with contextFactory and storageProvider, so
        // storageProvider must already be set.
        this.networkProvider = CachedProvider.of(new NetworkFactory(context, time, eventLogger, contextFactory, this.storageProvider, coreBinding, networkConfig));
        ValueFactory sdkVersion = parentComponent.sdkVersionFactory;
        ThreadPoolFactory threadPool = parentComponent.threadPoolFactory;
        CachedProvider backgroundExecutor = parentComponent.backgroundExecutorProvider;
        // The session takes both settingsProvider and networkProvider, so it can only be built
        // after both.
        this.sessionProvider = new SessionFactory(sdkVersion, context, threadPool, contextFactory, coreBinding, this.settingsProvider, this.networkProvider, backgroundExecutor);
        // Dispatcher over the parent context; it is reused by signalsProvider and by the signal
        // loader.
        this.dispatcherProvider = new DispatcherFactory(context);
        clockProvider = CachedProvider.of(ClockBinding.INSTANCE);
        ConstantFactory signalBinding = SignalBindings.PRIMARY;
        // Combines the dispatcher, thread pool, signal constant and clock built just above.
        // configSignals later pairs this provider with the config module value.
        this.signalsProvider = CachedProvider.of(new QuintFactory(context, this.dispatcherProvider, threadPool, signalBinding, clockProvider, 6));
        // The two constant bindings created here become the two values of the SignalType map that
        // follows.
        this.adRequestProvider = CachedProvider.of(SignalsBinding.INSTANCE);
        this.rendererProvider = CachedProvider.of(RendererBinding.INSTANCE);
        int mapSize = ProviderMap.DEFAULT_SIZE;
        // The capacity given to newLinkedHashMap here and below matches the number of puts that
        // follow. LinkedHashMap keeps insertion order, so SIGNALS comes before RENDERER.
        LinkedHashMap signalMap = MapUtils.newLinkedHashMap(2);
        CachedProvider signals = this.adRequestProvider;
        Checks.checkArgumentNotNull("provider", signals);
        signalMap.put(SignalType.SIGNALS, signals);
        CachedProvider renderer = this.rendererProvider;
        Checks.checkArgumentNotNull("provider", renderer);
        signalMap.put(SignalType.RENDERER, renderer);
        ProviderMap signalProviders = new ProviderMap(signalMap);
        // Pairs signalsProvider with the two-entry map. adRenderer wraps the pair and later
        // becomes a collection entry of the signal set.
        PairedFactory signalRequest = new PairedFactory(this.signalsProvider, signalProviders, 19);
        this.adRenderer = CachedProvider.of(new WrappingFactory(signalRequest, 16));
        // The two builder arguments match the plain and collection entries added next: here two
        // addProvider calls and no addCollectionProvider call. Every builder below follows the
        // same pattern, so adding or removing an entry means changing the matching count.
        ProviderSetBuilder rendererSetBuilder = ProviderSet.builder(2, 0);
        rendererSetBuilder.addProvider(SignalBindings.SET_ENTRY);
        rendererSetBuilder.addProvider(CoreBindings.SET_ENTRY);
        ProviderSet rendererSet = rendererSetBuilder.build();
        CachedProvider mainExecutor = parentComponent.mainExecutorProvider;
        // Network renderer over networkProvider and the two-entry renderer set, run with the
        // parent's main executor.
        CachedProvider networkRenderer = CachedProvider.of(new TriSetFactory(this.networkProvider, rendererSet, mainExecutor, 12));
        // appScopeProvider decorates the network renderer and becomes a plain entry of the signal
        // set.
        this.appScopeProvider = CachedProvider.of(new DecoratingFactory(networkRenderer, 3));
        CachedProvider measurementSource = parentComponent.measurementSourceProvider;
        // Built from the parent measurement source and the SDK version. It is read again under the
        // local name measurement for pairProvider, the view and handler sets and most of the tail
        // fields.
        this.measurementProvider = CachedProvider.of(new BiFactory(measurementSource, sdkVersion, 5));
        this.pairProvider = new IndexedFactory(this.measurementProvider, 3);
        // Constant ad service binding. It is reused by configProvider, the signal loader source
        // and the network handler.
        this.adServiceProvider = CachedProvider.of(AdServiceBinding.INSTANCE);
        IndexedFactory contextIndexed = new IndexedFactory(context, 11);
        CachedProvider identifier = parentComponent.identifierProvider;
        // Pairs a context-indexed factory with the parent identifier. It is kept as a field
        // because the signal loader source takes the same instance.
        pairWrapper = new PairWrapperFactory(contextIndexed, identifier);
        ContentSettingsFactory contentSettings = parentComponent.contentSettingsFactory;
        // configProvider is built in three layers: pairWrapper with content settings, then the ad
        // service binding with that pair, then a wrapping factory.
        PairedFactory pairedSettings = new PairedFactory(pairWrapper, contentSettings, 25);
        PairedFactory adServiceSettings = new PairedFactory(this.adServiceProvider, pairedSettings, 26);
        configProvider = CachedProvider.of(new WrappingFactory(adServiceSettings, 18));
        // Two plain entries (appScopeProvider, configProvider) and two collection entries
        // (adRenderer, pairProvider), matching builder(2, 2).
        ProviderSetBuilder signalSetBuilder = ProviderSet.builder(2, 2);
        signalSetBuilder.addCollectionProvider(this.adRenderer);
        signalSetBuilder.addProvider(this.appScopeProvider);
        signalSetBuilder.addCollectionProvider(this.pairProvider);
        signalSetBuilder.addProvider(configProvider);
        ProviderSet signalSet = signalSetBuilder.build();
        SetBackedFactory signalSetFactory = new SetBackedFactory(signalSet, 24);
        // Runs the signal set through the background executor. This single instance is shared by
        // the scoped session signals, the signal loader, the RTB and third-party renderers, the ad
        // loader factory and scopeProvider.
        CachedProvider signalCollector = CachedProvider.of(new LinkedFactory(backgroundExecutor, signalSetFactory));
        NpaSettingFactory npaSetting = parentComponent.npaSettingFactory;
        // The NPA setting and the inspector back the two measurement handlers, keyed below by
        // method-name strings.
        IndexedBindingFactory npaHandler = new IndexedBindingFactory(npaSetting, 7);
        CachedProvider inspector = parentComponent.inspectorProvider;
        IndexedBindingFactory inspectorServerDataHandler = new IndexedBindingFactory(inspector, 4);
        LinkedHashMap measurementHandlerMap = MapUtils.newLinkedHashMap(2);
        measurementHandlerMap.put("setAppMeasurementNPA", npaHandler);
        measurementHandlerMap.put("setInspectorServerData", inspectorServerDataHandler);
        // allHandlers later pairs this two-entry map with the nine setting handlers.
        ProviderMap measurementHandlers = new ProviderMap(measurementHandlerMap);
        // sessionHolder and listProvider both come from ContextBoundFactory over appContextModule.
        // They differ only in the second dependency and the number: context with 1 here, storage
        // with 0 for listProvider.
        this.sessionHolder = CachedProvider.of(new ContextBoundFactory(appContextModule, context, 1));
        // The cookie handler is bound through sessionHolder, so it shares the session built just
        // above.
        IndexedProviderFactory cookieHandler = new IndexedProviderFactory(this.sessionHolder, 6);
        CachedProvider renderInBrowser = parentComponent.renderInBrowserProvider;
        IndexedBindingFactory renderInBrowserHandler = new IndexedBindingFactory(renderInBrowser, 6);
        CachedProvider contentUrlOptOutHandler = CachedProvider.of(new IndexedBindingFactory(contentSettings, 1));
        IndexedBindingFactory contentVerticalOptOutHandler = new IndexedBindingFactory(contentSettings, 2);
        IndexedBindingFactory consentConfigHandler = new IndexedBindingFactory(context, 5);
        // The inspector backs three handlers, the server-data one (4), this gesture one (3) and
        // the test mode one (8), told apart only by the number each factory gets.
        IndexedBindingFactory inspectorGestureHandler = new IndexedBindingFactory(inspector, 3);
        IndexedBindingFactory testModeHandler = new IndexedBindingFactory(inspector, 8);
        Binding privacyConsentHandler = OnceBinding.of(PrivacyConsentBinding.INSTANCE);
        // Kept as a local because the topics signal further down takes this same instance.
        IndexedFactory topicsSource = new IndexedFactory(context, 13);
        WrappingFactory topicsHandler = new WrappingFactory(topicsSource, 1);
        // Handlers keyed by the setting they apply.
        ProviderMapBuilder handlerMapBuilder = new ProviderMapBuilder(9);
        // Keys are exact method-name strings, and the nine puts match the capacity passed to
        // ProviderMapBuilder.
        handlerMapBuilder.put("setCookie", cookieHandler);
        handlerMapBuilder.put("setRenderInBrowser", renderInBrowserHandler);
        handlerMapBuilder.put("contentUrlOptedOutSetting", contentUrlOptOutHandler);
        handlerMapBuilder.put("contentVerticalOptedOutSetting", contentVerticalOptOutHandler);
        handlerMapBuilder.put("setAppMeasurementConsentConfig", consentConfigHandler);
        handlerMapBuilder.put("setInspectorGesture", inspectorGestureHandler);
        handlerMapBuilder.put("setTestMode", testModeHandler);
        handlerMapBuilder.put("setPrivacyPreservingApiConsent", privacyConsentHandler);
        handlerMapBuilder.put("invokeGetTopicsApiWithRecordObservation", topicsHandler);
        ProviderMap settingHandlers = handlerMapBuilder.build();
        // Pairs the two-entry measurement map with the nine-entry settings map. The pair is one of
        // the dependencies of the AdRendererFactory at the end.
        PairedFactory allHandlers = new PairedFactory(measurementHandlers, settingHandlers, 2);
        CachedProvider webView = parentComponent.webViewProvider;
        CachedProvider userAgent = parentComponent.userAgentProvider;
        CachedProvider deviceInfo = parentComponent.deviceInfoProvider;
        // WebView, user agent and device info from the parent. This factory is the third
        // dependency of the loader.
        TriFactory webViewFactory = new TriFactory(webView, userAgent, deviceInfo, 3);
        this.listProvider = CachedProvider.of(new ContextBoundFactory(appContextModule, this.storageProvider, 0));
        CachedProvider adLoaderConfig = parentComponent.adLoaderConfigProvider;
        // The only use of loaderModule. The loader is shared by measurement config, the recursive
        // renderer, renderer selection and the ad loader factory.
        CachedProvider loader = CachedProvider.of(new QuintFactory(loaderModule, mainExecutor, webViewFactory, this.listProvider, adLoaderConfig, 14));
        // Built once and reused by its decorator in the view set and by the request signal.
        CachedProvider eventLoggerSource = CachedProvider.of(new BiFactory(context, eventLogger, 17));
        DecoratingFactory eventLoggerDecorator = new DecoratingFactory(eventLoggerSource, 12);
        ValueFactory configValue = ValueFactory.of(configModule);
        // One of the most reused locals. The decorated config, the loader and handler sets and
        // three tail fields bind it again with numbers 18 through 22.
        CachedProvider configSignals = CachedProvider.of(new PairedFactory(this.signalsProvider, configValue));
        CachedProvider decoratedConfig = CachedProvider.of(new DecoratingFactory(configSignals, 0));
        // ContextIndexedFactory over appContextModule with 1. The same class takes 0, 2 and 3
        // further down for the defaults signal, the context options and the recursive renderer.
        CachedProvider contextService = CachedProvider.of(new ContextIndexedFactory(appContextModule, 1));
        // Network timer from networkProvider, the parent time provider and contextService. It is
        // decorated for the view set, and bound again with 23 for the handler set and 24 for
        // dataProvider4.
        CachedProvider networkTimer = CachedProvider.of(new ThreeDependencyFactory(this.networkProvider, time, contextService));
        CachedProvider decoratedNetworkTimer = CachedProvider.of(new DecoratingFactory(networkTimer, 1));
        // Measurement and service-module bindings become the two collection entries of the view
        // set.
        IndexedBindingFactory measurementBinding = new IndexedBindingFactory(this.measurementProvider, 26);
        ServiceModuleFactory serviceBinding = new ServiceModuleFactory(serviceModule, 2);
        // Mediator over the inspector, the context module and storage. It is decorated here for
        // the view set and indexed with 5 for the handler set.
        this.mediatorProvider = CachedProvider.of(new TriFactory(inspector, contextFactory, this.storageProvider, 2));
        DecoratingFactory decoratedMediator = new DecoratingFactory(this.mediatorProvider, 6);
        // Combines signalCollector with sessionHolder. It is one of the twelve dependencies of the
        // signal loader.
        CachedProvider scopedSessionSignals = CachedProvider.of(new CombiningFactory(signalCollector, this.sessionHolder, 8));
        CachedProvider eventBus = parentComponent.eventBusProvider;
        CachedProvider adapterRegistry = parentComponent.adapterRegistryProvider;
        // From here to the large provider set, each signal local becomes one entry of the signal
        // source set. Most of them are built by a factory that also takes the background executor.
        QuadFactory eventSource = new QuadFactory(eventBus, contextFactory, context, adapterRegistry, 2);
        PairedFactory eventSignal = new PairedFactory(eventSource, backgroundExecutor, 28);
        // A one-entry set holding only coreBinding. It feeds the core signal source, and indexed
        // with 16 it also becomes its own entry.
        ProviderSetBuilder coreSetBuilder = ProviderSet.builder(1, 0);
        coreSetBuilder.addProvider(coreBinding);
        ProviderSet coreSet = coreSetBuilder.build();
        BiFactory coreSignalSource = new BiFactory(context, coreSet, 13);
        LinkedFactory coreSignal = new LinkedFactory(coreSignalSource, backgroundExecutor, 8);
        CachedProvider httpClient = parentComponent.httpClientProvider;
        CachedProvider connectivity = parentComponent.connectivityProvider;
        CachedProvider cache = parentComponent.cacheProvider;
        // HTTP client, connectivity and cache from the parent. httpClient and connectivity come
        // back later in the SDK info signal and the connectivity monitor.
        TriFactory httpSource = new TriFactory(httpClient, connectivity, cache, 4);
        PairedFactory httpSignal = new PairedFactory(httpSource, backgroundExecutor, 29);
        IndexedFactory contextSignalSource = new IndexedFactory(context, 22);
        LinkedFactory contextSignal = new LinkedFactory(contextSignalSource, backgroundExecutor, 3);
        // Device, network, location, app set, battery, audio, screen and package signals share one
        // shape: a parent module, its config provider and the shared signal timeout, plus the
        // background executor in the four-dependency versions.
        DeviceSignalModule deviceSignalModule = parentComponent.deviceSignalModule;
        CachedProvider deviceSignalConfig = parentComponent.deviceSignalConfigProvider;
        CachedProvider signalTimeout = parentComponent.signalTimeoutProvider;
        TriFactory deviceSignal = new TriFactory(deviceSignalModule, deviceSignalConfig, signalTimeout, 9);
        NetworkSignalModule networkSignalModule = parentComponent.networkSignalModule;
        CachedProvider networkSignalConfig = parentComponent.networkSignalConfigProvider;
        QuadFactory networkSignal = new QuadFactory(networkSignalModule, networkSignalConfig, signalTimeout, backgroundExecutor, 5);
        LocationSignalModule locationSignalModule = parentComponent.locationSignalModule;
        CachedProvider locationSignalConfig = parentComponent.locationSignalConfigProvider;
        QuadFactory locationSignal = new QuadFactory(locationSignalModule, locationSignalConfig, signalTimeout, backgroundExecutor, 7);
        BiFactory eventBusSignal = new BiFactory(eventBus, backgroundExecutor, 12);
        AppSetSignalModule appSetSignalModule = parentComponent.appSetSignalModule;
        CachedProvider appSetSignalConfig = parentComponent.appSetSignalConfigProvider;
        QuadFactory appSetSignal = new QuadFactory(appSetSignalModule, appSetSignalConfig, signalTimeout, backgroundExecutor, 8);
        CachedProvider storageSignalSource = parentComponent.storageSignalProvider;
        BiFactory storageSignal = new BiFactory(storageSignalSource, backgroundExecutor, 11);
        CachedProvider memorySignalSource = parentComponent.memorySignalProvider;
        TriFactory memorySignal = new TriFactory(memorySignalSource, signalTimeout, backgroundExecutor, 8);
        CachedProvider packageManager = parentComponent.packageManagerProvider;
        BiFactory packageManagerSource = new BiFactory(packageManager, context, 15);
        LinkedFactory packageManagerSignal = new LinkedFactory(packageManagerSource, backgroundExecutor, 10);
        // The background executor is indexed with 21 here and with 20 for executorSetSignal, which
        // is added as a collection entry.
        IndexedFactory executorSignal = new IndexedFactory(backgroundExecutor, 21);
        IndexedFactory renderInBrowserSource = new IndexedFactory(renderInBrowser, 26);
        LinkedFactory renderInBrowserSignal = new LinkedFactory(renderInBrowserSource, backgroundExecutor, 7);
        BatterySignalModule batterySignalModule = parentComponent.batterySignalModule;
        CachedProvider batterySignalConfig = parentComponent.batterySignalConfigProvider;
        QuadFactory batterySignal = new QuadFactory(batterySignalModule, batterySignalConfig, signalTimeout, backgroundExecutor, 3);
        IndexedFactory contextInfoSource = new IndexedFactory(context, 28);
        LinkedFactory contextInfoSignal = new LinkedFactory(contextInfoSource, backgroundExecutor, 11);
        // The only use of extrasModule, wrapped as a value and then indexed before being run on
        // the background executor.
        ValueFactory extrasValue = ValueFactory.of(extrasModule);
        IndexedFactory extrasSource = new IndexedFactory(extrasValue, 19);
        LinkedFactory extrasSignal = new LinkedFactory(extrasSource, backgroundExecutor, 1);
        CachedProvider sdkEnvironment = parentComponent.sdkEnvironmentProvider;
        TriFactory sdkEnvironmentSource = new TriFactory(sdkEnvironment, contextFactory, coreBinding, 6);
        LinkedFactory sdkEnvironmentSignal = new LinkedFactory(sdkEnvironmentSource, backgroundExecutor, 2);
        IndexedFactory executorSetSignal = new IndexedFactory(backgroundExecutor, 20);
        IndexedFactory inspectorSource = new IndexedFactory(inspector, 25);
        LinkedFactory inspectorSignal = new LinkedFactory(inspectorSource, backgroundExecutor, 6);
        IndexedFactory contextModuleSource = new IndexedFactory(contextFactory, 24);
        LinkedFactory contextModuleSignal = new LinkedFactory(contextModuleSource, backgroundExecutor, 5);
        CachedProvider mediationConfig = parentComponent.mediationConfigProvider;
        BiFactory mediationConfigSource = new BiFactory(contextFactory, mediationConfig, 9);
        PairedFactory mediationConfigSignal = new PairedFactory(mediationConfigSource, backgroundExecutor, 27);
        AudioSignalModule audioSignalModule = parentComponent.audioSignalModule;
        CachedProvider audioSignalConfig = parentComponent.audioSignalConfigProvider;
        TriFactory audioSignal = new TriFactory(audioSignalModule, audioSignalConfig, signalTimeout, 7);
        TriFactory threadPoolSource = new TriFactory(context, contextFactory, threadPool, 11);
        LinkedFactory threadPoolSignal = new LinkedFactory(threadPoolSource, backgroundExecutor, 9);
        ScreenSignalModule screenSignalModule = parentComponent.screenSignalModule;
        CachedProvider screenSignalConfig = parentComponent.screenSignalConfigProvider;
        QuadFactory screenSignal = new QuadFactory(screenSignalModule, screenSignalConfig, signalTimeout, backgroundExecutor, 4);
        IndexedFactory contextLinkSource = new IndexedFactory(context, 23);
        LinkedFactory contextLinkSignal = new LinkedFactory(contextLinkSource, context, 4);
        PackageSignalModule packageSignalModule = parentComponent.packageSignalModule;
        CachedProvider packageSignalConfig = parentComponent.packageSignalConfigProvider;
        QuadFactory packageSignal = new QuadFactory(packageSignalModule, packageSignalConfig, signalTimeout, backgroundExecutor, 6);
        IndexedFactory contextStateSource = new IndexedFactory(context, 17);
        LinkedFactory contextStateSignal = new LinkedFactory(contextStateSource, backgroundExecutor, 0);
        // eventExecutor, eventSink and eventForwarder are built in that order, each from the one
        // before. eventSink is reused by the request signal, the loader and handler sets, and four
        // tail fields.
        CachedProvider eventExecutor = CachedProvider.of(new TriFactory(mainExecutor, eventLogger, contextFactory, 1));
        // Casting mainExecutor to Binding is checked at run time. If the parent's provider does
        // not implement Binding, construction stops with ClassCastException.
        CachedProvider eventSink = CachedProvider.of(new BiBindingFactory((Binding) mainExecutor, eventExecutor, 1));
        ForwardingFactory eventForwarder = new ForwardingFactory(eventSink, 9);
        CachedProvider adLoader = parentComponent.adLoaderProvider;
        CachedProvider requestId = parentComponent.requestIdProvider;
        CachedProvider timestamp = parentComponent.timestampProvider;
        // Nine dependencies, including eventForwarder and eventSink from just above and the
        // parent's ad loader, request id and timestamp providers.
        NonaryFactory requestSignal = new NonaryFactory(context, eventForwarder, adLoader, eventSink, eventLoggerSource, contextFactory, this.networkProvider, requestId, timestamp);
        BiFactory mainExecutorSignal = new BiFactory(mainExecutor, contextFactory, 8);
        IndexedFactory coreSetSignal = new IndexedFactory(coreSet, 16);
        // Index 0 of the same ContextIndexedFactory class, wrapped with 19 for its signal entry.
        ContextIndexedFactory contextDefaults = new ContextIndexedFactory(appContextModule, 0);
        WrappingFactory contextDefaultsSignal = new WrappingFactory(contextDefaults, 19);
        IndexedFactory configValueSignal = new IndexedFactory(configValue, 27);
        BiFactory eventLoggerSignal = new BiFactory(contextFactory, eventLogger, 10);
        CachedProvider scheduledExecutor = parentComponent.scheduledExecutorProvider;
        // A scheduled signal source from the scheduled executor, the context, the context module
        // and the timestamp, bound to the background executor just below.
        CachedProvider scheduledSignalSource = CachedProvider.of(new QuadFactory(scheduledExecutor, context, contextFactory, timestamp, 1));
        BiBindingFactory scheduledSignal = new BiBindingFactory(scheduledSignalSource, backgroundExecutor, 12);
        // Built once so that the SDK info signal and, later, httpClientBinding share the same
        // instance.
        CachedProvider httpClientSource = CachedProvider.of(new IndexedFactory(httpClient, 14));
        CachedProvider sdkInfo = parentComponent.sdkInfoProvider;
        CachedProvider viewability = parentComponent.viewabilityProvider;
        // Nine dependencies, two of which are both the raw httpClient and its indexed form
        // httpClientSource.
        NonaryFactory sdkInfoSignal = new NonaryFactory(backgroundExecutor, coreBinding, sdkInfo, this.sessionHolder, contextFactory, httpClientSource, httpClient, viewability, contextService);
        BiFactory storageIndexSignal = new BiFactory(this.storageProvider, contextService, 14);
        TriFactory adapterRegistrySignal = new TriFactory(context, adapterRegistry, backgroundExecutor, 5);
        // Reuses topicsSource, the same instance behind the topics handler in the settings map.
        HexFactory topicsSignal = new HexFactory(contentSettings, context, backgroundExecutor, topicsSource, contextFactory, threadPool);
        // 38 plain entries and 2 collection entries, executorSetSignal and contextLinkSignal,
        // matching the calls below.
        ProviderSetBuilder signalSourceBuilder = ProviderSet.builder(38, 2);
        signalSourceBuilder.addProvider(eventSignal);
        signalSourceBuilder.addProvider(coreSignal);
        signalSourceBuilder.addProvider(httpSignal);
        signalSourceBuilder.addProvider(contextSignal);
        signalSourceBuilder.addProvider(deviceSignal);
        signalSourceBuilder.addProvider(networkSignal);
        signalSourceBuilder.addProvider(locationSignal);
        signalSourceBuilder.addProvider(eventBusSignal);
        signalSourceBuilder.addProvider(appSetSignal);
        signalSourceBuilder.addProvider(storageSignal);
        signalSourceBuilder.addProvider(memorySignal);
        signalSourceBuilder.addProvider(packageManagerSignal);
        signalSourceBuilder.addProvider(executorSignal);
        signalSourceBuilder.addProvider(renderInBrowserSignal);
        signalSourceBuilder.addProvider(batterySignal);
        signalSourceBuilder.addProvider(contextInfoSignal);
        signalSourceBuilder.addProvider(extrasSignal);
        signalSourceBuilder.addProvider(sdkEnvironmentSignal);
        signalSourceBuilder.addCollectionProvider(executorSetSignal);
        signalSourceBuilder.addProvider(inspectorSignal);
        signalSourceBuilder.addProvider(contextModuleSignal);
        signalSourceBuilder.addProvider(mediationConfigSignal);
        signalSourceBuilder.addProvider(audioSignal);
        signalSourceBuilder.addProvider(threadPoolSignal);
        signalSourceBuilder.addProvider(screenSignal);
        signalSourceBuilder.addCollectionProvider(contextLinkSignal);
        signalSourceBuilder.addProvider(packageSignal);
        signalSourceBuilder.addProvider(contextStateSignal);
        signalSourceBuilder.addProvider(requestSignal);
        signalSourceBuilder.addProvider(mainExecutorSignal);
        signalSourceBuilder.addProvider(coreSetSignal);
        signalSourceBuilder.addProvider(contextDefaultsSignal);
        signalSourceBuilder.addProvider(configValueSignal);
        signalSourceBuilder.addProvider(eventLoggerSignal);
        signalSourceBuilder.addProvider(scheduledSignal);
        // The parent's own signal set provider joins as one plain entry, added as it is without
        // being wrapped.
        signalSourceBuilder.addProvider(parentComponent.signalSetProvider);
        signalSourceBuilder.addProvider(sdkInfoSignal);
        signalSourceBuilder.addProvider(storageIndexSignal);
        signalSourceBuilder.addProvider(adapterRegistrySignal);
        signalSourceBuilder.addProvider(topicsSignal);
        ProviderSet signalSources = signalSourceBuilder.build();
        // Combines the context, all 40 signal sources, settingsProvider and device info. It is one
        // of the signal loader's dependencies.
        FourDependencyFactory signalAggregator = new FourDependencyFactory(context, signalSources, this.settingsProvider, deviceInfo, 14);
        // Shared request-id source: its binding with 20 fills the one-entry request-id set, and
        // dataProvider2 binds it again with 13.
        CachedProvider requestIdSource = CachedProvider.of(new QuadFactory(mainExecutor, requestId, this.contextModule, this.storageProvider, 0));
        CachedProvider requestIdBinding = CachedProvider.of(new IndexedProviderFactory(requestIdSource, 20));
        ProviderSetBuilder requestIdSetBuilder = ProviderSet.builder(0, 1);
        requestIdSetBuilder.addCollectionProvider(requestIdBinding);
        ProviderSet requestIdSet = requestIdSetBuilder.build();
        // builder(0, 1) above means the set holds no plain entry and exactly one collection entry.
        CachedProvider requestIdSetProvider = CachedProvider.of(new SetBackedFactory(requestIdSet, 15));
        CachedProvider adapterList = parentComponent.adapterListProvider;
        CachedProvider adapterCache = parentComponent.adapterCacheProvider;
        // Twelve dependencies. The same instance goes into signalLoaderSource here and directly
        // into scopeProvider at the end.
        MultiFactory signalLoader = new MultiFactory(signalCollector, threadPool, adapterList, this.dispatcherProvider, adapterCache, scopedSessionSignals, contentSettings, clockProvider, signalAggregator, this.contextModule, requestIdSetProvider, contextService);
        QuintFactory signalLoaderSource = new QuintFactory(context, signalLoader, this.adServiceProvider, pairWrapper, contentSettings, 8);
        // Pairs the loader source with content settings a second time. The result feeds the
        // decorated signal loader in the view set and dataProvider5.
        CachedProvider signalLoaderProvider = CachedProvider.of(new PairedFactory(signalLoaderSource, contentSettings, 24));
        CachedProvider decoratedSignalLoader = CachedProvider.of(new DecoratingFactory(signalLoaderProvider, 10));
        // Five plain entries and two collection entries; the collection entries are the
        // measurement and service-module bindings.
        ProviderSetBuilder viewSetBuilder = ProviderSet.builder(5, 2);
        viewSetBuilder.addProvider(eventLoggerDecorator);
        viewSetBuilder.addProvider(decoratedConfig);
        viewSetBuilder.addProvider(decoratedNetworkTimer);
        viewSetBuilder.addCollectionProvider(measurementBinding);
        viewSetBuilder.addCollectionProvider(serviceBinding);
        viewSetBuilder.addProvider(decoratedMediator);
        viewSetBuilder.addProvider(decoratedSignalLoader);
        ProviderSet viewSet = viewSetBuilder.build();
        // Pairs the service module with the view set. It is one of the ad loader factory's
        // dependencies.
        this.viewProvider = CachedProvider.of(new PairedFactory(serviceModule, viewSet, 9));
        ContextIndexedFactory contextOptions = new ContextIndexedFactory(appContextModule, 2);
        CachedProvider platformBinding = CachedProvider.of(PlatformBinding.INSTANCE);
        // Binds the loader and the event forwarder together with executors, the session, context
        // options and a platform constant. Renderer selection and the ad loader factory both take
        // it.
        this.measurementConfigProvider = CachedProvider.of(new NonaryFactory(loader, threadPool, eventForwarder, adLoader, this.sessionHolder, contextOptions, platformBinding, mainExecutor, scheduledExecutor));
        // Wraps this component while its constructor is still running. bridgeProvider,
        // scopeProvider and the tail fields are still null here, so any read of them before the
        // constructor returns would see null.
        ValueFactory componentValue = ValueFactory.create(this);
        // The RTB and third-party renderers both bind sessionHolder to this component and differ
        // only in the number, 2 here and 1 below.
        ComponentBoundFactory rtbComponent = new ComponentBoundFactory(this.sessionHolder, componentValue, 2);
        BiBindingFactory httpClientBinding = new BiBindingFactory(httpClientSource, httpClient, 11);
        CachedProvider rtbAdapter = parentComponent.rtbAdapterProvider;
        // Signals, the RTB adapter, the component binding and the HTTP client binding form the RTB
        // renderer.
        FourDependencyFactory rtbRenderer = new FourDependencyFactory(signalCollector, rtbAdapter, rtbComponent, httpClientBinding, 1);
        // Assigned here, just before its only use in the first-party source.
        bridgeProvider = CachedProvider.of(new TriFactory(context, backgroundExecutor, this.settingsProvider, 0));
        OmidFactory omid = parentComponent.omidFactory;
        IndexedBindingFactory omidBinding = new IndexedBindingFactory(omid, 16);
        ActivityTrackerFactory activityTracker = parentComponent.activityTrackerFactory;
        CachedProvider viewTree = parentComponent.viewTreeProvider;
        CachedProvider gesture = parentComponent.gestureProvider;
        // Nine dependencies, including bridgeProvider, signalsProvider, the OMID binding and the
        // parent's view tree and gesture providers.
        CachedProvider firstPartySource = CachedProvider.of(new NonaryFactory(this.sessionHolder, scheduledExecutor, bridgeProvider, threadPool, activityTracker, this.signalsProvider, omidBinding, viewTree, gesture));
        CachedProvider application = parentComponent.applicationProvider;
        // Nine dependencies, among them this component, the session, the application and the
        // first-party source just built.
        FirstPartyRendererFactory firstPartyRenderer = new FirstPartyRendererFactory(componentValue, this.sessionHolder, application, firstPartySource, this.contextModule, threadPool, viewTree, this.networkProvider, deviceInfo);
        ContextIndexedFactory contextRecursive = new ContextIndexedFactory(appContextModule, 3);
        ServiceModuleFactory recursiveServiceBinding = new ServiceModuleFactory(serviceModule, 14);
        // The casts fix the static types that overload resolution sees for the QuintFactory
        // constructor. The loader and listProvider make it depend on the same loader as the other
        // paths.
        QuintFactory recursiveRenderer = new QuintFactory(sdkVersion, (Binding) contextRecursive, (BindingFactory) recursiveServiceBinding, loader, this.listProvider, 13);
        ComponentBoundFactory thirdPartyComponent = new ComponentBoundFactory(this.sessionHolder, componentValue, 1);
        CachedProvider thirdPartyAdapter = parentComponent.thirdPartyAdapterProvider;
        // Uses both the RTB adapter and the parent's third-party adapter, with its own component
        // binding.
        FourDependencyFactory thirdPartyRenderer = new FourDependencyFactory(signalCollector, rtbAdapter, thirdPartyAdapter, thirdPartyComponent, 12);
        // Four renderers keyed by name. rendererSelector wraps the map and is shared by renderer
        // selection and the ad loader factory.
        LinkedHashMap rendererMap = MapUtils.newLinkedHashMap(4);
        rendererMap.put("RtbRendererAppOpenInterstitial", rtbRenderer);
        rendererMap.put("FirstPartyRendererAppOpenInterstitial", firstPartyRenderer);
        rendererMap.put("RecursiveRendererAppOpenInterstitial", recursiveRenderer);
        rendererMap.put("ThirdPartyRendererAppOpenInterstitial", thirdPartyRenderer);
        ProviderMap renderers = new ProviderMap(rendererMap);
        CachedProvider rendererSelector = CachedProvider.of(new WrappingFactory(renderers, 7));
        // Selection uses the background executor, the renderer map, the loader and measurement
        // config.
        SelectingFactory rendererSelection = new SelectingFactory(backgroundExecutor, rendererSelector, loader, this.measurementConfigProvider, 1);
        // Twelve dependencies join here: context, signals, loader, view, measurement config,
        // loader config, the renderer map, the background executor, the list, settings, renderer
        // selection and the network provider.
        MultiFactory adLoaderFactory = new MultiFactory(context, signalCollector, loader, this.viewProvider, this.measurementConfigProvider, adLoaderConfig, rendererSelector, backgroundExecutor, this.listProvider, this.settingsProvider, rendererSelection, this.networkProvider);
        IndexedProviderFactory eventSinkProvider = new IndexedProviderFactory(eventSink, 19);
        CachedProvider configSignalBinding = CachedProvider.of(new IndexedBindingFactory(configSignals, 20));
        // Two plain entries, built from eventSink with 19 and configSignals with 20.
        ProviderSetBuilder loaderSetBuilder = ProviderSet.builder(2, 0);
        loaderSetBuilder.addProvider(eventSinkProvider);
        loaderSetBuilder.addProvider(configSignalBinding);
        ProviderSet loaderSet = loaderSetBuilder.build();
        CachedProvider loaderSetProvider = CachedProvider.of(new SetBackedFactory(loaderSet, 14));
        IndexedFactory networkStateSource = new IndexedFactory(context, 8);
        NetworkStateFactory networkState = parentComponent.networkStateFactory;
        IndexedFactory networkStateBinding = new IndexedFactory(networkState, 9);
        NetworkTypeFactory networkType = parentComponent.networkTypeFactory;
        CachedProvider networkCallback = parentComponent.networkCallbackProvider;
        // Each of the five casts is checked at run time and fails with ClassCastException if the
        // parent-side object is not a Binding.
        QuintFactory networkMonitor = new QuintFactory((Binding) context, (Binding) networkType, (Binding) networkStateBinding, (Binding) networkCallback, (Binding) preferences, 7);
        // The monitor is used twice: paired with a context-indexed source for the network monitor
        // signal, and with the decorated session inside the network handler.
        PairedFactory networkMonitorSignal = new PairedFactory(networkStateSource, networkMonitor, 23);
        DecoratingFactory sessionDecorator = new DecoratingFactory(this.sessionHolder, 9);
        PairedFactory sessionNetworkMonitor = new PairedFactory(sessionDecorator, networkMonitor, 21);
        HexFactory networkHandler = new HexFactory(context, this.contextModule, sessionNetworkMonitor, backgroundExecutor, this.adServiceProvider, this.settingsProvider);
        // A one-entry map under the key "Network", held in a FactoryMap rather than the
        // ProviderMap used for the maps above.
        LinkedHashMap networkHandlerMap = MapUtils.newLinkedHashMap(1);
        networkHandlerMap.put("Network", networkHandler);
        FactoryMap networkHandlers = new FactoryMap(networkHandlerMap);
        IndexedProviderFactory eventSinkBinding = new IndexedProviderFactory(eventSink, 18);
        CachedProvider configSignalSource = CachedProvider.of(new IndexedBindingFactory(configSignals, 22));
        // Connectivity monitor from context, thread pool, content settings, connectivity and
        // preferences, forwarded with 6 into the handler set.
        CachedProvider connectivityMonitor = CachedProvider.of(new HexFactory(context, this.contextModule, threadPool, contentSettings, connectivity, preferences, 1));
        CachedProvider connectivityForwarder = CachedProvider.of(new ForwardingFactory(connectivityMonitor, 6));
        CachedProvider appSettings = parentComponent.appSettingsProvider;
        CachedProvider appSettingsBinding = CachedProvider.of(new IndexedBindingFactory(appSettings, 14));
        CachedProvider networkTimerBinding = CachedProvider.of(new IndexedBindingFactory(networkTimer, 23));
        IndexedBindingFactory measurementLoaderBinding = new IndexedBindingFactory(this.measurementProvider, 29);
        ServiceModuleFactory loaderServiceBinding = new ServiceModuleFactory(serviceModule, 11);
        IndexedFactory mediatorSource = new IndexedFactory(this.mediatorProvider, 5);
        BiFactory packageManagerContext = new BiFactory(context, packageManager, 7);
        CachedProvider packageManagerBinding = CachedProvider.of(new WrappingFactory(packageManagerContext, 17));
        CachedProvider deviceInfoSource = CachedProvider.of(new BiFactory(context, deviceInfo, 6));
        CachedProvider decoratedDeviceInfo = CachedProvider.of(new DecoratingFactory(deviceInfoSource, 7));
        // Eight plain entries and two collection entries. The handler set is then paired with the
        // network handler map to form networkHandlerFactory.
        ProviderSetBuilder handlerSetBuilder = ProviderSet.builder(8, 2);
        handlerSetBuilder.addProvider(eventSinkBinding);
        handlerSetBuilder.addProvider(configSignalSource);
        handlerSetBuilder.addProvider(connectivityForwarder);
        handlerSetBuilder.addProvider(appSettingsBinding);
        handlerSetBuilder.addProvider(networkTimerBinding);
        handlerSetBuilder.addCollectionProvider(measurementLoaderBinding);
        handlerSetBuilder.addCollectionProvider(loaderServiceBinding);
        handlerSetBuilder.addProvider(mediatorSource);
        handlerSetBuilder.addProvider(packageManagerBinding);
        handlerSetBuilder.addProvider(decoratedDeviceInfo);
        ProviderSet handlerSet = handlerSetBuilder.build();
        SetBackedFactory handlerSetFactory = new SetBackedFactory(handlerSet, 10);
        PairedFactory networkHandlerFactory = new PairedFactory(networkHandlers, handlerSetFactory, 22);
        // Eleven dependencies complete the chain, with ValueFactory.EMPTY in seventh place. Every
        // object that getAdRenderer depends on must already exist before this line.
        scopeProvider = CachedProvider.of(new AdRendererFactory(this.sessionProvider, this.contextModule, signalCollector, allHandlers, adLoaderFactory, loaderSetProvider, ValueFactory.EMPTY, networkMonitorSignal, signalLoader, networkHandlerFactory, this.listProvider));
        CachedProvider measurement = this.measurementProvider;
        // From here on, measurement, eventSink, configSignals, networkTimer, requestIdSource and
        // serviceModule are bound again with further numbers and kept only in public fields.
        intFactory = new IndexedBindingFactory(measurement, 27);
        stubFactory = new ConstantFactory(17);
        stringFactory = new IndexedProviderFactory(eventSink, 16);
        intFactory2 = new IndexedBindingFactory(measurement, 25);
        boolFactory = new ServiceModuleFactory(serviceModule, 5);
        flagFactory = new ContextFlagFactory(appContextModule);
        stringFactory2 = new IndexedProviderFactory(eventSink, 17);
        uiProvider = CachedProvider.of(new IndexedBindingFactory(configSignals, 19));
        objectFactory = new IndexedFactory(measurement, 2);
        boolFactory2 = new ServiceModuleFactory(serviceModule, 4);
        boolFactory3 = new ServiceModuleFactory(serviceModule, 10);
        stringFactory3 = new IndexedProviderFactory(eventSink, 15);
        clientProvider = CachedProvider.of(new IndexedBindingFactory(configSignals, 18));
        objectFactory2 = new IndexedFactory(measurement, 1);
        boolFactory4 = new ServiceModuleFactory(serviceModule, 1);
        stubFactory2 = new ConstantFactory(20);
        stubFactory3 = new ConstantFactory(22);
        boolFactory5 = new ServiceModuleFactory(serviceModule, 13);
        dataProvider = CachedProvider.of(new IndexedBindingFactory(eventSink, 12));
        dataProvider2 = CachedProvider.of(new IndexedBindingFactory(requestIdSource, 13));
        dataProvider3 = CachedProvider.of(new IndexedBindingFactory(configSignals, 21));
        dataProvider4 = CachedProvider.of(new IndexedBindingFactory(networkTimer, 24));
        // The only use of requestModule. It is bound to the measurement provider through a
        // constructor form that takes no number.
        intFactory3 = new IndexedBindingFactory(requestModule, measurement);
        boolFactory6 = new ServiceModuleFactory(serviceModule, 6);
        // This ConstantFactory takes the service module instead of a number, unlike its other
        // uses.
        this.stubFactory4 = new ConstantFactory(serviceModule);
        this.dataProvider5 = CachedProvider.of(new IndexedFactory(signalLoaderProvider, 10));
        // Two collection entries, a measurement index and a service-module binding, form the set
        // exposed as dataProvider6.
        IndexedFactory measurementIndex = new IndexedFactory(measurement, 0);
        ServiceModuleFactory measurementServiceBinding = new ServiceModuleFactory(serviceModule, 12);
        ProviderSetBuilder measurementSetBuilder = ProviderSet.builder(0, 2);
        measurementSetBuilder.addCollectionProvider(measurementIndex);
        measurementSetBuilder.addCollectionProvider(measurementServiceBinding);
        ProviderSet measurementSet = measurementSetBuilder.build();
        this.dataProvider6 = CachedProvider.of(new SetBackedFactory(measurementSet, 13));
        this.boolFactory7 = new ServiceModuleFactory(serviceModule, 0);
        this.stubFactory5 = new ConstantFactory(23);
        this.boolFactory8 = new ServiceModuleFactory(serviceModule, 3);
        // A one-entry set from the service module with 8, exposed as dataProvider7.
        ServiceModuleFactory serviceSetEntry = new ServiceModuleFactory(serviceModule, 8);
        ProviderSetBuilder serviceSetBuilder = ProviderSet.builder(0, 1);
        serviceSetBuilder.addCollectionProvider(serviceSetEntry);
        ProviderSet serviceSet = serviceSetBuilder.build();
        this.dataProvider7 = CachedProvider.of(new SetBackedFactory(serviceSet, 7));
        this.stubFactory6 = new ConstantFactory(21);
        this.stubFactory7 = new ConstantFactory(19);
    }

    /**
     * Returns the module's measurementConfig field as it is; unlike getAppScope, it runs no null
     * check.
     */
    @Override
    public final MeasurementConfig getMeasurementConfig() {
        return serviceBinder.measurementConfig;
    }

    /**
     * Each call goes back to scopeProvider.get(). The cast throws ClassCastException if the
     * provider returns anything other than an AdRenderer.
     */
    @Override
    public final AdRenderer getAdRenderer() {
        return (AdRenderer) scopeProvider.get();
    }

    /**
     * Reads appScope from the app context module and passes it through Checks.checkNotNull before
     * returning it, so callers get the object the module holds.
     */
    @Override
    public final AppScope getAppScope() {
        AppScope appScope = appContext.appScope;
        Checks.checkNotNull(appScope);
        return appScope;
    }
}
