/*
 * Builds a fixed object graph in one constructor. It reads shared sources from the root component
 * and the constructor arguments, creates factory and provider objects from them in dependency
 * order, and stores the ones other code reaches in public fields. Shared nodes are wrapped once
 * with Provider2.cached, and that same instance is passed to every later consumer, while one-off
 * nodes stay local. Signal sources are gathered by SetFactory builders into sets that feed guard,
 * map and aggregate objects. Renderers and string-keyed settings go into insertion-ordered maps,
 * and controllerProvider receives these branches near the end.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Declares no method besides its constructor, and every field is public. Objects built later in
 * the constructor receive objects built earlier, so every field is set once the constructor
 * returns.
 */
public final class ComponentRegistry {
    /**
     * Field initializers run before the constructor body's statements, so self already refers to
     * this object while root and the other fields are still null.
     */
    public final ComponentRegistry self = this;
    public final RootComponent root;
    public final ContextHolder contextHolder;
    public final ApiModule apiModule;
    public final CiConfig ciConfig;
    public final Provider2 statePairProvider;
    public final MappedFactory statePairMapping;
    public final Dispatcher dispatcher;
    public final Provider2 rowMeasureProvider;
    public final Provider2 compositeProvider;
    public final ValueHolder hostResources;
    public final Provider2 hostJoinProvider;
    public final Provider2 hostMappedProvider;
    public final ModuleHelper moduleHelper;
    public final Provider2 moduleObjectProvider;
    public final Provider2 engineProvider;
    public final Provider2 setupProvider;
    public final Provider2 clientProvider;
    public final Provider2 clientMappedProvider;
    public final Provider2 flagProvider;
    public final IntFactory flagCountFactory;
    public final BoolFactory contextBoolFactory;
    public final Provider2 inspectorProvider;
    public final MappedFactory inspectorMapping;
    public final Provider2 signalsProvider;
    public final Provider2 rendererProvider;
    public final Provider2 keyedListProvider;
    public final Provider2 bridgeProvider;
    public final Provider2 configBindingProvider;
    public final Provider2 persistenceProvider;
    public final Provider2 renderProvider;
    public final Provider2 contentProvider;
    public final Provider2 contextSetProvider;
    public final Provider2 moduleBridgeProvider;
    public final Provider2 adapterProvider;
    public final Provider2 executionProvider;
    public final InstanceBinding instanceBinding;
    public final Provider2 rendererMapProvider;
    public final Provider2 controllerProvider;
    public final IntFactory flagIndexFactory;
    public final StubFactory stubFactory;
    public final StringFactory configStringFactory;
    public final IntFactory flagLevelFactory;
    public final BoolFactory contextFlagFactory;
    public final FlagFactory apiFlagFactory;
    public final StringFactory configTextFactory;
    public final Provider2 hostIntProvider;
    public final ObjectFactory flagObjectFactory;
    public final BoolFactory contextToggleFactory;
    public final StringFactory configLabelFactory;
    public final Provider2 hostCountProvider;
    public final ObjectFactory flagValueFactory;
    /**
     * Fields from contextStateFactory through inspectorObjectFactory are not final: the
     * constructor sets them, but any caller can reassign them afterwards, so later readers cannot
     * rely on still seeing the constructor's objects.
     */
    public BoolFactory contextStateFactory;
    public BoolFactory contextOptionFactory;
    public StubFactory defaultStubFactory;
    public StubFactory emptyStubFactory;
    public BoolFactory contextModeFactory;
    public Provider2 configIntProvider;
    public Provider2 renderIntProvider;
    public Provider2 hostIndexProvider;
    public Provider2 clientIntProvider;
    public Provider2 contentObjectProvider;
    public BoolFactory contextCheckFactory;
    public ObjectFactory flagEntryFactory;
    public BoolFactory contextEntryFactory;
    public Provider2 entrySetProvider;
    public BoolFactory contextDefaultFactory;
    public StubFactory baseStubFactory;
    public BoolFactory contextStatusFactory;
    public CiConfigReader ciConfigReader;
    public IntFactory requestFlagFactory;
    public BoolFactory contextLevelFactory;
    public StubFactory contextStubFactory;
    public ContextReader contextReader;
    public BoolFactory contextValueFactory;
    public ObjectFactory inspectorObjectFactory;
    public final CiConfigValue ciConfigValue;
    public final Provider2 contextSetValueProvider;
    public final StubFactory fallbackStubFactory;
    public final StubFactory initialStubFactory;

