/*
 * Assembles, inside a single constructor, a graph of provider and factory objects from the members
 * of a RootComponent and from the per-instance constructor arguments, and publishes selected nodes
 * as public final fields. The steps run top to bottom, and each one wraps earlier locals, fields
 * or root members in a new factory, so every value must exist before anything that receives it.
 * Small groups are collected through SetFactory builders, LinkedHashMap-backed ProviderMaps and a
 * MapBuilder. These groups feed larger nodes such as globalProvider, the renderer selector and
 * componentBuilder, and all the main branches converge in coordinatorProvider. Partway through,
 * the instance itself enters the graph through a ValueHolder.
 */
package unnamed;

import java.util.LinkedHashMap;

// Wires this component's providers from the parent component and its modules.
public final class AppComponent {
    /**
     * Refers to the same object as this; a field initializer runs before the constructor body, so
     * self is already set when the wiring starts.
     */
    public final AppComponent self = this;
    /**
     * Assigned from the root argument before any other wiring, although the constructor body reads
     * the parameter directly rather than this field.
     */
    public final RootComponent component;
    public final SettingsHolder settings;
    public final ModuleHelper helperFactory;
    /**
     * Created early because requestHandler, signalQuad, interstitialRenderer, rendererBuilder and
     * networkResource all take it later in the constructor.
     */
    public final Provider2 clockProvider;
    /**
     * Must be assigned before networkProvider, callbackTriple, measurementProvider,
     * connectionFactory and sessionPair are built, because each of them receives this field.
     */
    public final Provider2 contextProvider;
    /**
     * Shared by requestHandler, the backend tuple, clientProvider, storageAdapter,
     * firstPartyRenderer and rendererBuilder, so all of them receive the same wrapped
     * NetworkFactory.
     */
    public final Provider2 networkProvider;
    /**
     * Kept as a bare BootstrapFactory rather than wrapped by Provider2.of; it is passed directly
     * as the first argument of the CoordinatorFactory.
     */
    public final BootstrapFactory requestHandler;
    /**
     * Built from the global config only, then passed to schedulerProvider and to componentBuilder.
     */
    public final Dispatcher idGenerator;
    public final Provider2 sessionProvider;
    public final Provider2 schedulerProvider;
    public final Provider2 signalsProvider;
    public final Provider2 rendererProvider;
    /**
     * Pairs schedulerProvider with the two-entry SIGNALS/RENDERER map and is then added as an
     * optional entry of the set behind globalProvider.
     */
    public final Provider2 rendererMapProvider;
    public final Provider2 tokenProvider;
    public final Provider2 configProvider;
    /**
     * Wraps configProvider, which many gate fields at the end of the constructor also read through
     * the local configRef.
     */
    public final ObjectFactory configHolder;
    public final Provider2 policyProvider;
    /**
     * Combines global options with the root pipeline; topicsProvider joins it with analytics, and
     * componentComposite receives it directly.
     */
    public final PairWrapper adStorage;
    public final Provider2 topicsProvider;
    /**
     * Read through the alias consentRef by the cookie handler, controller, both TrackerBindings,
     * the AdapterFactory renderers, renderSession, the environment tuple and consentMapped.
     */
    public final Provider2 consentProvider;
    public final Provider2 measurementProvider;
    /**
     * Built from the settings argument; its list form is an optional entry of setProvider3, and
     * the holder itself is the last input of rendererSelector.
     */
    public final AppContextHolder appContextHolder;
    /**
     * Joins contextHolder with the seven-entry setProvider6, and rendererBuilder receives it
     * through loggerRef.
     */
    public final Provider2 loggerProvider;
    public final Provider2 bannerRenderer;
    public final Provider2 interstitialRenderer;
    public final Provider2 nativeRenderer;
    /**
     * The point where the request, renderer, network and component branches meet.
     */
    public final Provider2 coordinatorProvider;
    /**
     * The fields from here down are assigned at the end of the constructor, and each is a single
     * factory over configRef, contextHolder, routerCast, hostJoin, clientProvider,
     * connectionFactory, callbackTriple or componentJoin; among the BoolFactory fields over
     * contextHolder, each gets a different integer.
     */
    public final IntFactory disabledFeature;
    public final StubFactory noopFlag;
    public final StringFactory fallbackGate;
    public final IntFactory pageGate;
    public final BoolFactory trackingGate;
    public final FlagFactory mainHelper;
    public final StringFactory sdkGate;
    public final Provider2 gatewayProvider;
    public final ObjectFactory consentGate;
    public final BoolFactory adapterGate;
    public final StringFactory readyGate;
    public final Provider2 bridgeProvider;
    public final ObjectFactory contextGate;
    public final BoolFactory flagGate;
    public final BoolFactory settingsGate;
    public final StubFactory pendingFlag;
    public final StubFactory delayFlag;
    public final BoolFactory connectionGate;
    public final Provider2 eventProvider;
    public final Provider2 loadProvider;
    public final Provider2 tagProvider;
    public final Provider2 reportProvider;
    public final IntFactory idKeyHolder;
    public final BoolFactory cacheGate;
    public final StubFactory versionFlag;
    public final Provider2 requestProvider;
    public final Provider2 keyProvider;
    public final BoolFactory stateGate;
    public final StubFactory fileFlag;
    public final BoolFactory pathGate;
    public final LifecycleFactory httpFlag;
    public final BoolFactory retryGate;
    public final ObjectFactory userGate;
    public final StubFactory accountFlag;
    public final Provider2 validationProvider;