    /**
     * Builds every node in a single pass, so each object must be created after all objects it
     * receives; moving a line above one of its inputs would pass a local not yet declared or a
     * field still null. Several parameters are used once only: requestFactory feeds
     * requestFlagFactory, dispatcherFactory feeds gestureComposite, hostResourcesProviderProxy
     * feeds hostResources and rendererJsonExtractorLazy feeds scopeHolder.
     */
    public ComponentRegistry(RootComponent root, ModuleConfig module, CiConfig ciConfig, RequestSource requestFactory, ContextHolder contextHolder, ApiModule apiModule, ExecutorSource dispatcherFactory, SignalSource signalsProviderProxy, InstanceSource instance, HostResources hostResourcesProviderProxy, ScopeSource rendererJsonExtractorLazy) {
        this.root = root;
        this.contextHolder = contextHolder;
        this.apiModule = apiModule;
        this.ciConfig = ciConfig;
        // globalConfig and stateHolder are read once from root and reused as locals; globalConfig
        // is passed to many of the factories below, including several GuardFactory, ObjectFactory
        // and signal factories.
        GlobalConfig globalConfig = root.globalConfig;
        StateHolder stateHolder = root.stateHolder;
        // The pair over globalConfig and stateHolder is cached and stored, and statePairMapping
        // builds on that same cached instance; the mapping is later one of the five single entries
        // added to contextSet.
        this.statePairProvider = Provider2.cached(new PairFactory(globalConfig, stateHolder, 17));
        this.statePairMapping = new MappedFactory(this.statePairProvider, 12);
        // dispatcher is not wrapped with Provider2.cached; the same Dispatcher object goes to
        // compositeProvider here and to assembly further down.
        this.dispatcher = new Dispatcher(globalConfig);
        this.rowMeasureProvider = Provider2.cached(RowMeasureHelper.INSTANCE);
        Environment environment = root.environment;
        StubFactory flowFactory = FlowRunner.FACTORY;
        // compositeProvider needs dispatcher and rowMeasureProvider, which is why both are created
        // just above; the same cached object is reused by hostJoinProvider, keyedJoin and
        // adapterChain.
        this.compositeProvider = Provider2.cached(new CompositeFactory(globalConfig, this.dispatcher, environment, flowFactory, this.rowMeasureProvider, 6));
        this.hostResources = ValueHolder.of(hostResourcesProviderProxy);
        // hostJoinProvider combines compositeProvider with hostResources; hostMappedProvider is
        // layered on it and later enters contextSet.
        this.hostJoinProvider = Provider2.cached(new JoinFactory(this.compositeProvider, this.hostResources));
        this.hostMappedProvider = Provider2.cached(new MappedFactory(this.hostJoinProvider, 0));
        // moduleHelper wraps apiModule and must exist before moduleObjectProvider, engineProvider
        // and every later factory that takes it.
        this.moduleHelper = new ModuleHelper(apiModule);
        this.moduleObjectProvider = Provider2.cached(new ObjectFactory(this.moduleHelper, 6));
        Provider2 engineSource = root.engineSource;
        StubFactory defaultStub = RowMeasureHelper.DEFAULT;
        Provider2 engineOptions = root.engineOptions;
        Provider2 moduleObjects = this.moduleObjectProvider;
        // engineProvider combines root sources with moduleHelper, the cached module objects and
        // RowMeasureHelper.DEFAULT; this one cached instance is later handed to clientProvider,
        // engineSetProvider, mediaAdapter, loader, firstPartyEngine, delayBannerRenderer and
        // rendererAssembly.
        this.engineProvider = Provider2.cached(new EngineFactory(globalConfig, engineSource, stateHolder, this.moduleHelper, moduleObjects, defaultStub, engineOptions));
        // SetupFactory over apiModule is built four times with trailing values 0 to 3; only this
        // one, value 1, is cached and stored as setupProvider, while 0 becomes setupList, 2
        // setupBinding and 3 setupSwitch.
        this.setupProvider = Provider2.cached(new SetupFactory(apiModule, 1));
        this.clientProvider = Provider2.cached(new ClientProvider(this.engineProvider, engineSource, this.setupProvider));
        this.clientMappedProvider = Provider2.cached(new MappedFactory(this.clientProvider, 1));
        Provider2 flagSource = root.flagSource;
        ValueHolder appHolder = root.appHolder;
        // flagProvider pairs the root's flag source with its app holder; many IntFactory and
        // ObjectFactory objects below read from this one cached pair, each with its own trailing
        // argument.
        this.flagProvider = Provider2.cached(new PairFactory(flagSource, appHolder, 5));
        this.flagCountFactory = new IntFactory(this.flagProvider, 26);
        // contextBoolFactory is one of fifteen BoolFactory objects over contextHolder in this
        // constructor, one for each trailing value from 0 through 14, with each value appearing
        // once.
        this.contextBoolFactory = new BoolFactory(contextHolder, 2);
        Provider2 inspectorSettings = root.inspectorSettings;
        // inspectorProvider reuses moduleHelper and the local moduleObjects, which refers to the
        // same cached moduleObjectProvider assigned above.
        this.inspectorProvider = Provider2.cached(new TripleProvider(inspectorSettings, this.moduleHelper, moduleObjects, 2));
        this.inspectorMapping = new MappedFactory(this.inspectorProvider, 6);
        this.signalsProvider = Provider2.cached(SignalsBinding.INSTANCE);
        this.rendererProvider = Provider2.cached(RendererBinding.INSTANCE);
        int defaultMapSize = ProviderMap.DEFAULT_SIZE;
        // The map is a LinkedHashMap, so the providers keep insertion order: SIGNALS first, then
        // RENDERER.
        LinkedHashMap providers = RenderThemeJsonParser.newMap(2);
        Provider2 signalsBinding = this.signalsProvider;
        // Each binding goes through Checks.checkNotNull with the label "provider" before it is
        // stored, so the check runs before the map is touched.
        Checks.checkNotNull("provider", signalsBinding);
        providers.put(ComponentKind.SIGNALS, signalsBinding);
        Provider2 rendererBinding = this.rendererProvider;
        Checks.checkNotNull("provider", rendererBinding);
        providers.put(ComponentKind.RENDERER, rendererBinding);
        ProviderMap keyedProviders = new ProviderMap(providers);
        // keyedJoin joins the shared compositeProvider with the two keyed bindings, and
        // keyedListProvider wraps it; that list is later contributed to signalSet with addAll
        // rather than add.
        JoinFactory keyedJoin = new JoinFactory(this.compositeProvider, keyedProviders, 19);
        keyedListProvider = Provider2.cached(new ListProvider(keyedJoin, 16));
        // The builder's two arguments match the number of add and addAll calls that follow, here 2
        // and 0; every SetFactory.builder call in this constructor keeps the same match, for
        // example 41 and 2 for allSignals and 9 and 2 for extraSet.
        CollectionBuilder annotationBuilder = SetFactory.builder(2, 0);
        annotationBuilder.add(AnnotationTypes.INSTANCE);
        annotationBuilder.add(ListFormatter.INSTANCE);
        SetFactory annotationSet = annotationBuilder.build();
        Provider2 requestConfig = root.requestConfig;
        // engineSetProvider combines the engine with annotationSet and the root's request config,
        // and only its mapped form, engineSetMapping, enters signalSet.
        Provider2 engineSetProvider = Provider2.cached(new TripleBinding(this.engineProvider, annotationSet, requestConfig, 12));
        Provider2 engineSetMapping = Provider2.cached(new MappedFactory(engineSetProvider, 3));
        // flagObjects is not wrapped with Provider2.cached and is contributed to signalSet through
        // addAll, like keyedListProvider.
        ObjectFactory flagObjects = new ObjectFactory(this.flagProvider, 3);
        Provider2 locationProvider = Provider2.cached(LocationUtils.INSTANCE);
        ObjectFactory configObjects = new ObjectFactory(globalConfig, 11);
        Provider2 pairedSource = root.pairedSource;
        // pairedConfig and contentSettings are shared: pairedContent here and contentComposite
        // further down both take them, and locationProvider is likewise reused by contentComposite
        // and networkMulti.
        PairWrapper pairedConfig = new PairWrapper(configObjects, pairedSource);
        ContentSettings contentSettings = root.contentSettings;
        JoinFactory pairedContent = new JoinFactory(pairedConfig, contentSettings, 25);
        JoinFactory locationContent = new JoinFactory(locationProvider, pairedContent, 26);
        Provider2 locationListProvider = Provider2.cached(new ListProvider(locationContent, 18));
        // signalSet has four contributors: keyedListProvider and flagObjects through addAll,
        // engineSetMapping and locationListProvider through add.
        CollectionBuilder signalSetBuilder = SetFactory.builder(2, 2);
        signalSetBuilder.addAll(keyedListProvider);
        signalSetBuilder.add(engineSetMapping);
        signalSetBuilder.addAll(flagObjects);
        signalSetBuilder.add(locationListProvider);
        SetFactory signalSet = signalSetBuilder.build();
        MapProvider signalMap = new MapProvider(signalSet, 24);
        Provider2 executor = root.executor;
        // guardedSignals wraps signalMap with the root executor; this single cached object is
        // later passed to signalsController, assembly, rtbRenderer, thirdPartyRenderer,
        // customRenderer, rendererAssembly and controllerProvider.
        Provider2 guardedSignals = Provider2.cached(new GuardFactory(executor, signalMap));
        // bridgeProvider has to be created here, before signalsController takes it; it is reused
        // widely afterwards, by bridgeTriple, cookieSetter, adapterProvider, selfBinding,
        // adapterChain, bridgeClient, firstPartyEngine, thirdPartyLink, customRenderer and
        // bridgeMapping.
        bridgeProvider = Provider2.cached(new BridgeFactory(apiModule, globalConfig, 1));
        Provider2 signalsController = Provider2.cached(new getGoogleSecureSignalsControllerProvider(guardedSignals, bridgeProvider, 8));
        // moduleList is the only use of the module argument; the same list also goes into
        // bridgeTriple and recursiveRenderer.
        ListProvider moduleList = new ListProvider(module, 2);
        TripleBinding moduleTriple = new TripleBinding((Binding) globalConfig, (Binding) this.moduleHelper, (Binding) moduleList, 16);
        JoinFactory moduleSignal = new JoinFactory(moduleTriple, executor, 4);
        ObjectFactory moduleObjectEntries = new ObjectFactory(this.moduleHelper, 18);
        JoinFactory moduleObjectSignal = new JoinFactory(moduleObjectEntries, executor, 5);
        CollectionBuilder defaultStubBuilder = SetFactory.builder(1, 0);
        defaultStubBuilder.add(defaultStub);
        // defaultStubSet holds only RowMeasureHelper.DEFAULT and is shared by bridgeTriple,
        // stubSetPair and stubSetObjects.
        SetFactory defaultStubSet = defaultStubBuilder.build();
        TripleBinding bridgeTriple = new TripleBinding((Binding) moduleList, (Binding) bridgeProvider, (Binding) defaultStubSet, 28);
        JoinFactory bridgeSignal = new JoinFactory(bridgeTriple, executor, 6);
        // Many signal sources from here to the large builder follow one of a few shapes: a
        // JoinFactory or GuardFactory pairing a factory with the root executor, or a QuadFactory
        // whose last two inputs are storage and executor.
        Provider2 signalStore = root.signalStore;
        Provider2 signalCache = root.signalCache;
        QuadFactory storeQuad = new QuadFactory(signalStore, this.moduleHelper, globalConfig, signalCache, 2);
        JoinFactory storeSignal = new JoinFactory(storeQuad, executor, 28);
        PairFactory stubSetPair = new PairFactory(globalConfig, defaultStubSet, 13);
        GuardFactory stubSetSignal = new GuardFactory(stubSetPair, executor, 8);
        Provider2 timeSource = root.timeSource;
        Provider2 queueSource = root.queueSource;
        Provider2 versionSource = root.versionSource;
        TripleProvider timeTriple = new TripleProvider(timeSource, queueSource, versionSource, 4);
        JoinFactory timeSignal = new JoinFactory(timeTriple, executor, 29);
        ObjectFactory configEntries = new ObjectFactory(globalConfig, 22);
        GuardFactory configEntrySignal = new GuardFactory(configEntries, executor, 3);
        Provider2 sessionStore = root.sessionStore;
        Provider2 sessionCache = root.sessionCache;
        // sessionStore and sessionCache feed this session signal and are passed again to assembly
        // further down.
        SessionSignalFactory sessionSignals = new SessionSignalFactory(sessionStore, sessionCache, globalConfig);
        Provider2 extraSource = root.extraSource;
        // storage is passed to sessionTriple, screenTriple, layoutTriple and six QuadFactory
        // signals: browser, device, network, app set, native and display.
        Provider2 storage = root.storage;
        TripleProvider sessionTriple = new TripleProvider(sessionSignals, extraSource, storage, 9);
        BrowserSignalFactory browserSignals = new BrowserSignalFactory(globalConfig);
        Provider2 browserSource = root.browserSource;
        QuadFactory browserQuad = new QuadFactory(browserSignals, browserSource, storage, executor, 5);
        UserInfo userInfo = root.userInfo;
        DeviceSignalFactory deviceSignals = new DeviceSignalFactory(globalConfig, environment, userInfo);
        Provider2 deviceSource = root.deviceSource;
        QuadFactory deviceQuad = new QuadFactory(deviceSignals, deviceSource, storage, executor, 7);
        PairFactory storePair = new PairFactory(signalStore, executor, 12);
        NetworkSignalFactory networkSignals = new NetworkSignalFactory(globalConfig);
        Provider2 networkSource = root.networkSource;
        QuadFactory networkQuad = new QuadFactory(networkSignals, networkSource, storage, executor, 8);
        Provider2 localeSource = root.localeSource;
        PairFactory localePair = new PairFactory(localeSource, executor, 11);
        Provider2 screenSource = root.screenSource;
        TripleProvider screenTriple = new TripleProvider(screenSource, storage, executor, 8);
        Provider2 resourceSource = root.resourceSource;
        PairFactory resourcePair = new PairFactory(resourceSource, globalConfig, 15);
        GuardFactory resourceSignal = new GuardFactory(resourcePair, executor, 10);
        ObjectFactory executorObjects = new ObjectFactory(executor, 21);
        Provider2 browserSettings = root.browserSettings;
        ObjectFactory browserSettingObjects = new ObjectFactory(browserSettings, 26);
        GuardFactory browserSettingSignal = new GuardFactory(browserSettingObjects, executor, 7);
        AppSetSignalFactory appSetSignals = new AppSetSignalFactory(signalCache);
        Provider2 appSetSource = root.appSetSource;
        QuadFactory appSetQuad = new QuadFactory(appSetSignals, appSetSource, storage, executor, 3);
        ObjectFactory configItems = new ObjectFactory(globalConfig, 28);
        GuardFactory configItemSignal = new GuardFactory(configItems, executor, 11);
        // rendererJsonExtractorLazy enters the graph only through this holder and the scope signal
        // built on it.
        ValueHolder scopeHolder = ValueHolder.of(rendererJsonExtractorLazy);
        ObjectFactory scopeObjects = new ObjectFactory(scopeHolder, 19);
        GuardFactory scopeSignal = new GuardFactory(scopeObjects, executor, 1);
        Provider2 sdkSource = root.sdkSource;
        TripleProvider sdkTriple = new TripleProvider(sdkSource, this.moduleHelper, defaultStub, 6);
        GuardFactory sdkSignal = new GuardFactory(sdkTriple, executor, 2);
        ObjectFactory executorEntries = new ObjectFactory(executor, 20);
        ObjectFactory inspectorObjects = new ObjectFactory(inspectorSettings, 25);
        GuardFactory inspectorSignal = new GuardFactory(inspectorObjects, executor, 6);
        ObjectFactory moduleEntries = new ObjectFactory(this.moduleHelper, 24);
        GuardFactory moduleEntrySignal = new GuardFactory(moduleEntries, executor, 5);
        Provider2 measurementSource = root.measurementSource;
        PairFactory measurementPair = new PairFactory(this.moduleHelper, measurementSource, 9);
        JoinFactory measurementSignal = new JoinFactory(measurementPair, executor, 27);
        LayoutSignalFactory layoutSignals = new LayoutSignalFactory(globalConfig);
        Provider2 layoutSource = root.layoutSource;
        TripleProvider layoutTriple = new TripleProvider(layoutSignals, layoutSource, storage, 7);
        TripleProvider environmentTriple = new TripleProvider(globalConfig, this.moduleHelper, environment, 11);
        GuardFactory environmentSignal = new GuardFactory(environmentTriple, executor, 9);
        NativeSignalFactory nativeSignals = new NativeSignalFactory(environment);
        Provider2 nativeSource = root.nativeSource;
        QuadFactory nativeQuad = new QuadFactory(nativeSignals, nativeSource, storage, executor, 4);
        ObjectFactory configValues = new ObjectFactory(globalConfig, 23);
        GuardFactory configValueSignal = new GuardFactory(configValues, globalConfig, 4);
        Provider2 displaySource = root.displaySource;
        DisplaySignalFactory displaySignals = new DisplaySignalFactory(globalConfig, displaySource);
        Provider2 packageSource = root.packageSource;
        QuadFactory displayQuad = new QuadFactory(displaySignals, packageSource, storage, executor, 6);
        ObjectFactory configFields = new ObjectFactory(globalConfig, 17);
        GuardFactory configFieldSignal = new GuardFactory(configFields, executor, 0);
        // configBindingProvider is reused by configNodes, mediaAdapter, configIntProvider and five
        // StringFactory objects with trailing values 15 to 19.
        Provider2 stateTripleProvider = Provider2.cached(new TripleProvider(requestConfig, stateHolder, this.moduleHelper, 1));
        configBindingProvider = Provider2.cached(new ConfigBindingFactory((Binding) requestConfig, stateTripleProvider, 1));
        NodeFactory configNodes = new NodeFactory(configBindingProvider, 9);
        Provider2 mediaSource = root.mediaSource;
        Provider2 renderSource = root.renderSource;
        Provider2 sharedSource = root.sharedSource;
        // Every AdapterFactory in this constructor takes nine inputs; this one reaches back to
        // statePairProvider and engineProvider from near the top and becomes a signal source in
        // allSignals.
        AdapterFactory mediaAdapter = new AdapterFactory(globalConfig, configNodes, mediaSource, configBindingProvider, this.statePairProvider, this.moduleHelper, this.engineProvider, renderSource, sharedSource);
        PairFactory requestPair = new PairFactory(requestConfig, this.moduleHelper, 8);
        ObjectFactory stubSetObjects = new ObjectFactory(defaultStubSet, 16);
        SetupFactory setupFactory = new SetupFactory(apiModule, 0);
        ListProvider setupList = new ListProvider(setupFactory, 19);
        ObjectFactory hostObjects = new ObjectFactory(this.hostResources, 27);
        PairFactory statePair = new PairFactory(this.moduleHelper, stateHolder, 10);
        Provider2 cacheSource = root.cacheSource;
        // The cached quad is read only through sharedBinding, which pairs it with the executor and
        // goes into allSignals.
        Provider2 sharedQuadProvider = Provider2.cached(new QuadFactory(cacheSource, globalConfig, this.moduleHelper, sharedSource, 1));
        ConfigBindingFactory sharedBinding = new ConfigBindingFactory(sharedQuadProvider, executor, 12);
        // timeObjectProvider is cached and reused by lifecycleAdapter and timeBinding.
        Provider2 timeObjectProvider = Provider2.cached(new ObjectFactory(timeSource, 14));
        Provider2 lifecycleSource = root.lifecycleSource;
        Provider2 observerSource = root.observerSource;
        AdapterFactory lifecycleAdapter = new AdapterFactory(executor, defaultStub, lifecycleSource, bridgeProvider, this.moduleHelper, timeObjectProvider, timeSource, observerSource, this.setupProvider);
        PairFactory setupPair = new PairFactory(this.moduleObjectProvider, this.setupProvider, 14);
        TripleProvider cacheTriple = new TripleProvider(globalConfig, signalCache, executor, 5);
        ObjectFactory configKeys = new ObjectFactory(globalConfig, 13);
        MultiFactory contentMulti = new MultiFactory(contentSettings, globalConfig, executor, configKeys, this.moduleHelper, environment);
        // every signal source goes into one set; two of them contribute whole collections
        CollectionBuilder signalBuilder = SetFactory.builder(41, 2);
        signalBuilder.add(moduleSignal);
        signalBuilder.add(moduleObjectSignal);
        signalBuilder.add(bridgeSignal);
        signalBuilder.add(storeSignal);
        signalBuilder.add(stubSetSignal);
        signalBuilder.add(timeSignal);
        signalBuilder.add(configEntrySignal);
        signalBuilder.add(sessionTriple);
        signalBuilder.add(browserQuad);
        signalBuilder.add(deviceQuad);
        signalBuilder.add(storePair);
        signalBuilder.add(networkQuad);
        signalBuilder.add(localePair);
        signalBuilder.add(screenTriple);
        signalBuilder.add(resourceSignal);
        signalBuilder.add(executorObjects);
        signalBuilder.add(browserSettingSignal);
        signalBuilder.add(appSetQuad);
        signalBuilder.add(configItemSignal);
        signalBuilder.add(scopeSignal);
        signalBuilder.add(sdkSignal);
        signalBuilder.addAll(executorEntries);
        signalBuilder.add(inspectorSignal);
        signalBuilder.add(moduleEntrySignal);
        signalBuilder.add(measurementSignal);
        signalBuilder.add(layoutTriple);
        signalBuilder.add(environmentSignal);
        signalBuilder.add(nativeQuad);
        signalBuilder.addAll(configValueSignal);
        signalBuilder.add(displayQuad);
        signalBuilder.add(configFieldSignal);
        signalBuilder.add(mediaAdapter);
        signalBuilder.add(requestPair);
        signalBuilder.add(stubSetObjects);
        signalBuilder.add(setupList);
        signalBuilder.add(hostObjects);
        signalBuilder.add(statePair);
        signalBuilder.add(sharedBinding);
        // root.extraSignal is the only entry in this set taken straight from the root rather than
        // built above.
        signalBuilder.add(root.extraSignal);
        signalBuilder.add(lifecycleAdapter);
        signalBuilder.add(setupPair);
        signalBuilder.add(cacheTriple);
        signalBuilder.add(contentMulti);
        SetFactory allSignals = signalBuilder.build();
        Provider2 persistenceSource = root.persistenceSource;
        // persistenceProvider is created between allSignals and signalAggregate, the set's only
        // consumer. Its one cached wrapper over the root persistence source goes to
        // signalAggregate, loader, executionProvider, rendererAssembly and networkMulti, while
        // networkComposite and queueMultiProvider take the raw persistenceSource.
        persistenceProvider = Provider2.cached(new PersistenceFactory(persistenceSource, 3));
        Provider2 exchangeSource = root.exchangeSource;
        AggregateFactory signalAggregate = new AggregateFactory(globalConfig, allSignals, persistenceProvider, exchangeSource, 14);
        // renderProvider is read only by the render string provider built next and by
        // renderIntProvider near the end.
        renderProvider = Provider2.cached(new QuadFactory(requestConfig, renderSource, this.moduleHelper, this.moduleObjectProvider, 0));
        Provider2 renderStringProvider = Provider2.cached(new StringFactory(renderProvider, 20));
        CollectionBuilder renderBuilder = SetFactory.builder(0, 1);
        renderBuilder.addAll(renderStringProvider);
        SetFactory renderSet = renderBuilder.build();
        Provider2 renderMapProvider = Provider2.cached(new MapProvider(renderSet, 15));
        // Here the guarded signals, the session sources, signalAggregate and the render map meet;
        // the same assembly object goes to contentComposite and, later, directly to
        // controllerProvider.
        AssemblyFactory assembly = new AssemblyFactory(guardedSignals, environment, sessionStore, this.dispatcher, sessionCache, signalsController, contentSettings, this.rowMeasureProvider, signalAggregate, this.moduleHelper, renderMapProvider, this.setupProvider);
        CompositeFactory contentComposite = new CompositeFactory(globalConfig, assembly, locationProvider, pairedConfig, contentSettings, 8);
        contentProvider = Provider2.cached(new JoinFactory(contentComposite, contentSettings, 24));
        Provider2 contentMappedProvider = Provider2.cached(new MappedFactory(contentProvider, 10));
        // contextSet takes five single entries (the three mapped fields from the top,
        // inspectorMapping and contentMappedProvider) plus two addAll contributors, so it must
        // follow contentMappedProvider, the last of them to be built.
        CollectionBuilder contextBuilder = SetFactory.builder(5, 2);
        contextBuilder.add(this.statePairMapping);
        contextBuilder.add(this.hostMappedProvider);
        contextBuilder.add(this.clientMappedProvider);
        contextBuilder.addAll(this.flagCountFactory);
        contextBuilder.addAll(this.contextBoolFactory);
        contextBuilder.add(this.inspectorMapping);
        contextBuilder.add(contentMappedProvider);
        SetFactory contextSet = contextBuilder.build();
        // contextSetProvider joins the set with contextHolder and is later shared by
        // delayBannerRenderer and rendererAssembly.
        contextSetProvider = Provider2.cached(new JoinFactory(contextHolder, contextSet, 9));
        // loader reads both the cached engineProvider and persistenceProvider, so it can only be
        // built after both; it becomes the first argument of controllerProvider.
        LoaderFactory loader = new LoaderFactory(appHolder, globalConfig, environment, this.moduleHelper, defaultStub, persistenceProvider, this.engineProvider, executor);
        MeasurementSettings measurementSettings = root.measurementSettings;
        IntFactory measurementNpa = new IntFactory(measurementSettings, 7);
        IntFactory inspectorServerData = new IntFactory(inspectorSettings, 4);
        // The two consent entries sit in a LinkedHashMap sized for two, so iteration follows the
        // order of the two put calls.
        LinkedHashMap consentMap = RenderThemeJsonParser.newMap(2);
        consentMap.put("setAppMeasurementNPA", measurementNpa);
        consentMap.put("setInspectorServerData", inspectorServerData);
        ProviderMap consentProviders = new ProviderMap(consentMap);
        StringFactory cookieSetter = new StringFactory(bridgeProvider, 6);
        IntFactory renderInBrowser = new IntFactory(browserSettings, 6);
        Provider2 contentUrlOptOut = Provider2.cached(new IntFactory(contentSettings, 1));
        IntFactory contentVerticalOptOut = new IntFactory(contentSettings, 2);
        IntFactory consentConfig = new IntFactory(globalConfig, 5);
        IntFactory inspectorGesture = new IntFactory(inspectorSettings, 3);
        IntFactory testMode = new IntFactory(inspectorSettings, 8);
        Binding privacyConsent = Bindings.wrap(PrivacyBinding.INSTANCE);
        ListProvider topicsApi = new ListProvider(configKeys, 1);
        // MapBuilder is sized 9, matching the nine put calls; settingsJoin later combines these
        // nine keys with the two consent keys, giving eleven string keys across the two maps.
        MapBuilder settingsBuilder = new MapBuilder(9);
        settingsBuilder.put("setCookie", cookieSetter);
        settingsBuilder.put("setRenderInBrowser", renderInBrowser);
        // contentUrlOptOut is the only entry in this map wrapped with Provider2.cached, and
        // privacyConsent the only one made through Bindings.wrap; the rest are plain factories.
        settingsBuilder.put("contentUrlOptedOutSetting", contentUrlOptOut);
        settingsBuilder.put("contentVerticalOptedOutSetting", contentVerticalOptOut);
        settingsBuilder.put("setAppMeasurementConsentConfig", consentConfig);
        settingsBuilder.put("setInspectorGesture", inspectorGesture);
        settingsBuilder.put("setTestMode", testMode);
        settingsBuilder.put("setPrivacyPreservingApiConsent", privacyConsent);
        settingsBuilder.put("invokeGetTopicsApiWithRecordObservation", topicsApi);
        ProviderMap settingsProviders = settingsBuilder.build();
        JoinFactory settingsJoin = new JoinFactory(consentProviders, settingsProviders, 2);
        Provider2 viewSource = root.viewSource;
        Provider2 hostSource = root.hostSource;
        // viewTriple reuses exchangeSource, which also feeds signalAggregate and
        // exchangePairProvider.
        TripleProvider viewTriple = new TripleProvider(viewSource, hostSource, exchangeSource, 3);
        moduleBridgeProvider = Provider2.cached(new BridgeFactory(apiModule, this.moduleObjectProvider, 0));
        Provider2 gestureSource = root.gestureSource;
        // gestureComposite is where dispatcherFactory enters the graph; the cached result is
        // shared by adapterProvider, recursiveRenderer, rendererResolver and rendererAssembly.
        Provider2 gestureComposite = Provider2.cached(new CompositeFactory(dispatcherFactory, requestConfig, viewTriple, moduleBridgeProvider, gestureSource, 14));
        SetupFactory setupBinding = new SetupFactory(apiModule, 2);
        Provider2 adapterBindingProvider = Provider2.cached(AdapterBinding.INSTANCE);
        adapterProvider = Provider2.cached(new AdapterFactory(gestureComposite, environment, configNodes, mediaSource, bridgeProvider, setupBinding, adapterBindingProvider, requestConfig, cacheSource));
        // ValueHolder.ofInstance(this) hands the registry out while its constructor is still
        // running. Fields assigned below this line, such as executionProvider, instanceBinding,
        // rendererMapProvider, controllerProvider and the later factory fields, still hold null at
        // this point, so anything reading them through selfHolder before the constructor returns
        // sees null.
        ValueHolder selfHolder = ValueHolder.ofInstance(this);
        SelfBindingFactory selfBinding = new SelfBindingFactory(bridgeProvider, selfHolder, 3);
        ConfigBindingFactory timeBinding = new ConfigBindingFactory(timeObjectProvider, timeSource, 11);
        Provider2 webSource = root.webSource;
        // rtbRenderer combines guardedSignals and webSource with selfBinding and timeBinding;
        // selfBinding is the piece that carries selfHolder.
        AggregateFactory rtbRenderer = new AggregateFactory(guardedSignals, webSource, selfBinding, timeBinding, 2);
        // executionProvider and instanceBinding are assigned here because adapterChain, built a
        // few lines later, takes both.
        executionProvider = Provider2.cached(new TripleProvider(globalConfig, executor, persistenceProvider, 0));
        instanceBinding = new InstanceBinding(instance);
        AdKitConfig adKitConfig = root.adKitConfig;
        Provider2 historySource = root.historySource;
        Provider2 interactionSource = root.interactionSource;
        Provider2 adapterChain = Provider2.cached(new AdapterFactory(bridgeProvider, cacheSource, executionProvider, environment, adKitConfig, this.compositeProvider, instanceBinding, historySource, interactionSource));
        Provider2 bridgeClient = Provider2.cached(new ClientProvider(bridgeProvider, environment, this.moduleHelper));
        Provider2 contextSource = root.contextSource;
        // firstPartyEngine is one instance used twice, inside delayBannerRenderer and as the third
        // input of firstPartyRenderer, so both renderer entries share it.
        EngineFactory firstPartyEngine = new EngineFactory(selfHolder, bridgeProvider, contextSource, adapterChain, this.moduleHelper, bridgeClient, this.engineProvider);
        CompositeFactory delayBannerRenderer = new CompositeFactory(selfHolder, firstPartyEngine, contextSetProvider, executor, this.engineProvider);
        TripleBinding firstPartyRenderer = new TripleBinding((Binding) this.moduleHelper, (Binding) delayBannerRenderer, (Binding) firstPartyEngine, 3);
        IntFactory moduleIntFactory = new IntFactory(this.moduleHelper, 11);
        SetupFactory setupSwitch = new SetupFactory(apiModule, 3);
        // signalsProviderProxy is wrapped twice, as signalLink with 1 and customLink with 0,
        // feeding recursiveRenderer and customRenderer.
        SignalLink signalLink = new SignalLink(signalsProviderProxy, 1);
        BoolFactory contextSwitch = new BoolFactory(contextHolder, 14);
        ListProvider ciList = new ListProvider(ciConfig, 8);
        // The instance argument is used in three places: instanceBinding, this InstanceLink with 1
        // and instanceLinkDefault with 0.
        Provider2 instanceLinkProvider = Provider2.cached(new InstanceLink(instance, 1));
        RecursiveRendererFactory recursiveRenderer = new RecursiveRendererFactory(appHolder, setupSwitch, signalLink, contextSwitch, ciList, instanceBinding, moduleList, instanceLinkProvider, gestureComposite, moduleBridgeProvider);
        ThirdPartyLink thirdPartyLink = new ThirdPartyLink(bridgeProvider, selfHolder, contextSource, 0);
        Provider2 thirdPartySource = root.thirdPartySource;
        AggregateFactory thirdPartyRenderer = new AggregateFactory(guardedSignals, webSource, thirdPartySource, thirdPartyLink, 12);
        // rendererSwitcher holds recursiveRenderer and thirdPartyRenderer, which are also
        // registered under their own names in rendererMap, so the map reaches each of those
        // objects twice.
        TripleBinding rendererSwitcher = new TripleBinding((Binding) moduleIntFactory, (Binding) recursiveRenderer, (Binding) thirdPartyRenderer, 4);
        SignalLink customLink = new SignalLink(signalsProviderProxy, 0);
        CompositeFactory customRenderer = new CompositeFactory(bridgeProvider, (Object) selfHolder, (Object) guardedSignals, webSource, (Binding) customLink, 15);
        // Seven renderers are put under string names, matching the size passed to newMap; the
        // LinkedHashMap keeps the put order, and a repeated name would replace the earlier entry
        // instead of adding one.
        LinkedHashMap rendererMap = RenderThemeJsonParser.newMap(7);
        rendererMap.put("RtbRendererBanner", rtbRenderer);
        rendererMap.put("FirstPartyRendererBanner", firstPartyRenderer);
        rendererMap.put("RecursiveRendererSwitcher", rendererSwitcher);
        rendererMap.put("ThirdPartyRendererBanner", thirdPartyRenderer);
        rendererMap.put("FirstPartyDelayBannerRenderer", delayBannerRenderer);
        rendererMap.put("CustomRenderer", customRenderer);
        rendererMap.put("RecursiveRendererBanner", recursiveRenderer);
        ProviderMap rendererProviders = new ProviderMap(rendererMap);
        // rendererMapProvider must precede rendererResolver and rendererAssembly, which both take
        // it, and rendererAssembly also takes the resolver, so the resolver comes between them.
        rendererMapProvider = Provider2.cached(new ListProvider(rendererProviders, 7));
        ResolverFactory rendererResolver = new ResolverFactory(executor, rendererMapProvider, gestureComposite, adapterProvider, 1);
        AssemblyFactory rendererAssembly = new AssemblyFactory(globalConfig, guardedSignals, gestureComposite, contextSetProvider, adapterProvider, gestureSource, rendererMapProvider, executor, moduleBridgeProvider, persistenceProvider, rendererResolver, this.engineProvider);
        StringFactory configStrings = new StringFactory(configBindingProvider, 19);
        Provider2 hostValueProvider = Provider2.cached(new IntFactory(this.hostJoinProvider, 20));
        CollectionBuilder hostBuilder = SetFactory.builder(2, 0);
        hostBuilder.add(configStrings);
        hostBuilder.add(hostValueProvider);
        SetFactory hostSet = hostBuilder.build();
        Provider2 hostMapProvider = Provider2.cached(new MapProvider(hostSet, 14));
        ObjectFactory configRecords = new ObjectFactory(globalConfig, 8);
        NetworkConfig networkConfig = root.networkConfig;
        ObjectFactory networkObjects = new ObjectFactory(networkConfig, 9);
        NetworkClient networkClient = root.networkClient;
        Provider2 networkOptions = root.networkOptions;
        // networkComposite is shared by networkJoin and bridgeNetworkJoin, so both network paths
        // read the same composite.
        CompositeFactory networkComposite = new CompositeFactory((Binding) globalConfig, (Binding) networkClient, (Binding) networkObjects, (Binding) networkOptions, (Binding) persistenceSource, 7);
        JoinFactory networkJoin = new JoinFactory(configRecords, networkComposite, 23);
        MappedFactory bridgeMapping = new MappedFactory(bridgeProvider, 9);
        JoinFactory bridgeNetworkJoin = new JoinFactory(bridgeMapping, networkComposite, 21);
        MultiFactory networkMulti = new MultiFactory(globalConfig, this.moduleHelper, bridgeNetworkJoin, executor, locationProvider, persistenceProvider);
        LinkedHashMap networkMap = RenderThemeJsonParser.newMap(1);
        networkMap.put("Network", networkMulti);
        // The single Network entry goes into a LazyProviderMap, the only map here built that way;
        // the other keyed maps use ProviderMap or MapBuilder.
        LazyProviderMap networkProviders = new LazyProviderMap(networkMap);
        StringFactory configTexts = new StringFactory(configBindingProvider, 18);
        Provider2 hostEntryProvider = Provider2.cached(new IntFactory(this.hostJoinProvider, 22));
        // queueMultiProvider is read only through queueNodeProvider, which enters extraSet.
        Provider2 queueMultiProvider = Provider2.cached(new MultiFactory(globalConfig, this.moduleHelper, environment, contentSettings, queueSource, persistenceSource, 1));
        Provider2 queueNodeProvider = Provider2.cached(new NodeFactory(queueMultiProvider, 6));
        Provider2 windowSource = root.windowSource;
        Provider2 windowIntProvider = Provider2.cached(new IntFactory(windowSource, 14));
        Provider2 clientIntValueProvider = Provider2.cached(new IntFactory(this.clientProvider, 23));
        IntFactory flagSwitch = new IntFactory(this.flagProvider, 29);
        BoolFactory contextSelector = new BoolFactory(contextHolder, 11);
        ObjectFactory inspectorEntries = new ObjectFactory(this.inspectorProvider, 5);
        PairFactory resourceConfigPair = new PairFactory(globalConfig, resourceSource, 7);
        Provider2 resourceListProvider = Provider2.cached(new ListProvider(resourceConfigPair, 17));
        Provider2 exchangePairProvider = Provider2.cached(new PairFactory(globalConfig, exchangeSource, 6));
        Provider2 exchangeMappedProvider = Provider2.cached(new MappedFactory(exchangePairProvider, 7));
        Provider2 instanceLinkDefault = Provider2.cached(new InstanceLink(instance, 0));
        // extraSet gathers nine single entries plus flagSwitch and contextSelector through addAll;
        // extraMap then joins networkProviders in networkExtraJoin, which goes to
        // controllerProvider.
        CollectionBuilder extraBuilder = SetFactory.builder(9, 2);
        extraBuilder.add(configTexts);
        extraBuilder.add(hostEntryProvider);
        extraBuilder.add(queueNodeProvider);
        extraBuilder.add(windowIntProvider);
        extraBuilder.add(clientIntValueProvider);
        extraBuilder.addAll(flagSwitch);
        extraBuilder.addAll(contextSelector);
        extraBuilder.add(inspectorEntries);
        extraBuilder.add(resourceListProvider);
        extraBuilder.add(exchangeMappedProvider);
        extraBuilder.add(instanceLinkDefault);
        SetFactory extraSet = extraBuilder.build();
        MapProvider extraMap = new MapProvider(extraSet, 10);
        JoinFactory networkExtraJoin = new JoinFactory(networkProviders, extraMap, 22);
        // controllerProvider takes eleven arguments, among them loader, guardedSignals,
        // settingsJoin, rendererAssembly, assembly and both network joins, with ValueHolder.EMPTY
        // in the seventh slot.
        controllerProvider = Provider2.cached(new ControllerFactory(loader, this.moduleHelper, guardedSignals, settingsJoin, rendererAssembly, hostMapProvider, ValueHolder.EMPTY, networkJoin, assembly, networkExtraJoin, moduleBridgeProvider));
        // From here on the fields are factories over already-built sources; apart from
        // flagEntryFactory and contextEntryFactory, which feed entrySet, none is passed to another
        // object in this constructor.
        Provider2 flags = this.flagProvider;
        flagIndexFactory = new IntFactory(flags, 27);
        // StubFactory is built six times from an integer (17, 19, 20, 21, 22, 23) and once, as
        // contextStubFactory, from contextHolder.
        stubFactory = new StubFactory(17);
        configStringFactory = new StringFactory(configBindingProvider, 16);
        flagLevelFactory = new IntFactory(flags, 25);
        contextFlagFactory = new BoolFactory(contextHolder, 5);
        apiFlagFactory = new FlagFactory(apiModule);
        configTextFactory = new StringFactory(configBindingProvider, 15);
        Provider2 hostJoin = this.hostJoinProvider;
        // IntFactory over hostJoinProvider appears five times, with trailing values 18 to 22; 18
        // and 19 are stored here as hostIntProvider and hostCountProvider.
        hostIntProvider = Provider2.cached(new IntFactory(hostJoin, 18));
        flagObjectFactory = new ObjectFactory(flags, 1);
        contextToggleFactory = new BoolFactory(contextHolder, 1);
        configLabelFactory = new StringFactory(configBindingProvider, 17);
        hostCountProvider = Provider2.cached(new IntFactory(hostJoin, 19));
        flagValueFactory = new ObjectFactory(flags, 2);
        this.contextStateFactory = new BoolFactory(contextHolder, 4);
        contextOptionFactory = new BoolFactory(contextHolder, 10);
        this.defaultStubFactory = new StubFactory(20);
        emptyStubFactory = new StubFactory(22);
        this.contextModeFactory = new BoolFactory(contextHolder, 13);
        this.configIntProvider = Provider2.cached(new IntFactory(configBindingProvider, 12));
        this.renderIntProvider = Provider2.cached(new IntFactory(renderProvider, 13));
        this.hostIndexProvider = Provider2.cached(new IntFactory(this.hostJoinProvider, 21));
        clientIntProvider = Provider2.cached(new IntFactory(this.clientProvider, 24));
        this.contentObjectProvider = Provider2.cached(new ObjectFactory(contentProvider, 10));
        contextCheckFactory = new BoolFactory(contextHolder, 9);
        this.flagEntryFactory = new ObjectFactory(this.flagProvider, 0);
        contextEntryFactory = new BoolFactory(contextHolder, 12);
        int defaultSetSize = SetFactory.DEFAULT_SIZE;
        List emptyList = Collections.EMPTY_LIST;
        // Collections.EMPTY_LIST is a static immutable list, so nothing may be added to it; the
        // two factories go in collectionProviders, sized for exactly two.
        List collectionProviders = new ArrayList<>(2);
        collectionProviders.add(this.flagEntryFactory);
        collectionProviders.add(contextEntryFactory);
        SetFactory entrySet = new SetFactory(emptyList, collectionProviders);
        // entrySetProvider is the cached map over entrySet.
        this.entrySetProvider = Provider2.cached(new MapProvider(entrySet, 13));
        this.contextDefaultFactory = new BoolFactory(contextHolder, 0);
        baseStubFactory = new StubFactory(23);
        this.contextStatusFactory = new BoolFactory(contextHolder, 3);
        this.ciConfigReader = new CiConfigReader(ciConfig);
        // This IntFactory overload takes two objects instead of a trailing integer, joining the
        // requestFactory argument with flagProvider.
        this.requestFlagFactory = new IntFactory(requestFactory, this.flagProvider);
        contextLevelFactory = new BoolFactory(contextHolder, 6);
        this.contextStubFactory = new StubFactory(contextHolder);
        this.contextReader = new ContextReader(contextHolder);
        this.contextValueFactory = new BoolFactory(contextHolder, 7);
        this.inspectorObjectFactory = new ObjectFactory(this.inspectorProvider, 4);
        // ciConfigValue and ciConfigReader both wrap the ciConfig argument, which is also stored
        // in its own field and wrapped by ciList for recursiveRenderer.
        this.ciConfigValue = new CiConfigValue(ciConfig);
        // contextValueSwitch, the BoolFactory with value 8, stays local and reaches the registry
        // only through contextSetValueProvider.
        BoolFactory contextValueSwitch = new BoolFactory(contextHolder, 8);
        CollectionBuilder contextValueBuilder = SetFactory.builder(0, 1);
        contextValueBuilder.addAll(contextValueSwitch);
        SetFactory contextValueSet = contextValueBuilder.build();
        this.contextSetValueProvider = Provider2.cached(new MapProvider(contextValueSet, 7));
        // fallbackStubFactory and initialStubFactory are final fields assigned last; like every
        // final field, each must be assigned exactly once before the constructor returns.
        fallbackStubFactory = new StubFactory(21);
        initialStubFactory = new StubFactory(19);
    }
}