    /**
     * The body is order-sensitive: reading a field through this before it has been assigned yields
     * null, so any field or local must be moved together with everything that consumes it.
     */
    public AppComponent(RootComponent root, EnvironmentInfo environment, SettingsHolder settings, RequestSource requestSource, ContextHolder contextHolder, ApiModule apiModule, ExecutorSource executorSource, HostResources hostResources, ScopeSource scopeSource) {
        this.component = root;
        this.settings = settings;
        // Created first because networkProvider, requestHandler, the callback triple and many
        // later factories receive this helper.
        this.helperFactory = new ModuleHelper(apiModule);
        // Both the locals named moduleProvider, moduleProvider9 and moduleProvider11 read
        // root.moduleProvider, whereas moduleProvider2, 4, 6, 8 and 10 read root.moduleHolder; the
        // names alone do not tell the two sources apart.
        Provider2 moduleProvider = root.moduleProvider;
        this.clockProvider = Provider2.of(new ClockFactory(moduleProvider, 3));
        ModuleHelper helper = this.helperFactory;
        this.contextProvider = Provider2.of(new ObjectFactory(helper, 6));
        GlobalConfig global = root.globalConfig;
        Provider2 cryptoProvider = root.cryptoProvider;
        AppSettings appSettings = root.appSettings;
        // A static shared factory, so the same instance reaches networkProvider, requestHandler,
        // setProvider3, sourceTriple and environmentAdapter.
        StubFactory dateFormatter = DateFormatter.shared;
        Provider2 factoryWrapper = root.factoryWrapper;
        // Takes this.contextProvider, which is why that field is assigned on an earlier line.
        this.networkProvider = Provider2.of(new NetworkFactory(global, cryptoProvider, appSettings, helper, this.contextProvider, dateFormatter, factoryWrapper));
        ValueHolder moduleWrapper = root.moduleWrapper;
        ConfigOptions options = root.configOptions;
        Provider2 moduleHolder = root.moduleHolder;
        // Depends on clockProvider and networkProvider, both assigned above; swapping the order
        // would hand it null.
        this.requestHandler = new BootstrapFactory(moduleWrapper, global, options, helper, dateFormatter, this.clockProvider, this.networkProvider, moduleHolder);
        this.idGenerator = new Dispatcher(global);
        this.sessionProvider = Provider2.of(RowMeasureHelper.sessionFactory);
        StubFactory aliasTable = FactoryHub.schedulerAlias;
        // Needs idGenerator and sessionProvider already set; it is later joined with the renderer
        // map, with hostHolder and with nativeRenderer's inputs.
        this.schedulerProvider = Provider2.of(new CompositeFactory(global, this.idGenerator, options, aliasTable, this.sessionProvider, 6));
        this.signalsProvider = Provider2.of(LazyFactories.signalsFactory);
        this.rendererProvider = Provider2.of(RendererFactories.rendererFactory);
        int capacity = ProviderMap.defaultCapacity;
        // Sized for the two entries added below; LinkedHashMap keeps insertion order, so SIGNALS
        // is iterated before RENDERER.
        LinkedHashMap map = RenderThemeJsonParser.newLinkedHashMap(2);
        Provider2 signalsRequestKey = this.signalsProvider;
        // Each provider goes through Checks.checkProvided before it is put under its RequestKind
        // key.
        Checks.checkProvided("provider", signalsRequestKey);
        map.put(RequestKind.SIGNALS, signalsRequestKey);
        Provider2 rendererRequestKey = this.rendererProvider;
        Checks.checkProvided("provider", rendererRequestKey);
        map.put(RequestKind.RENDERER, rendererRequestKey);
        ProviderMap providerMap = new ProviderMap(map);
        JoinFactory join = new JoinFactory(this.schedulerProvider, providerMap, 19);
        this.rendererMapProvider = Provider2.of(new ListProvider(join, 16));
        // Across all builders here, the first argument of SetFactory.create equals the number of
        // addItem calls and the second equals the number of addOptional calls; for example,
        // create(2, 0) is followed by exactly two addItem calls, so both counts must change
        // whenever an entry is added or removed.
        SetFactoryBuilder builder = SetFactory.create(2, 0);
        builder.addItem(BackendDefaults.primaryEntry);
        builder.addItem(ListFormatter.secondaryEntry);
        SetFactory setProvider = builder.build();
        Provider2 router = root.router;
        // The backend tuple combines networkProvider, the two fixed entries and the root router;
        // tokenProvider maps it and becomes a required entry of the set behind globalProvider.
        Provider2 backendProvider = Provider2.of(new TupleFactory(this.networkProvider, setProvider, router, 12));
        this.tokenProvider = Provider2.of(new MappedFactory(backendProvider, 3));
        Provider2 backendWrapper = root.backendWrapper;
        // Pairs the root backend wrapper with the module wrapper; this provider later drives
        // configHolder, configFactory, configFactory2, idKeyHolder and several gate fields.
        this.configProvider = Provider2.of(new PairFactory(backendWrapper, moduleWrapper, 5));
        this.configHolder = new ObjectFactory(this.configProvider, 3);
        this.policyProvider = Provider2.of(LocationUtils.policyFactory);
        ObjectFactory globalOptions = new ObjectFactory(global, 11);
        Provider2 pipeline = root.pipeline;
        this.adStorage = new PairWrapper(globalOptions, pipeline);
        AnalyticsHolder analytics = root.analytics;
        // The nesting is policyProvider joined with (adStorage joined with analytics), and the
        // outer join is then wrapped in a ListProvider to form topicsProvider.
        JoinFactory provider = new JoinFactory(this.adStorage, analytics, 25);
        JoinFactory coordinator = new JoinFactory(this.policyProvider, provider, 26);
        this.topicsProvider = Provider2.of(new ListProvider(coordinator, 18));
        // Two required entries (tokenProvider, topicsProvider) and two optional ones
        // (rendererMapProvider, configHolder), matching create(2, 2).
        SetFactoryBuilder builder2 = SetFactory.create(2, 2);
        builder2.addOptional(this.rendererMapProvider);
        builder2.addItem(this.tokenProvider);
        builder2.addOptional(this.configHolder);
        builder2.addItem(this.topicsProvider);
        SetFactory setProvider2 = builder2.build();
        MapProvider mapProvider = new MapProvider(setProvider2, 24);
        Provider2 moduleProvider2 = root.moduleHolder;
        // Guards the map built from setProvider2 with the root module holder; controller,
        // componentBuilder, both QuadFactory renderers, rendererBuilder and coordinatorProvider
        // all receive it.
        Provider2 globalProvider = Provider2.of(new GuardFactory(moduleProvider2, mapProvider));
        UpdateConfig updateConfig = root.updateConfig;
        IntFactory npaHandler = new IntFactory(updateConfig, 7);
        Provider2 callbackProvider = root.callbackProvider;
        IntFactory inspectorServerHandler = new IntFactory(callbackProvider, 4);
        // A two-entry map of string-named handlers, which is joined below with the nine-entry map
        // built by MapBuilder.
        LinkedHashMap map2 = RenderThemeJsonParser.newLinkedHashMap(2);
        map2.put("setAppMeasurementNPA", npaHandler);
        map2.put("setInspectorServerData", inspectorServerHandler);
        ProviderMap some = new ProviderMap(map2);
        GlobalConfig appProvider = root.globalConfig;
        // Built from apiModule and the global config with flag 1; measurementProvider below uses
        // the same BridgeFactory type with contextProvider and 0.
        this.consentProvider = Provider2.of(new BridgeFactory(apiModule, appProvider, 1));
        StringFactory cookieHandler = new StringFactory(this.consentProvider, 6);
        Provider2 renderInBrowserSource = root.renderInBrowserSource;
        IntFactory renderInBrowserHandler = new IntFactory(renderInBrowserSource, 6);
        // Wrapped by Provider2.of, whereas the other handler factories in this group are passed to
        // the map unwrapped.
        Provider2 urlOptOutHandler = Provider2.of(new IntFactory(analytics, 1));
        IntFactory verticalOptOutHandler = new IntFactory(analytics, 2);
        IntFactory consentConfigHandler = new IntFactory(appProvider, 5);
        IntFactory inspectorGestureHandler = new IntFactory(callbackProvider, 3);
        IntFactory testModeHandler = new IntFactory(callbackProvider, 8);
        // The only handler in this group adapted from a shared factory through ValueWrappers.wrap
        // instead of being constructed here.
        ValueSupplier privacyConsentHandler = ValueWrappers.wrap(ConsentDefaults.privacyConsentFactory);
        Provider2 consentRef = this.consentProvider;
        // Also reused below as an input of analyticsResource, so the same ObjectFactory instance
        // appears in two branches.
        ObjectFactory topicsObject = new ObjectFactory(appProvider, 13);
        ListProvider topicsHandler = new ListProvider(topicsObject, 1);
        // Created with 9, matching the nine putProvider calls that follow; createSnapshot then
        // turns the builder into the ProviderMap named context.
        MapBuilder chain = new MapBuilder(9);
        chain.putProvider("setCookie", cookieHandler);
        chain.putProvider("setRenderInBrowser", renderInBrowserHandler);
        chain.putProvider("contentUrlOptedOutSetting", urlOptOutHandler);
        chain.putProvider("contentVerticalOptedOutSetting", verticalOptOutHandler);
        chain.putProvider("setAppMeasurementConsentConfig", consentConfigHandler);
        chain.putProvider("setInspectorGesture", inspectorGestureHandler);
        chain.putProvider("setTestMode", testModeHandler);
        chain.putProvider("setPrivacyPreservingApiConsent", privacyConsentHandler);
        chain.putProvider("invokeGetTopicsApiWithRecordObservation", topicsHandler);
        ProviderMap context = chain.createSnapshot();
        // Combines the two string-keyed handler maps into one node, which is consumed only by
        // coordinatorProvider.
        JoinFactory request = new JoinFactory(some, context, 2);
        Provider2 storyProvider = root.storyProvider;
        Provider2 stateProvider = root.stateProvider;
        Provider2 trackerProvider = root.trackerProvider;
        TripleProvider adProvider = new TripleProvider(storyProvider, stateProvider, trackerProvider, 3);
        Provider2 contextRef = this.contextProvider;
        this.measurementProvider = Provider2.of(new BridgeFactory(apiModule, contextRef, 0));
        Provider2 backendProvider2 = root.router;
        Provider2 moduleConfig = root.moduleConfig;
        // Built from the executor argument, router, the ad triple, measurementProvider and module
        // config; it is used only through the wrapped tracking provider below.
        CompositeFactory trackingFactory = new CompositeFactory(executorSource, backendProvider2, adProvider, this.measurementProvider, moduleConfig, 14);
        Provider2 measurement = this.measurementProvider;
        // This wrapped provider is passed to bannerRenderer, recursiveRenderer, nativeResource,
        // the renderer selector and rendererBuilder, so all of them receive the same wrapper.
        Provider2 tracking = Provider2.of(trackingFactory);
        AppSettings appSettings2 = root.appSettings;
        // Read by both bootstrap and storageAdapter.
        Provider2 settingsTracking = Provider2.of(new PairFactory(appProvider, appSettings2, 17));
        MappedFactory bootstrap = new MappedFactory(settingsTracking, 12);
        // The hostResources argument becomes a value; hostJoin pairs it with schedulerProvider and
        // then feeds hostMapped, the two IntFactory host entries, and the gateway, bridge and tag
        // fields.
        ValueHolder hostHolder = ValueHolder.of(hostResources);
        Provider2 hostJoin = Provider2.of(new JoinFactory(this.schedulerProvider, hostHolder));
        Provider2 hostMapped = Provider2.of(new MappedFactory(hostJoin, 0));
        // The SetupFactory instances over apiModule use 0, 1, 2 and 3 once each; this one, with 1,
        // is shared by clientProvider, environmentAdapter, sessionPair and componentBuilder.
        Provider2 session = Provider2.of(new SetupFactory(apiModule, 1));
        Provider2 cryptoProvider2 = root.cryptoProvider;
        Provider2 clientProvider = Provider2.of(new ClientProvider(this.networkProvider, cryptoProvider2, session));
        Provider2 clientMapped = Provider2.of(new MappedFactory(clientProvider, 1));
        IntFactory configFactory = new IntFactory(this.configProvider, 26);
        BoolFactory contextFlag = new BoolFactory(contextHolder, 2);
        ModuleHelper helper2 = this.helperFactory;
        // Reused later by callbackMapped, callbackObject2 and the userGate field.
        Provider2 callbackTriple = Provider2.of(new TripleProvider(callbackProvider, helper2, contextRef, 2));
        MappedFactory callbackMapped = new MappedFactory(callbackTriple, 6);
        Provider2 controller = Provider2.of(new ControllerFactory(globalProvider, consentRef, 8));
        Provider2 messageSource = root.messageSource;
        Provider2 consentConfig = root.consentConfig;
        TripleFactory backend = new TripleFactory(messageSource, helper2, appProvider, consentConfig, 2);
        JoinFactory consentJoin = new JoinFactory(backend, moduleProvider2, 28);
        // Must be assigned before contextList reads it on the next line; holder keeps the same
        // reference for rendererSelector.
        this.appContextHolder = new AppContextHolder(settings);
        ListProvider contextList = new ListProvider(this.appContextHolder, 9);
        AppContextHolder holder = this.appContextHolder;
        // One optional entry (contextList) and one required entry (dateFormatter); the resulting
        // set is reused by pair2, environmentTuple and setObject.
        SetFactoryBuilder builder3 = SetFactory.create(1, 1);
        builder3.addOptional(contextList);
        builder3.addItem(dateFormatter);
        SetFactory setProvider3 = builder3.build();
        PairFactory pair2 = new PairFactory(appProvider, setProvider3, 13);
        Provider2 moduleProvider4 = root.moduleHolder;
        // From here to the set builder, most entries are a factory guarded or joined with
        // moduleProvider4, which is root.moduleHolder.
        GuardFactory store = new GuardFactory(pair2, moduleProvider4, 8);
        Provider2 environmentInfoProvider = root.environmentInfoProvider;
        Provider2 errorProvider = root.errorProvider;
        Provider2 messageProvider = root.messageProvider;
        TripleProvider environmentTriple = new TripleProvider(environmentInfoProvider, errorProvider, messageProvider, 4);
        JoinFactory environmentJoin = new JoinFactory(environmentTriple, moduleProvider4, 29);
        ObjectFactory globalObject = new ObjectFactory(appProvider, 22);
        GuardFactory globalGuard = new GuardFactory(globalObject, moduleProvider4, 3);
        LoaderConfig loaderConfig = root.loaderConfig;
        Provider2 parserProvider = root.parserProvider;
        Provider2 requestConfig = root.requestConfig;
        TripleProvider loaderTriple = new TripleProvider(loaderConfig, parserProvider, requestConfig, 9);
        RendererConfig rendererConfig = root.rendererConfig;
        Provider2 rendererLegacy = root.rendererLegacy;
        TripleFactory rendererTriple = new TripleFactory(rendererConfig, rendererLegacy, requestConfig, moduleProvider4, 5);
        QueueConfig queueConfig = root.queueConfig;
        Provider2 rendererResponses = root.rendererResponses;
        TripleFactory queueTriple = new TripleFactory(queueConfig, rendererResponses, requestConfig, moduleProvider4, 7);
        PairFactory messagePair = new PairFactory(messageSource, moduleProvider4, 12);
        ViewConfig viewConfig = root.viewConfig;
        Provider2 viewProvider = root.viewProvider;
        TripleFactory viewTriple = new TripleFactory(viewConfig, viewProvider, requestConfig, moduleProvider4, 8);
        Provider2 surfaceProvider = root.surfaceProvider;
        PairFactory surfacePair = new PairFactory(surfaceProvider, moduleProvider4, 11);
        Provider2 managerProvider = root.managerProvider;
        TripleProvider managerTriple = new TripleProvider(managerProvider, requestConfig, moduleProvider4, 8);
        Provider2 infoProvider = root.infoProvider;
        PairFactory infoPair = new PairFactory(infoProvider, appProvider, 15);
        GuardFactory infoGuard = new GuardFactory(infoPair, moduleProvider4, 10);
        ObjectFactory debug = new ObjectFactory(moduleProvider4, 21);
        ObjectFactory renderInBrowserObject = new ObjectFactory(renderInBrowserSource, 26);
        GuardFactory renderInBrowserGuard = new GuardFactory(renderInBrowserObject, moduleProvider4, 7);
        ListenerConfig listenerConfig = root.listenerConfig;
        Provider2 listenerProvider = root.listenerProvider;
        TripleFactory listenerTriple = new TripleFactory(listenerConfig, listenerProvider, requestConfig, moduleProvider4, 3);
        ObjectFactory globalObject2 = new ObjectFactory(appProvider, 28);
        GuardFactory globalGuard2 = new GuardFactory(globalObject2, moduleProvider4, 11);
        ValueHolder scopeHolder = ValueHolder.of(scopeSource);
        ObjectFactory scopeObject = new ObjectFactory(scopeHolder, 19);
        GuardFactory scopeGuard = new GuardFactory(scopeObject, moduleProvider4, 1);
        Provider2 sourceProvider = root.sourceProvider;
        ModuleHelper helper5 = this.helperFactory;
        TripleProvider sourceTriple = new TripleProvider(sourceProvider, helper5, dateFormatter, 6);
        GuardFactory sourceGuard = new GuardFactory(sourceTriple, moduleProvider4, 2);
        ObjectFactory moduleObject = new ObjectFactory(moduleProvider4, 20);
        ObjectFactory callbackObject = new ObjectFactory(callbackProvider, 25);
        GuardFactory callbackGuard = new GuardFactory(callbackObject, moduleProvider4, 6);
        ObjectFactory helperObject = new ObjectFactory(helper5, 24);
        GuardFactory helperGuard = new GuardFactory(helperObject, moduleProvider4, 5);
        Provider2 mediaProvider = root.mediaProvider;
        PairFactory mediaPair = new PairFactory(helper5, mediaProvider, 9);
        JoinFactory mediaJoin = new JoinFactory(mediaPair, moduleProvider4, 27);
        PendingConfig pendingConfig = root.pendingConfig;
        Provider2 statusProvider = root.statusProvider;
        TripleProvider pendingTriple = new TripleProvider(pendingConfig, statusProvider, requestConfig, 7);
        GlobalConfig globalConfig2 = root.globalConfig;
        ConfigOptions options2 = root.configOptions;
        TripleProvider optionsTriple = new TripleProvider(globalConfig2, helper5, options2, 11);
        GuardFactory optionsGuard = new GuardFactory(optionsTriple, moduleProvider4, 9);
        MonitorConfig monitorConfig = root.monitorConfig;
        Provider2 monitorProvider = root.monitorProvider;
        TripleFactory monitorTriple = new TripleFactory(monitorConfig, monitorProvider, requestConfig, moduleProvider4, 4);
        ObjectFactory globalObject3 = new ObjectFactory(globalConfig2, 23);
        GuardFactory globalGuard3 = new GuardFactory(globalObject3, globalConfig2, 4);
        SyncConfig syncConfig = root.syncConfig;
        Provider2 syncProvider = root.syncProvider;
        TripleFactory syncTriple = new TripleFactory(syncConfig, syncProvider, requestConfig, moduleProvider4, 6);
        ObjectFactory globalObject4 = new ObjectFactory(globalConfig2, 17);
        GuardFactory globalGuard4 = new GuardFactory(globalObject4, moduleProvider4, 0);
        Provider2 templateProvider = root.templateProvider;
        AnalyticsHolder analytics2 = root.analytics;
        TripleProvider templateTriple = new TripleProvider(helper5, templateProvider, analytics2, 10);
        ListProvider environmentList = new ListProvider(environment, 2);
        // The casts to ValueSupplier only affect which TupleFactory constructor overload the
        // compiler picks; removing them can change the call or stop it compiling.
        TupleFactory environmentTuple = new TupleFactory((ValueSupplier) environmentList, (ValueSupplier) consentRef, (ValueSupplier) setProvider3, 28);
        Provider2 routerTriple = Provider2.of(new TripleProvider(router, appSettings2, helper5, 1));
        // Casts router against its own triple; the result feeds routerLogger, routerString,
        // routerString2 and the fallback, sdk, ready and event fields.
        Provider2 routerCast = Provider2.of(new CastFactory((ValueSupplier) router, routerTriple, 1));
        LoggerFactory routerLogger = new LoggerFactory(routerCast, 9);
        Provider2 requestFactory = root.requestFactory;
        Provider2 registryProvider = root.registryProvider;
        Provider2 storageProvider = root.storageProvider;
        // Takes nine inputs, including the router logger and cast, settingsTracking and
        // networkProvider; it is one of the forty required entries below.
        AdapterFactory storageAdapter = new AdapterFactory(globalConfig2, routerLogger, requestFactory, routerCast, settingsTracking, helper5, this.networkProvider, registryProvider, storageProvider);
        PairFactory routerPair = new PairFactory(router, helper5, 8);
        ObjectFactory setObject = new ObjectFactory(setProvider3, 16);
        SetupFactory setup = new SetupFactory(apiModule, 0);
        ListProvider setupList = new ListProvider(setup, 19);
        ObjectFactory hostObject = new ObjectFactory(hostHolder, 27);
        PairFactory settingsPair = new PairFactory(helper5, appSettings2, 10);
        Provider2 contextSource = root.contextSource;
        Provider2 contextTriple = Provider2.of(new TripleFactory(contextSource, globalConfig2, helper5, storageProvider, 1));
        CastFactory contextCast = new CastFactory(contextTriple, moduleProvider4, 12);
        Provider2 environmentObject = Provider2.of(new ObjectFactory(environmentInfoProvider, 14));
        Provider2 locationProvider = root.locationProvider;
        Provider2 optionsProvider = root.optionsProvider;
        AdapterFactory environmentAdapter = new AdapterFactory(moduleProvider4, dateFormatter, locationProvider, consentRef, helper5, environmentObject, environmentInfoProvider, optionsProvider, session);
        PairFactory sessionPair = new PairFactory(this.contextProvider, session, 14);
        TripleProvider consentTriple = new TripleProvider(globalConfig2, consentConfig, moduleProvider4, 5);
        ResourceFactory analyticsResource = new ResourceFactory(analytics2, globalConfig2, moduleProvider4, topicsObject, helper5, options2);
        // Forty addItem calls and two addOptional calls (moduleObject and globalGuard3) follow,
        // matching create(40, 2); root.extraEntry is one of the required items.
        SetFactoryBuilder builder4 = SetFactory.create(40, 2);
        builder4.addItem(consentJoin);
        builder4.addItem(store);
        builder4.addItem(environmentJoin);
        builder4.addItem(globalGuard);
        builder4.addItem(loaderTriple);
        builder4.addItem(rendererTriple);
        builder4.addItem(queueTriple);
        builder4.addItem(messagePair);
        builder4.addItem(viewTriple);
        builder4.addItem(surfacePair);
        builder4.addItem(managerTriple);
        builder4.addItem(infoGuard);
        builder4.addItem(debug);
        builder4.addItem(renderInBrowserGuard);
        builder4.addItem(listenerTriple);
        builder4.addItem(globalGuard2);
        builder4.addItem(scopeGuard);
        builder4.addItem(sourceGuard);
        builder4.addOptional(moduleObject);
        builder4.addItem(callbackGuard);
        builder4.addItem(helperGuard);
        builder4.addItem(mediaJoin);
        builder4.addItem(pendingTriple);
        builder4.addItem(optionsGuard);
        builder4.addItem(monitorTriple);
        builder4.addOptional(globalGuard3);
        builder4.addItem(syncTriple);
        builder4.addItem(globalGuard4);
        builder4.addItem(templateTriple);
        builder4.addItem(environmentTuple);
        builder4.addItem(storageAdapter);
        builder4.addItem(routerPair);
        builder4.addItem(setObject);
        builder4.addItem(setupList);
        builder4.addItem(hostObject);
        builder4.addItem(settingsPair);
        builder4.addItem(contextCast);
        builder4.addItem(root.extraEntry);
        builder4.addItem(environmentAdapter);
        builder4.addItem(sessionPair);
        builder4.addItem(consentTriple);
        builder4.addItem(analyticsResource);
        SetFactory setProvider4 = builder4.build();
        // Combines the global config, the forty-two-entry set, clockProvider and trackerProvider;
        // it reaches the rest of the graph only through componentBuilder.
        QuadFactory signalQuad = new QuadFactory(appProvider, setProvider4, this.clockProvider, trackerProvider, 14);
        Provider2 registryProvider2 = root.registryProvider;
        // Shared by connectionString, and thus connectionMap, and by the loadProvider field.
        Provider2 connectionFactory = Provider2.of(new TripleFactory(router, registryProvider2, this.helperFactory, this.contextProvider, 0));
        Provider2 connectionString = Provider2.of(new StringFactory(connectionFactory, 20));
        SetFactoryBuilder builder5 = SetFactory.create(0, 1);
        builder5.addOptional(connectionString);
        SetFactory setProvider5 = builder5.build();
        Provider2 connectionMap = Provider2.of(new MapProvider(setProvider5, 15));
        ConfigOptions options3 = root.configOptions;
        Provider2 scopeProvider = root.scopeProvider;
        Provider2 templateProvider2 = root.templateProvider;
        AnalyticsHolder analytics3 = root.analytics;
        // Receives twelve inputs, including globalProvider, controller, signalQuad, connectionMap
        // and session; the same instance is later passed to coordinatorProvider as well as to
        // componentComposite.
        ComponentBuilder componentBuilder = new ComponentBuilder(globalProvider, options3, scopeProvider, this.idGenerator, templateProvider2, controller, analytics3, this.sessionProvider, signalQuad, this.helperFactory, connectionMap, session);
        GlobalConfig globalConfig5 = root.globalConfig;
        CompositeFactory componentComposite = new CompositeFactory(globalConfig5, componentBuilder, this.policyProvider, this.adStorage, analytics3, 8);
        // Read by componentMapped here and by the requestProvider field at the end.
        Provider2 componentJoin = Provider2.of(new JoinFactory(componentComposite, analytics3, 24));
        Provider2 componentMapped = Provider2.of(new MappedFactory(componentJoin, 10));
        // Five required entries and two optional ones (configFactory, contextFlag), matching
        // create(5, 2).
        SetFactoryBuilder builder6 = SetFactory.create(5, 2);
        builder6.addItem(bootstrap);
        builder6.addItem(hostMapped);
        builder6.addItem(clientMapped);
        builder6.addOptional(configFactory);
        builder6.addOptional(contextFlag);
        builder6.addItem(callbackMapped);
        builder6.addItem(componentMapped);
        SetFactory setProvider6 = builder6.build();
        this.loggerProvider = Provider2.of(new JoinFactory(contextHolder, setProvider6, 9));
        SetupFactory setup2 = new SetupFactory(apiModule, 2);
        Provider2 parserFactory = Provider2.of(FactoryHub.parserFactory);
        ConfigOptions options4 = root.configOptions;
        Provider2 requestFactory2 = root.requestFactory;
        Provider2 router2 = root.router;
        Provider2 contextSource2 = root.contextSource;
        // Assigns the bannerRenderer field, even without this.; it must precede the selector and
        // rendererBuilder, which both take it.
        bannerRenderer = Provider2.of(new AdapterFactory(tracking, options4, routerLogger, requestFactory2, consentRef, setup2, parserFactory, router2, contextSource2));
        ListProvider settingsList = new ListProvider(settings, 8);
        SetupFactory setup3 = new SetupFactory(apiModule, 3);
        BoolFactory contextFlag2 = new BoolFactory(contextHolder, 14);
        ValueHolder moduleWrapper2 = root.moduleWrapper;
        // Registered below under the "RecursiveRendererNative" key in a one-entry map.
        ResourceFactory recursiveRenderer = new ResourceFactory(moduleWrapper2, settingsList, setup3, contextFlag2, tracking, measurement, 5);
        LinkedHashMap map3 = RenderThemeJsonParser.newLinkedHashMap(1);
        map3.put("RecursiveRendererNative", recursiveRenderer);
        ProviderMap providerMap4 = new ProviderMap(map3);
        // The holder wraps this instance while later fields such as interstitialRenderer,
        // nativeRenderer and coordinatorProvider are still unassigned, so reading them through it
        // before the constructor returns gives null.
        ValueHolder selfHolder = ValueHolder.ofInstance(this);
        Provider2 clientSource = root.clientSource;
        // Both TrackerBindings share consentRef and selfHolder; this one takes clientSource with
        // 2, and rtbBinding takes the config options with 3.
        TrackerBinding thirdPartyBinding = new TrackerBinding(consentRef, selfHolder, clientSource, 2);
        Provider2 workerProvider = root.workerProvider;
        Provider2 executorProvider = root.executorProvider;
        QuadFactory thirdPartyRenderer = new QuadFactory(globalProvider, workerProvider, executorProvider, thirdPartyBinding, 12);
        Provider2 environmentInfoProvider2 = root.environmentInfoProvider;
        Provider2 loggerRef = this.loggerProvider;
        CastFactory environmentCast = new CastFactory(environmentObject, environmentInfoProvider2, 11);
        ConfigOptions options5 = root.configOptions;
        TrackerBinding rtbBinding = new TrackerBinding(consentRef, selfHolder, options5, 3);
        // Differs from thirdPartyRenderer only in its third input, environmentCast instead of the
        // root executor provider, and in its binding.
        QuadFactory rtbRenderer = new QuadFactory(globalProvider, workerProvider, environmentCast, rtbBinding, 12);
        // The insertion order puts ThirdPartyRenderer before RtbRendererNative in iteration.
        LinkedHashMap map4 = RenderThemeJsonParser.newLinkedHashMap(2);
        map4.put("ThirdPartyRenderer", thirdPartyRenderer);
        map4.put("RtbRendererNative", rtbRenderer);
        ProviderMap providerMap5 = new ProviderMap(map4);
        ValueSupplier globalIntSupplier = ValueWrappers.wrap(new IntFactory(appProvider, 0));
        // Pairs a global-config IntFactory with the router; the wrapped value is consumed only by
        // renderSession.
        ValueSupplier routerPairSupplier = ValueWrappers.wrap(new PairFactory(globalIntSupplier, router, 4));
        Provider2 moduleProvider6 = root.moduleHolder;
        // Assigned before nativeRenderer, which takes it as its third argument.
        interstitialRenderer = Provider2.of(new TripleProvider(appProvider, moduleProvider6, this.clockProvider, 0));
        NativeRendererConfig nativeRendererConfig = root.nativeRendererConfig;
        IntFactory nativeConfigFactory = new IntFactory(nativeRendererConfig, 16);
        Provider2 contextSource3 = root.contextSource;
        ConfigOptions options6 = root.configOptions;
        AdLoaderConfig adLoaderConfig = root.adLoaderConfig;
        Provider2 scheduler = this.schedulerProvider;
        Provider2 historyProvider = root.historyProvider;
        Provider2 indexProvider = root.indexProvider;
        nativeRenderer = Provider2.of(new AdapterFactory(consentRef, contextSource3, interstitialRenderer, options6, adLoaderConfig, scheduler, nativeConfigFactory, historyProvider, indexProvider));
        // The same shared map provider goes to renderingProvider, renderSession and
        // firstPartyRenderer.
        Provider2 sharedMap = Provider2.of(MapSources.sharedFactory);
        Provider2 clientSource2 = root.clientSource;
        Provider2 trackerProvider2 = root.trackerProvider;
        Provider2 moduleConfig2 = root.moduleConfig;
        Provider2 eventSource = root.eventSource;
        ModuleHelper helper7 = this.helperFactory;
        Provider2 renderingProvider = Provider2.of(new RenderingFactory(helper7, clientSource2, nativeRenderer, consentRef, trackerProvider2, moduleConfig2, eventSource, sharedMap));
        Provider2 trackerProvider3 = root.trackerProvider;
        Provider2 moduleConfig3 = root.moduleConfig;
        Provider2 eventSource2 = root.eventSource;
        Provider2 indexProvider2 = root.indexProvider;
        // Takes sixteen inputs, including nativeRenderer and renderingProvider, so both have to be
        // assigned earlier.
        RenderSessionFactory renderSession = new RenderSessionFactory(consentRef, routerPairSupplier, contextSource3, options6, adLoaderConfig, scheduler, helper7, renderingProvider, nativeRenderer, moduleProvider6, trackerProvider3, moduleConfig3, eventSource2, sharedMap, historyProvider, indexProvider2);
        ListProvider renderSessionList = new ListProvider(renderSession, 13);
        // Joins renderSession with a ListProvider that wraps that same renderSession.
        JoinFactory renderSessionJoin = new JoinFactory(renderSession, renderSessionList, 14);
        Provider2 jobProvider = root.jobProvider;
        // Casting selfHolder to Object and the others to ValueSupplier pins the CompositeFactory
        // overload used for this call.
        CompositeFactory firstPartyRenderer = new CompositeFactory((Object) selfHolder, (ValueSupplier) renderSessionJoin, (ValueSupplier) jobProvider, sharedMap, (ValueSupplier) this.networkProvider, 12);
        LinkedHashMap map5 = RenderThemeJsonParser.newLinkedHashMap(1);
        map5.put("FirstPartyRenderer", firstPartyRenderer);
        ProviderMap providerMap6 = new ProviderMap(map5);
        ValueHolder moduleWrapper3 = root.moduleWrapper;
        NativeRendererConfig nativeRendererConfig2 = root.nativeRendererConfig;
        Provider2 nativeResource = Provider2.of(new ResourceFactory(moduleWrapper3, setup3, contextFlag2, settingsList, nativeRendererConfig2, tracking));
        // Combines the three renderer maps (recursive, third-party and RTB, first-party),
        // nativeResource and the app-context holder; both the selector and rendererBuilder receive
        // it.
        Provider2 rendererSelector = Provider2.of(new CompositeFactory((Object) providerMap4, (ValueSupplier) providerMap5, (ValueSupplier) providerMap6, nativeResource, (ValueSupplier) holder, 5));
        Provider2 moduleProvider8 = root.moduleHolder;
        RendererSelectorFactory selector = new RendererSelectorFactory(moduleProvider8, rendererSelector, tracking, bannerRenderer, 1);
        GlobalConfig globalConfig6 = root.globalConfig;
        Provider2 moduleConfig4 = root.moduleConfig;
        // Collects the tracking, logger, banner, selector and network branches into one builder,
        // which reaches the graph only through coordinatorProvider.
        ComponentBuilder rendererBuilder = new ComponentBuilder(globalConfig6, globalProvider, tracking, loggerRef, bannerRenderer, moduleConfig4, rendererSelector, moduleProvider8, measurement, this.clockProvider, selector, this.networkProvider);
        StringFactory routerString = new StringFactory(routerCast, 19);
        Provider2 hostInt = Provider2.of(new IntFactory(hostJoin, 20));
        SetFactoryBuilder builder7 = SetFactory.create(2, 0);
        builder7.addItem(routerString);
        builder7.addItem(hostInt);
        SetFactory setProvider7 = builder7.build();
        Provider2 routerMap = Provider2.of(new MapProvider(setProvider7, 14));
        // A holder created from null; it is passed as the seventh argument to CoordinatorFactory.
        ValueHolder emptyHolder = ValueHolder.of(null);
        GlobalConfig globalConfig7 = root.globalConfig;
        ObjectFactory networkObject = new ObjectFactory(globalConfig7, 8);
        NetworkConfig networkConfig = root.networkConfig;
        ObjectFactory networkConfigObject = new ObjectFactory(networkConfig, 9);
        NetworkSettings networkSettings = root.networkSettings;
        Provider2 addressProvider = root.addressProvider;
        Provider2 moduleProvider9 = root.moduleProvider;
        // Shared by networkJoin and consentNetworkJoin, so both joins wrap the same composite.
        CompositeFactory networkComposite = new CompositeFactory((ValueSupplier) globalConfig7, (ValueSupplier) networkSettings, (ValueSupplier) networkConfigObject, (ValueSupplier) addressProvider, (ValueSupplier) moduleProvider9, 7);
        JoinFactory networkJoin = new JoinFactory(networkObject, networkComposite, 23);
        MappedFactory consentMapped = new MappedFactory(consentRef, 9);
        JoinFactory consentNetworkJoin = new JoinFactory(consentMapped, networkComposite, 21);
        Provider2 moduleProvider10 = root.moduleHolder;
        ResourceFactory networkResource = new ResourceFactory(globalConfig7, this.helperFactory, consentNetworkJoin, moduleProvider10, this.policyProvider, this.clockProvider);
        LinkedHashMap map6 = RenderThemeJsonParser.newLinkedHashMap(1);
        map6.put("Network", networkResource);
        // The only LazyProviderMap here, which wraps the single "Network" entry; every other keyed
        // map is a plain ProviderMap.
        LazyProviderMap networkMap = new LazyProviderMap(map6);
        StringFactory routerString2 = new StringFactory(routerCast, 18);
        Provider2 hostInt2 = Provider2.of(new IntFactory(hostJoin, 22));
        GlobalConfig globalConfig8 = root.globalConfig;
        ConfigOptions options7 = root.configOptions;
        AnalyticsHolder analytics4 = root.analytics;
        Provider2 errorProvider2 = root.errorProvider;
        Provider2 moduleProvider11 = root.moduleProvider;
        Provider2 requestResource = Provider2.of(new ResourceFactory(globalConfig8, this.helperFactory, options7, analytics4, errorProvider2, moduleProvider11, 1));
        Provider2 requestLogger = Provider2.of(new LoggerFactory(requestResource, 6));
        Provider2 webProvider = root.webProvider;
        Provider2 webInt = Provider2.of(new IntFactory(webProvider, 14));
        Provider2 clientInt = Provider2.of(new IntFactory(clientProvider, 23));
        IntFactory configFactory2 = new IntFactory(this.configProvider, 29);
        BoolFactory contextFlag3 = new BoolFactory(contextHolder, 11);
        ObjectFactory callbackObject2 = new ObjectFactory(callbackTriple, 5);
        PairFactory infoPair2 = new PairFactory(appProvider, infoProvider, 7);
        Provider2 infoList = Provider2.of(new ListProvider(infoPair2, 17));
        Provider2 trackerPair = Provider2.of(new PairFactory(appProvider, trackerProvider, 6));
        Provider2 trackerMapped = Provider2.of(new MappedFactory(trackerPair, 7));
        // Eight required entries and two optional ones (configFactory2, contextFlag3), matching
        // create(8, 2).
        SetFactoryBuilder builder8 = SetFactory.create(8, 2);
        builder8.addItem(routerString2);
        builder8.addItem(hostInt2);
        builder8.addItem(requestLogger);
        builder8.addItem(webInt);
        builder8.addItem(clientInt);
        builder8.addOptional(configFactory2);
        builder8.addOptional(contextFlag3);
        builder8.addItem(callbackObject2);
        builder8.addItem(infoList);
        builder8.addItem(trackerMapped);
        SetFactory setProvider8 = builder8.build();
        MapProvider requestMap = new MapProvider(setProvider8, 10);
        JoinFactory networkRequestJoin = new JoinFactory(networkMap, requestMap, 22);
        // Brings together requestHandler, helperFactory, globalProvider, the handler join,
        // rendererBuilder, routerMap, the null holder, the network joins, componentBuilder and
        // measurementProvider; every input must already be built by this point.
        coordinatorProvider = Provider2.of(new CoordinatorFactory(this.requestHandler, this.helperFactory, globalProvider, request, rendererBuilder, routerMap, emptyHolder, networkJoin, componentBuilder, networkRequestJoin, measurement));
        Provider2 configRef = this.configProvider;
        // The remaining assignments create standalone entry points; none of them feeds back into
        // the factories built above.
        disabledFeature = new IntFactory(configRef, 27);
        noopFlag = new StubFactory(17);
        fallbackGate = new StringFactory(routerCast, 16);
        pageGate = new IntFactory(configRef, 25);
        trackingGate = new BoolFactory(contextHolder, 5);
        mainHelper = new FlagFactory(apiModule);
        sdkGate = new StringFactory(routerCast, 15);
        gatewayProvider = Provider2.of(new IntFactory(hostJoin, 18));
        consentGate = new ObjectFactory(configRef, 1);
        adapterGate = new BoolFactory(contextHolder, 1);
        readyGate = new StringFactory(routerCast, 17);
        bridgeProvider = Provider2.of(new IntFactory(hostJoin, 19));
        contextGate = new ObjectFactory(configRef, 2);
        flagGate = new BoolFactory(contextHolder, 4);
        settingsGate = new BoolFactory(contextHolder, 10);
        pendingFlag = new StubFactory(20);
        delayFlag = new StubFactory(22);
        connectionGate = new BoolFactory(contextHolder, 13);
        eventProvider = Provider2.of(new IntFactory(routerCast, 12));
        loadProvider = Provider2.of(new IntFactory(connectionFactory, 13));
        tagProvider = Provider2.of(new IntFactory(hostJoin, 21));
        reportProvider = Provider2.of(new IntFactory(clientProvider, 24));
        // Unlike the other IntFactory instances, this one takes a second reference (configRef)
        // where the others take an integer.
        idKeyHolder = new IntFactory(requestSource, configRef);
        cacheGate = new BoolFactory(contextHolder, 6);
        // Built from contextHolder, whereas the other StubFactory fields take only an integer.
        this.versionFlag = new StubFactory(contextHolder);
        // Uses the same componentJoin as componentMapped, so both see one component branch.
        this.requestProvider = Provider2.of(new ObjectFactory(componentJoin, 10));
        ObjectFactory configObject = new ObjectFactory(configRef, 0);
        BoolFactory contextFlag4 = new BoolFactory(contextHolder, 12);
        SetFactoryBuilder builder9 = SetFactory.create(0, 2);
        builder9.addOptional(configObject);
        builder9.addOptional(contextFlag4);
        SetFactory setProvider9 = builder9.build();
        // A map over a set that holds only optional entries, matching create(0, 2).
        this.keyProvider = Provider2.of(new MapProvider(setProvider9, 13));
        this.stateGate = new BoolFactory(contextHolder, 0);
        this.fileFlag = new StubFactory(23);
        this.pathGate = new BoolFactory(contextHolder, 3);
        this.httpFlag = new LifecycleFactory(contextHolder);
        this.retryGate = new BoolFactory(contextHolder, 7);
        this.userGate = new ObjectFactory(callbackTriple, 4);
        this.accountFlag = new StubFactory(21);
        BoolFactory contextFlag5 = new BoolFactory(contextHolder, 8);
        SetFactoryBuilder builder10 = SetFactory.create(0, 1);
        builder10.addOptional(contextFlag5);
        SetFactory setProvider10 = builder10.build();
        // Like keyProvider, a map over a set with a single optional contextHolder entry, matching
        // create(0, 1).
        this.validationProvider = Provider2.of(new MapProvider(setProvider10, 7));
    }
}
