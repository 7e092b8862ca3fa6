/*
 * Builds, in one constructor pass, the object graph for one ad component from the shared sources
 * on a RootComponent and the per-component arguments. Every node is created only after the nodes
 * it takes as arguments, so reordering statements must keep each producer above its readers. Many
 * nodes are wrapped with Provider2.cached and kept in public final fields. The rest stay local and
 * are reachable only through the sets, maps and composite factories that take them, most of which
 * end up in coordinatorProvider. newSession then creates an AdSession from the root component,
 * this graph, the request and a caller-supplied collection.
 */
package unnamed;

import java.util.LinkedHashMap;

// Wires the providers of one ad component on top of the root component.
public final class AdComponentGraph {

    /**
     * Always refers to this same graph object. newSession passes it to every AdSession it creates,
     * together with rootComponent.
     */
    public final AdComponentGraph self;
    /**
     * Root component that the constructor pulls most of its shared sources from, such as config,
     * settings, runner, sessionRegistry and common. newSession passes it on unchanged.
     */
    public final RootComponent rootComponent;
    /**
     * Backs every BoolFactory built in the constructor. Each one uses a different integer, so this
     * one holder feeds many separate nodes. engineRegistryProvider also joins it directly.
     */
    public final ContextHolder contextHolder;

    /**
     * Cached pair over the root's config and settings. cacheFactory reads it, and so does the
     * first AdapterFactory, so both receive the same wrapper object.
     */
    public final Provider2 cacheProvider;
    /**
     * This field is read in the constructor only once, when it is added to the header provider set
     * behind engineRegistryProvider. The same holds for sessionFactory, renderFactory,
     * telemetryFactory, contextFactory and loaderFactory.
     */
    public final MappedFactory cacheFactory;
    /**
     * A plain instance, not wrapped by Provider2.cached. The same object is passed into
     * requestProvider and later into headerComponent.
     */
    public final Dispatcher dispatcher;
    public final Provider2 clockProvider;
    /**
     * Read by sessionProvider, rendererJoin and firstPartyProvider, so it must be assigned before
     * any of them.
     */
    public final Provider2 requestProvider;
    public final ValueHolder hostHolder;
    /**
     * Joins requestProvider with hostHolder. Apart from sessionFactory, five IntFactory wrappers
     * with the integers 18 through 22 are built over it, each as a separate node.
     */
    public final Provider2 sessionProvider;
    public final Provider2 sessionFactory;
    /**
     * A single helper built from the module argument. Most nodes below receive this one instance
     * instead of wrapping the module themselves.
     */
    public final ModuleHelper moduleHelper;
    /**
     * Read by engineProvider, loaderProvider, statePairFactory, configProviderWrapper and
     * mediatorProvider. All of them get this same cached wrapper around moduleHelper.
     */
    public final Provider2 moduleProvider;
    /**
     * Read by renderProvider, the mediator factory, the first AdapterFactory, loaderFactory2,
     * providerLookup and componentBuilder2, so it sits early in the build order.
     */
    public final Provider2 engineProvider;
    /**
     * One of four SetupFactory variants over the module; the others use the integers 0, 2 and 3.
     * This is the only one of the four stored in a field. It is read by renderProvider,
     * headerAdapter, statePairFactory and headerComponent.
     */
    public final Provider2 stateProvider;
    public final Provider2 renderProvider;
    public final Provider2 renderFactory;
    /**
     * Pairs the root's telemetrySource with its telemetryHolder. Many separate IntFactory and
     * ObjectFactory wrappers with different integers are built over it, including several of the
     * trailing fields.
     */
    public final Provider2 telemetryProvider;
    public final IntFactory telemetryFactory;
    public final BoolFactory contextFactory;
    public final Provider2 loaderProvider;
    public final MappedFactory loaderFactory;
    public final Provider2 signalsProvider;
    public final Provider2 rendererProvider;
    public final Provider2 rendererMapProvider;
    public final Provider2 bridgeProvider;
    /**
     * Needs only the root's preferences. Its readers are quadFactory, loaderFactory2,
     * loaderCacheProvider, componentBuilder2 and networkEntry, and it must exist before the first
     * of them.
     */
    public final Provider2 bootstrapProvider;
    /**
     * Joins contextHolder with the seven-entry header set. Its only reader in the constructor is
     * componentBuilder2.
     */
    public final Provider2 engineRegistryProvider;
    /**
     * Built from the same BridgeFactory class as bridgeProvider, but from module, moduleProvider
     * and 0 instead of module, config and 1. The two are therefore distinct nodes.
     */
    public final Provider2 mediatorProvider;
    public final Provider2 adapterProvider;
    public final Provider2 loaderCacheProvider;
    /**
     * Last node of the main chain. It collects the loader, coordinator maps, component builders,
     * network join and mediator, and nothing in this constructor reads it.
     */
    public final Provider2 coordinatorProvider;
    /**
     * This field and every field declared after it are assigned at the end of the constructor, and
     * nothing in the constructor reads them. Their order relative to each other has no effect on
     * other nodes.
     */
    public final IntFactory flagFactory;
    public final StubFactory defaultsFactory;
    public final StringFactory reporterFactory;
    public final IntFactory configFactory;
    public final BoolFactory settingsFactory;
    public final LoggerFactory logFactory;
    public final FlagFactory featureFlagFactory;
    public final StringFactory timerFactory;
    public final Provider2 metricsFactory;
    public final ObjectFactory pingFactory;
    public final BoolFactory eventFactory;
    public final BoolFactory auxFactory;
    public final StringFactory storageFactory;
    public final Provider2 trackerProvider;
    public final ObjectFactory throttleFactory;
    public final BoolFactory localeFactory;
    public final StubFactory emptyFactory;
    public final StubFactory nullFactory;
    public final BoolFactory clockFactory;
    public final Provider2 tokenProvider;
    public final Provider2 bundleProvider;
    public final Provider2 queueProvider;
    public final Provider2 holderProvider;
    public final IntFactory viewFactory;
    public final BoolFactory bridgeFactory;
    public final StubFactory routerFactory;
    public final Provider2 retryProvider;
    public final Provider2 sinkProvider;
    public final BoolFactory previewFactory;
    public final StubFactory listenerFactory;
    public final BoolFactory pendingFactory;
    public final Provider2 pendingProvider;
    public final StubFactory cookieFactory;
    public final StubFactory cookieDefaultFactory;
    
    public AdComponentGraph(
        RootComponent root,
        RequestSource requestSource,
        ContextHolder contextHolder,
        ApiModule module,
        ExecutorSource executorSource,
        SignalSource signalSource,
        HostResources hostResources,
        ScopeSource scopeSource
    ) {
        // Assigned first. holder2 later wraps this object while the constructor is still running,
        // so any field assigned after that point is not yet set if it is read through holder2
        // during construction.
        this.self = this;
        this.rootComponent = root;
        this.contextHolder = contextHolder;
        
        // Config and settings are read once into locals and reused throughout. Config is the most
        // widely shared input in the graph.
        GlobalConfig config = root.globalConfig;
        AppSettings settings = root.appSettings;
        cacheProvider = Provider2.cached(new PairFactory(config, settings, 17));
        cacheFactory = new MappedFactory(cacheProvider, 12);
        // Must come before requestProvider, which captures this exact instance.
        dispatcher = new Dispatcher(config);
        clockProvider = Provider2.cached(RowMeasureHelper.INSTANCE);
        ConfigOptions configOptions = root.configOptions;
        requestProvider = Provider2.cached(
            new CompositeFactory(
                config,
                dispatcher,
                configOptions,
                FieldLabels.STUB,
                clockProvider,
                6
            )
        );
        // Wraps the hostResources argument, which is used nowhere else. requestObjectsFactory in
        // the large factory set reads this holder too.
        hostHolder = ValueHolder.of(hostResources);
        sessionProvider = Provider2.cached(new JoinFactory(requestProvider, hostHolder));
        // Added to the header set at the end. Its integer 0 distinguishes it from the other
        // MappedFactory nodes, which use 1, 3, 6, 7, 9, 10 and 12.
        sessionFactory = Provider2.cached(new MappedFactory(sessionProvider, 0));
        moduleHelper = new ModuleHelper(module);
        moduleProvider = Provider2.cached(new ObjectFactory(moduleHelper, 6));
        
        // engineSource is read again by renderProvider. commonStub is shared with engineSet,
        // headerAdapter, loaderProv2 and loaderFactory2.
        Provider2 engineSource = root.engineSource;
        StubFactory commonStub = SharedStubs.COMMON;
        Provider2 engineReg = root.engineRegistry;
        engineProvider = Provider2.cached(
            new EngineFactory(
                config,
                engineSource,
                settings,
                moduleHelper,
                moduleProvider,
                commonStub,
                engineReg
            )
        );
        stateProvider = Provider2.cached(new SetupFactory(module, 1));
        // Needs engineProvider and stateProvider, so both fields must be assigned first.
        renderProvider = Provider2.cached(
            new ClientProvider(engineProvider, engineSource, stateProvider)
        );
        renderFactory = Provider2.cached(new MappedFactory(renderProvider, 1));
        
        telemetryProvider = Provider2.cached(new PairFactory(root.telemetrySource, root.telemetryHolder, 5));
        telemetryFactory = new IntFactory(telemetryProvider, 26);
        // The first of many BoolFactory nodes over contextHolder. Like telemetryFactory, it goes
        // into the header set as a collection contribution rather than a single provider.
        contextFactory = new BoolFactory(contextHolder, 2);
        
        // The root's loader source, read once and reused by loaderProvider, objectFactory3,
        // intFactory2 and the two IntFactory handlers for setInspectorGesture and setTestMode.
        Provider2 loaderSource = root.loaderSource;
        loaderProvider = Provider2.cached(
            new TripleProvider(loaderSource, moduleHelper, moduleProvider, 2)
        );
        loaderFactory = new MappedFactory(loaderProvider, 6);
        
        // Both bindings must be assigned before the renderer key map below reads them.
        signalsProvider = Provider2.cached(SignalsBinding.INSTANCE);
        rendererProvider = Provider2.cached(RendererBinding.INSTANCE);
        
        int defaultSize = ProviderMap.DEFAULT_SIZE;
        // Sized for the two entries put below. A LinkedHashMap keeps insertion order, so SIGNALS
        // precedes RENDERER when the map is iterated.
        LinkedHashMap rendererKeyMap = CollectionSizing.newLinkedHashMap(2);
        Provider2 signals = signalsProvider;
        // Each provider is copied into a local and passed to Checks.notNull under the label
        // "provider" before it is put into the map.
        Checks.notNull("provider", signals);
        rendererKeyMap.put(ProviderKey.SIGNALS, signals);
        Provider2 renderer = rendererProvider;
        Checks.notNull("provider", renderer);
        rendererKeyMap.put(ProviderKey.RENDERER, renderer);
        ProviderMap rendererMap = new ProviderMap(rendererKeyMap);
        
        // Joins requestProvider with the two-entry signals/renderer map. The result is listed and
        // cached as rendererMapProvider, which the dispatcher set adds as a collection.
        JoinFactory rendererJoin = new JoinFactory(requestProvider, rendererMap, 19);
        rendererMapProvider = Provider2.cached(new ListProvider(rendererJoin, 16));
        
        // In every ProviderSet.builder call here, the first argument equals the number of
        // addProvider calls that follow and the second the number of addCollection calls. This one
        // has two providers and no collections. Keep the counts in step when an entry is added or
        // removed.
        CollectionBuilder mediatorSetBuilder = ProviderSet.builder(2, 0);
        mediatorSetBuilder.addProvider(AnnotationTypes.PROVIDER);
        mediatorSetBuilder.addProvider(ListFormatter.PROVIDER);
        ProviderSet mediatorSet = mediatorSetBuilder.build();
        
        // The root's context provider, read by the mediator factory, componentProvider,
        // eventProviderWrapper, dispatcherPair, configProviderWrapper, engineProviderWrapper and
        // adapterProvider.
        Provider2 contextSource = root.contextProvider;
        Provider2 mediatorFactoryProvider = Provider2.cached(
            new MediatorFactory(
                engineProvider,
                mediatorSet,
                contextSource,
                12
            )
        );
        
        Provider2 mediatorsProvider = Provider2.cached(
            new MappedFactory(mediatorFactoryProvider, 3)
        );
        
        // Starts a chain that ends in telemetryProviderList. pairWrapper and localeProvider from
        // this chain are reused later by headerCompositeFactory, and localeProvider also by
        // networkEntry.
        ObjectFactory telemetryObjectsFactory = new ObjectFactory(telemetryProvider, 3);
        Provider2 localeProvider = Provider2.cached(LocationUtils.PROVIDER);
        ObjectFactory configOptionsFactory = new ObjectFactory(config, 11);
        PairWrapper pairWrapper = new PairWrapper(configOptionsFactory, root.environmentProvider);
        JoinFactory joinFactory = new JoinFactory(pairWrapper, root.sessionRegistry, 25);
        JoinFactory localeJoin = new JoinFactory(localeProvider, joinFactory, 26);
        Provider2 telemetryProviderList = Provider2.cached(new ListProvider(localeJoin, 18));
        
        // Two collections (rendererMapProvider and telemetryObjectsFactory) and two single
        // providers (mediatorsProvider and telemetryProviderList), matching the counts 2 and 2.
        CollectionBuilder dispatcherSetBuilder = ProviderSet.builder(2, 2);
        dispatcherSetBuilder.addCollection(rendererMapProvider);
        dispatcherSetBuilder.addProvider(mediatorsProvider);
        dispatcherSetBuilder.addCollection(telemetryObjectsFactory);
        dispatcherSetBuilder.addProvider(telemetryProviderList);
        ProviderSet dispatcherSet = dispatcherSetBuilder.build();
        
        MapProvider mappedProvider = new MapProvider(dispatcherSet, 24);
        Provider2 runner = root.runnerProvider;
        // Guards the dispatcher map with the root's runner. This one cached object is shared by
        // bridgeGuarded, headerComponent, the Rtb, ThirdParty and Custom renderers,
        // componentBuilder2 and coordinatorProvider.
        Provider2 guardedMapProvider = Provider2.cached(
            new GuardFactory(runner, mappedProvider)
        );
        
        // Read by many later nodes: bridgeGuarded, headerAdapter, the setCookie handler,
        // adapterProvider, both renderer bindings, firstPartyProvider, providerLookup, the
        // CustomTabs renderer and mappedFactory.
        bridgeProvider = Provider2.cached(new BridgeFactory(module, config, 1));
        Provider2 bridgeGuarded = Provider2.cached(
            new ControllerFactory(guardedMapProvider, bridgeProvider, 8)
        );
        
        Provider2 adapterSource = root.adapterSource;
        Provider2 options = root.optionsProvider;
        // Start of the nodes collected into factorySet. Most follow one of a few shapes: a factory
        // joined with runner through JoinFactory, a factory guarded by runner through
        // GuardFactory, or a Triple node taking a root source, its matching provider, common and
        // often runner.
        TripleFactory engineFactory = new TripleFactory(
            adapterSource,
            moduleHelper,
            config,
            options,
            2
        );
        
        JoinFactory engineJoin = new JoinFactory(engineFactory, runner, 28);
        // A one-provider set holding only commonStub. It is reused by enginePair here and by
        // dispatcherObjectsFactory later.
        CollectionBuilder engineSetBuilder = ProviderSet.builder(1, 0);
        engineSetBuilder.addProvider(commonStub);
        ProviderSet engineSet = engineSetBuilder.build();
        
        PairFactory enginePair = new PairFactory(config, engineSet, 13);
        GuardFactory engineGuarded = new GuardFactory(enginePair, runner, 8);
        
        // Identity provider reused by sessionProv, requestProviderWrapper, headerAdapter and
        // castFactory2.
        Provider2 identity = root.identityProvider;
        TripleProvider sessionProv = new TripleProvider(
            identity,
            root.queueSource,
            root.validatorProvider,
            4
        );
        JoinFactory sessionJoin = new JoinFactory(sessionProv, runner, 29);
        
        ObjectFactory configFactory2 = new ObjectFactory(config, 22);
        GuardFactory configGuarded = new GuardFactory(configFactory2, runner, 3);
        
        // Shared third argument for the channel, feed, stream, pipe, worker, link, port, task and
        // media nodes.
        Provider2 common = root.commonProvider;
        TripleProvider rendererProv = new TripleProvider(
            root.channelSource,
            root.channelProvider,
            common,
            9
        );
        
        TripleFactory rendererTriple = new TripleFactory(
            root.feedSource,
            root.feedProvider,
            common,
            runner,
            5
        );
        
        TripleFactory bundleTriple = new TripleFactory(
            root.streamSource,
            root.streamProvider,
            common,
            runner,
            7
        );
        
        PairFactory viewPair = new PairFactory(adapterSource, runner, 12);
        
        TripleFactory routerTriple = new TripleFactory(
            root.pipeSource,
            root.pipeProvider,
            common,
            runner,
            8
        );
        
        PairFactory queuePair = new PairFactory(root.handlerProvider, runner, 11);
        
        TripleProvider viewProv = new TripleProvider(
            root.workerProvider,
            common,
            runner,
            8
        );
        
        // Also read by resourcePair in the network set.
        Provider2 resources = root.resourceProvider;
        PairFactory holderPair = new PairFactory(resources, config, 15);
        GuardFactory holderGuarded = new GuardFactory(holderPair, runner, 10);
        
        ObjectFactory tokenFactory = new ObjectFactory(runner, 21);
        // Read by renderObjectsFactory and intFactory3. The CustomTabs renderer reads
        // root.browserProvider again directly.
        Provider2 browser = root.browserProvider;
        ObjectFactory renderObjectsFactory = new ObjectFactory(browser, 26);
        GuardFactory renderObjectsGuarded = new GuardFactory(renderObjectsFactory, runner, 7);
        TripleFactory renderTriple = new TripleFactory(
            root.linkSource,
            root.linkProvider,
            common,
            runner,
            3
        );
        
        ObjectFactory configFactory3 = new ObjectFactory(config, 28);
        GuardFactory configGuarded2 = new GuardFactory(configFactory3, runner, 11);
        
        // The only use of the scopeSource argument.
        ValueHolder loaderHolder = ValueHolder.of(scopeSource);
        ObjectFactory loaderObjectsFactory = new ObjectFactory(loaderHolder, 19);
        GuardFactory loaderObjectsGuarded = new GuardFactory(loaderObjectsFactory, runner, 1);
        
        TripleProvider loaderProv2 = new TripleProvider(
            root.sdkProvider,
            moduleHelper,
            commonStub,
            6
        );
        GuardFactory loaderProvGuarded = new GuardFactory(loaderProv2, runner, 2);
        
        ObjectFactory objectFactory2 = new ObjectFactory(runner, 20);
        ObjectFactory objectFactory3 = new ObjectFactory(loaderSource, 25);
        GuardFactory objectGuarded = new GuardFactory(objectFactory3, runner, 6);
        
        ObjectFactory factoryObj = new ObjectFactory(moduleHelper, 24);
        GuardFactory factoryGuarded = new GuardFactory(factoryObj, runner, 5);
        
        PairFactory pairFactory2 = new PairFactory(moduleHelper, root.metadataProvider, 9);
        JoinFactory joinFactory2 = new JoinFactory(pairFactory2, runner, 27);
        
        TripleProvider eventProv = new TripleProvider(
            root.portSource,
            root.portProvider,
            common,
            7
        );
        
        TripleProvider layoutProv = new TripleProvider(
            config,
            moduleHelper,
            configOptions,
            11
        );
        GuardFactory layoutGuarded = new GuardFactory(layoutProv, runner, 9);
        
        TripleFactory layoutTriple = new TripleFactory(
            root.taskSource,
            root.taskProvider,
            common,
            runner,
            4
        );
        
        // Unlike the GuardFactory nodes around it, this one takes config as its second argument
        // instead of runner, and it is added to the factory set as a collection.
        ObjectFactory configFactory4 = new ObjectFactory(config, 23);
        GuardFactory configGuarded3 = new GuardFactory(configFactory4, config, 4);
        
        TripleFactory featureTriple = new TripleFactory(
            root.mediaSource,
            root.mediaProvider,
            common,
            runner,
            6
        );
        
        ObjectFactory featureFactory = new ObjectFactory(config, 17);
        GuardFactory featureGuarded = new GuardFactory(featureFactory, runner, 0);
        
        // Read only by eventProviderWrapper on the next statement.
        Provider2 componentProvider = Provider2.cached(
            new TripleProvider(contextSource, settings, moduleHelper, 1)
        );
        
        // The cast of contextSource to ValueSupplier is checked at run time when this line
        // executes. The result is shared by loggerFactory, the first AdapterFactory, and every
        // StringFactory and IntFactory built over it later.
        Provider2 eventProviderWrapper = Provider2.cached(
            new CastFactory((ValueSupplier) contextSource, componentProvider, 1)
        );
        
        // One logger node shared by the first AdapterFactory and by adapterProvider.
        LoggerFactory loggerFactory = new LoggerFactory(eventProviderWrapper, 9);
        
        Provider2 memory = root.memoryProvider;
        Provider2 storage = root.storageProvider;
        Provider2 settingsSource = root.settingsProvider;
        AdapterFactory adapterFactory = new AdapterFactory(
            config,
            loggerFactory,
            memory,
            eventProviderWrapper,
            cacheProvider,
            moduleHelper,
            engineProvider,
            storage,
            settingsSource
        );
        
        PairFactory dispatcherPair = new PairFactory(contextSource, moduleHelper, 8);
        ObjectFactory dispatcherObjectsFactory = new ObjectFactory(engineSet, 16);
        SetupFactory setupFactory = new SetupFactory(module, 0);
        ListProvider setupList = new ListProvider(setupFactory, 19);
        
        ObjectFactory requestObjectsFactory = new ObjectFactory(hostHolder, 27);
        PairFactory requestPairFactory = new PairFactory(moduleHelper, settings, 10);
        
        // The root's cache source, read by mediatorTripleProvider, adapterProvider and
        // firstPartyProvider.
        Provider2 cacheSource = root.cacheSource;
        Provider2 mediatorTripleProvider = Provider2.cached(
            new TripleFactory(
                cacheSource,
                config,
                moduleHelper,
                settingsSource,
                1
            )
        );
        
        CastFactory requestCastFactory = new CastFactory(mediatorTripleProvider, runner, 12);
        
        Provider2 requestProviderWrapper = Provider2.cached(
            new ObjectFactory(identity, 14)
        );
        
        AdapterFactory headerAdapter = new AdapterFactory(
            runner,
            commonStub,
            root.layoutProvider,
            bridgeProvider,
            moduleHelper,
            requestProviderWrapper,
            identity,
            root.outputProvider,
            stateProvider
        );
        
        PairFactory statePairFactory = new PairFactory(moduleProvider, stateProvider, 14);
        TripleProvider stateTriple = new TripleProvider(config, options, runner, 5);
        ObjectFactory configFactory5 = new ObjectFactory(config, 13);
        // The last entry of the factory set. It shares configFactory5 with the setTopics handler
        // built further down.
        EntryFactory networkType = new EntryFactory(root.sessionRegistry, config, runner, configFactory5, moduleHelper, configOptions);
        
        // Thirty-eight single providers and two collections. The collection entries are
        // objectFactory2 and configGuarded3, and root.extraProvider is the only entry taken
        // straight from the root.
        CollectionBuilder factorySetBuilder = ProviderSet.builder(38, 2);
        factorySetBuilder.addProvider(engineJoin);
        factorySetBuilder.addProvider(engineGuarded);
        factorySetBuilder.addProvider(sessionJoin);
        factorySetBuilder.addProvider(configGuarded);
        factorySetBuilder.addProvider(rendererProv);
        factorySetBuilder.addProvider(rendererTriple);
        factorySetBuilder.addProvider(bundleTriple);
        factorySetBuilder.addProvider(viewPair);
        factorySetBuilder.addProvider(routerTriple);
        factorySetBuilder.addProvider(queuePair);
        factorySetBuilder.addProvider(viewProv);
        factorySetBuilder.addProvider(holderGuarded);
        factorySetBuilder.addProvider(tokenFactory);
        factorySetBuilder.addProvider(renderObjectsGuarded);
        factorySetBuilder.addProvider(renderTriple);
        factorySetBuilder.addProvider(configGuarded2);
        factorySetBuilder.addProvider(loaderObjectsGuarded);
        factorySetBuilder.addProvider(loaderProvGuarded);
        factorySetBuilder.addCollection(objectFactory2);
        factorySetBuilder.addProvider(objectGuarded);
        factorySetBuilder.addProvider(factoryGuarded);
        factorySetBuilder.addProvider(joinFactory2);
        factorySetBuilder.addProvider(eventProv);
        factorySetBuilder.addProvider(layoutGuarded);
        factorySetBuilder.addProvider(layoutTriple);
        factorySetBuilder.addCollection(configGuarded3);
        factorySetBuilder.addProvider(featureTriple);
        factorySetBuilder.addProvider(featureGuarded);
        factorySetBuilder.addProvider(adapterFactory);
        factorySetBuilder.addProvider(dispatcherPair);
        factorySetBuilder.addProvider(dispatcherObjectsFactory);
        factorySetBuilder.addProvider(setupList);
        factorySetBuilder.addProvider(requestObjectsFactory);
        factorySetBuilder.addProvider(requestPairFactory);
        factorySetBuilder.addProvider(requestCastFactory);
        factorySetBuilder.addProvider(root.extraProvider);
        factorySetBuilder.addProvider(headerAdapter);
        factorySetBuilder.addProvider(statePairFactory);
        factorySetBuilder.addProvider(stateTriple);
        factorySetBuilder.addProvider(networkType);
        
        // Read only by quadFactory, which passes the forty entries on to headerComponent.
        ProviderSet factorySet = factorySetBuilder.build();
        
        Provider2 preferences = root.preferencesProvider;
        bootstrapProvider = Provider2.cached(
            new BootstrapFactory(preferences, 3)
        );
        
        Provider2 tracking = root.trackingProvider;
        QuadFactory quadFactory = new QuadFactory(
            config,
            factorySet,
            bootstrapProvider,
            tracking,
            14
        );
        
        // Read by configProviderWrapper2, which feeds the one-collection configSet, and later by
        // bundleProvider.
        Provider2 configProviderWrapper = Provider2.cached(
            new TripleFactory(
                contextSource,
                storage,
                moduleHelper,
                moduleProvider,
                0
            )
        );
        
        Provider2 configProviderWrapper2 = Provider2.cached(
            new StringFactory(configProviderWrapper, 20)
        );
        
        CollectionBuilder configSetBuilder = ProviderSet.builder(0, 1);
        configSetBuilder.addCollection(configProviderWrapper2);
        ProviderSet configSet = configSetBuilder.build();
        
        Provider2 configMapProvider = Provider2.cached(
            new MapProvider(configSet, 15)
        );
        
        // Twelve inputs, including guardedMapProvider, quadFactory and configMapProvider. The same
        // builder object is passed to headerCompositeFactory and to coordinatorProvider.
        ComponentBuilder headerComponent = new ComponentBuilder(
            guardedMapProvider,
            configOptions,
            root.statusProvider,
            dispatcher,
            root.timingProvider,
            bridgeGuarded,
            root.sessionRegistry,
            clockProvider,
            quadFactory,
            moduleHelper,
            configMapProvider,
            stateProvider
        );
        
        CompositeFactory headerCompositeFactory = new CompositeFactory(
            config,
            headerComponent,
            localeProvider,
            pairWrapper,
            root.sessionRegistry,
            8
        );
        
        // Shared by headerCompositeMapped and, at the end, by retryProvider.
        Provider2 headerCompositeWrapper = Provider2.cached(
            new JoinFactory(headerCompositeFactory, root.sessionRegistry, 24)
        );
        
        Provider2 headerCompositeMapped = Provider2.cached(
            new MappedFactory(headerCompositeWrapper, 10)
        );
        
        // Five single providers and two collections. The collections are telemetryFactory and
        // contextFactory, both assigned near the top of the constructor.
        CollectionBuilder headerCollectionBuilder = ProviderSet.builder(5, 2);
        headerCollectionBuilder.addProvider(cacheFactory);
        headerCollectionBuilder.addProvider(sessionFactory);
        headerCollectionBuilder.addProvider(renderFactory);
        headerCollectionBuilder.addCollection(telemetryFactory);
        headerCollectionBuilder.addCollection(contextFactory);
        headerCollectionBuilder.addProvider(loaderFactory);
        headerCollectionBuilder.addProvider(headerCompositeMapped);
        
        ProviderSet headerSecondarySet = headerCollectionBuilder.build();
        
        engineRegistryProvider = Provider2.cached(
            new JoinFactory(contextHolder, headerSecondarySet, 9)
        );
        
        // Eight inputs. Its only reader is coordinatorProvider.
        LoaderFactory loaderFactory2 = new LoaderFactory(
            root.telemetryHolder,
            config,
            configOptions,
            moduleHelper,
            commonStub,
            bootstrapProvider,
            engineProvider,
            runner
        );
        
        UpdateConfig updateConfig = root.updateConfig;
        IntFactory intFactory = new IntFactory(updateConfig, 7);
        IntFactory intFactory2 = new IntFactory(loaderSource, 4);
        
        // Handlers keyed by the names of the calls they serve.
        LinkedHashMap apiMap = CollectionSizing.newLinkedHashMap(2);
        // Each key names the call whose handler is the value. A second put with the same key
        // replaces the earlier value in a LinkedHashMap.
        apiMap.put("setAppMeasurementNPA", intFactory);
        apiMap.put("setInspectorServerData", intFactory2);
        ProviderMap configProviderMap = new ProviderMap(apiMap);
        
        StringFactory bridgeStringFactory = new StringFactory(bridgeProvider, 6);
        IntFactory intFactory3 = new IntFactory(browser, 6);
        
        // Of the nine handlers placed into configMapBuilder, this is the only one wrapped by
        // Provider2.cached.
        Provider2 configProviderWrapper3 = Provider2.cached(
            new IntFactory(root.sessionRegistry, 1)
        );
        
        IntFactory configProviderWrapper4 = new IntFactory(root.sessionRegistry, 2);
        
        IntFactory configProviderWrapper5 = new IntFactory(config, 5);
        
        IntFactory configProviderWrapper6 = new IntFactory(loaderSource, 3);
        IntFactory configProviderWrapper7 = new IntFactory(loaderSource, 8);
        
        // Wraps a binding instance through ValueSuppliers.of instead of a factory node.
        ValueSupplier configProviderWrapper8 = ValueSuppliers.of(ConsentBinding.INSTANCE);
        ListProvider configProviderWrapper9 = new ListProvider(configFactory5, 1);
        
        // Sized for the nine put calls that follow.
        ProviderMapBuilder configMapBuilder = new ProviderMapBuilder(9);
        configMapBuilder.put("setCookie", bridgeStringFactory);
        configMapBuilder.put("setRenderInBrowser", intFactory3);
        configMapBuilder.put("contentUrlOptedOutSetting", configProviderWrapper3);
        configMapBuilder.put("contentVerticalOptedOutSetting", configProviderWrapper4);
        configMapBuilder.put("setAppMeasurementConsentConfig", configProviderWrapper5);
        configMapBuilder.put("setInspectorGesture", configProviderWrapper6);
        configMapBuilder.put("setTestMode", configProviderWrapper7);
        configMapBuilder.put("setPrivacyPreservingApiConsent", configProviderWrapper8);
        configMapBuilder.put("invokeGetTopicsApiWithRecordObservation", configProviderWrapper9);
        ProviderMap configProviderMap2 = configMapBuilder.build();
        
        // Joins the two-entry and nine-entry handler maps, so coordinatorProvider receives eleven
        // named handlers in total.
        JoinFactory configProviderWrapper10 = new JoinFactory(configProviderMap, configProviderMap2, 2);
        
        TripleProvider configTriple = new TripleProvider(
            root.versionProvider,
            root.hostProvider,
            tracking,
            3
        );
        
        mediatorProvider = Provider2.cached(
            new BridgeFactory(module, moduleProvider, 0)
        );
        
        Provider2 gateway = root.gatewayProvider;
        // The only use of the executorSource argument. It is read by adapterProvider, the
        // Recursive renderer, resolverFactory and componentBuilder2.
        Provider2 engineProviderWrapper = Provider2.cached(
            new CompositeFactory(executorSource, contextSource, configTriple, mediatorProvider, gateway, 14)
        );
        
        SetupFactory setupFactory2 = new SetupFactory(module, 2);
        Provider2 krFactory = Provider2.cached(PlatformBinding.INSTANCE);
        
        adapterProvider = Provider2.cached(
            new AdapterFactory(
                engineProviderWrapper,
                configOptions,
                loggerFactory,
                memory,
                bridgeProvider,
                setupFactory2,
                krFactory,
                contextSource,
                cacheSource
            )
        );
        
        // Hands this graph to the renderer bindings, providerLookup and the CustomTabs renderer
        // while construction is still in progress.
        ValueHolder holder2 = ValueHolder.forInstance(this);
        MediatorBinding mediatorBinding = new MediatorBinding(bridgeProvider, holder2, 4);
        CastFactory castFactory2 = new CastFactory(requestProviderWrapper, identity, 11);
        Provider2 widget = root.widgetProvider;
        // The Rtb, ThirdParty and Custom renderers are QuadFactory nodes sharing
        // guardedMapProvider and widget as their first two inputs. They differ only in the third
        // and fourth inputs and the integer.
        QuadFactory rtbRenderer = new QuadFactory(guardedMapProvider, widget, mediatorBinding, castFactory2, 5);
        
        TrackerBinding trackerBinding = new TrackerBinding(bridgeProvider, configOptions, holder2, 1);
        QuadFactory thirdPartyRenderer = new QuadFactory(guardedMapProvider, widget, root.viewerProvider, trackerBinding, 12);
        
        // Must be assigned before firstPartyProvider, which takes it as an argument.
        loaderCacheProvider = Provider2.cached(new TripleProvider(config, runner, bootstrapProvider, 0));
        
        IntFactory intFactory4 = new IntFactory(root.signalConfig, 16);
        Provider2 handshake = root.handshakeProvider;
        // Read only by providerLookup, the FirstPartyRenderer entry.
        Provider2 firstPartyProvider = Provider2.cached(
            new AdapterFactory(
                bridgeProvider,
                cacheSource,
                loaderCacheProvider,
                configOptions,
                root.adSettings,
                requestProvider,
                intFactory4,
                handshake,
                root.inspectorProvider
            )
        );
        
        Provider2 core = root.coreProvider;
        ProviderLookup providerLookup = new ProviderLookup(
            bridgeProvider,
            configOptions,
            moduleHelper,
            core,
            holder2,
            firstPartyProvider,
            handshake,
            engineProvider,
            tracking,
            1
        );
        
        // Together with signalProvider1, the only use of the signalSource argument; the two differ
        // only by the integer 0 or 1.
        SignalProvider signalProvider = new SignalProvider(signalSource, 0);
        ScopeBinding scopeBinding = new ScopeBinding(holder2, 1);
        QuadFactory customRenderer = new QuadFactory(guardedMapProvider, widget, signalProvider, scopeBinding, 13);
        
        // The upcasts to Object and ValueSupplier only change the static argument types, so they
        // decide which CompositeFactory constructor overload is chosen.
        CompositeFactory compositeFactory = new CompositeFactory(bridgeProvider, (Object) core, (Object) holder2, root.browserProvider, (ValueSupplier) tracking, 10);
        
        SetupFactory setupFactory4 = new SetupFactory(module, 3);
        
        SignalProvider signalProvider1 = new SignalProvider(signalSource, 1);
        
        BoolFactory boolFactory2 = new BoolFactory(contextHolder, 14);
        
        EntryFactory recursiveRenderer = new EntryFactory(root.telemetryHolder, setupFactory4, signalProvider1, boolFactory2, engineProviderWrapper, mediatorProvider, 6);
        
        // Renderers looked up by name.
        LinkedHashMap rendererNameMap = CollectionSizing.newLinkedHashMap(6);
        // Iteration order of the six renderers follows these put calls.
        rendererNameMap.put("RtbRendererInterstitial", rtbRenderer);
        rendererNameMap.put("ThirdPartyRenderer", thirdPartyRenderer);
        rendererNameMap.put("FirstPartyRenderer", providerLookup);
        rendererNameMap.put("CustomRenderer", customRenderer);
        rendererNameMap.put("CustomTabsRenderer", compositeFactory);
        rendererNameMap.put("RecursiveRenderer", recursiveRenderer);
        ProviderMap renderMap = new ProviderMap(rendererNameMap);
        
        // Read by resolverFactory and componentBuilder2.
        Provider2 adListProviderWrapper = Provider2.cached(
            new ListProvider(renderMap, 7)
        );
        
        ResolverFactory resolverFactory = new ResolverFactory(
            runner,
            adListProviderWrapper,
            engineProviderWrapper,
            adapterProvider,
            1
        );
        
        // Twelve inputs, including both resolverFactory and the adapterProvider it also receives.
        // Passed to coordinatorProvider.
        ComponentBuilder componentBuilder2 = new ComponentBuilder(
            config,
            guardedMapProvider,
            engineProviderWrapper,
            engineRegistryProvider,
            adapterProvider,
            gateway,
            adListProviderWrapper,
            runner,
            mediatorProvider,
            bootstrapProvider,
            resolverFactory,
            engineProvider
        );
        
        StringFactory adCastFactory = new StringFactory(eventProviderWrapper, 19);
        
        Provider2 sessionIntProvider = Provider2.cached(new IntFactory(sessionProvider, 20));
        CollectionBuilder dispatcherCollectionBuilder = ProviderSet.builder(2, 0);
        dispatcherCollectionBuilder.addProvider(adCastFactory);
        dispatcherCollectionBuilder.addProvider(sessionIntProvider);
        // A two-provider set of eventProviderWrapper and sessionProvider wrappers, mapped and
        // cached as adDispatcherProvider.
        ProviderSet adDispatcherSet = dispatcherCollectionBuilder.build();
        
        Provider2 adDispatcherProvider = Provider2.cached(
            new MapProvider(adDispatcherSet, 14)
        );
        
        ObjectFactory configObjectsFactory = new ObjectFactory(config, 8);
        ClientConfig clientConfig = root.clientConfig;
        ObjectFactory clientConfigFactory = new ObjectFactory(clientConfig, 9);
        
        ScreenConfig screenConfig = root.screenConfig;
        
        // Each argument is cast to ValueSupplier, which is checked at run time and fixes the
        // overload. joinFactory3 and joinFactory4 share this one object.
        CompositeFactory compositeFactory2 = new CompositeFactory((ValueSupplier) config, (ValueSupplier) screenConfig, (ValueSupplier) clientConfigFactory, (ValueSupplier) root.accountProvider, (ValueSupplier) preferences, 7);
        
        JoinFactory joinFactory3 = new JoinFactory(configObjectsFactory, compositeFactory2, 23);
        
        MappedFactory mappedFactory = new MappedFactory(bridgeProvider, 9);
        
        JoinFactory joinFactory4 = new JoinFactory(mappedFactory, compositeFactory2, 21);
        
        EntryFactory networkEntry = new EntryFactory(config, moduleHelper, joinFactory4, runner, localeProvider, bootstrapProvider);
        
        // Sized for its single entry, the Network entry.
        LinkedHashMap networkMap = CollectionSizing.newLinkedHashMap(1);
        networkMap.put("Network", networkEntry);
        ProviderTable networkTable = new ProviderTable(networkMap);
        
        StringFactory eventStringFactory = new StringFactory(eventProviderWrapper, 18);
        Provider2 sessionSignalsProvider = Provider2.cached(new IntFactory(sessionProvider, 22));
        Provider2 networkEntryProvider = Provider2.cached(
            new EntryFactory(config, moduleHelper, configOptions, root.sessionRegistry, root.queueSource, preferences, 1)
        );
        Provider2 networkLoggerProvider = Provider2.cached(new LoggerFactory(networkEntryProvider, 6));
        Provider2 watcherIntProvider = Provider2.cached(new IntFactory(root.watcherProvider, 14));
        Provider2 renderIntProvider = Provider2.cached(new IntFactory(renderProvider, 23));
        IntFactory telemetryIntFactory = new IntFactory(telemetryProvider, 29);
        BoolFactory contextBoolFactory = new BoolFactory(contextHolder, 11);
        ObjectFactory loaderObjectFactory = new ObjectFactory(loaderProvider, 5);
        PairFactory resourcePair = new PairFactory(config, resources, 7);
        Provider2 resourceListProvider = Provider2.cached(new ListProvider(resourcePair, 17));
        Provider2 trackingPairProvider = Provider2.cached(new PairFactory(config, tracking, 6));
        Provider2 trackingMappedProvider = Provider2.cached(new MappedFactory(trackingPairProvider, 7));
        
        // Eight single providers and two collections (telemetryIntFactory and contextBoolFactory).
        CollectionBuilder networkSetBuilder = ProviderSet.builder(8, 2);
        networkSetBuilder.addProvider(eventStringFactory);
        networkSetBuilder.addProvider(sessionSignalsProvider);
        networkSetBuilder.addProvider(networkLoggerProvider);
        networkSetBuilder.addProvider(watcherIntProvider);
        networkSetBuilder.addProvider(renderIntProvider);
        networkSetBuilder.addCollection(telemetryIntFactory);
        networkSetBuilder.addCollection(contextBoolFactory);
        networkSetBuilder.addProvider(loaderObjectFactory);
        networkSetBuilder.addProvider(resourceListProvider);
        networkSetBuilder.addProvider(trackingMappedProvider);
        ProviderSet networkSet = networkSetBuilder.build();
        
        MapProvider networkMapProvider = new MapProvider(networkSet, 10);
        // Joins the one-entry network table with the mapped network set. It is the tenth argument
        // of coordinatorProvider.
        JoinFactory networkJoin = new JoinFactory(networkTable, networkMapProvider, 22);
        
        // ValueHolder.EMPTY fills the seventh argument slot. Every other argument is a node built
        // above.
        coordinatorProvider = Provider2.cached(
            new CoordinatorFactory(
                loaderFactory2,
                moduleHelper,
                guardedMapProvider,
                configProviderWrapper10,
                componentBuilder2,
                adDispatcherProvider,
                ValueHolder.EMPTY,
                joinFactory3,
                headerComponent,
                networkJoin,
                mediatorProvider
            )
        );
        
        flagFactory = new IntFactory(telemetryProvider, 27);
        defaultsFactory = new StubFactory(17);
        reporterFactory = new StringFactory(eventProviderWrapper, 16);
        configFactory = new IntFactory(telemetryProvider, 25);
        settingsFactory = new BoolFactory(contextHolder, 5);
        
        // Cached over a singleton instance and wrapped by logFactory on the next line.
        Provider2 loggerProvider = Provider2.cached(CoordinateFormatFactory.INSTANCE);
        logFactory = new LoggerFactory(loggerProvider, 21);
        featureFlagFactory = new FlagFactory(module);
        timerFactory = new StringFactory(eventProviderWrapper, 17);
        
        metricsFactory = Provider2.cached(new IntFactory(sessionProvider, 19));
        
        pingFactory = new ObjectFactory(telemetryProvider, 2);
        eventFactory = new BoolFactory(contextHolder, 4);
        auxFactory = new BoolFactory(contextHolder, 10);
        
        storageFactory = new StringFactory(eventProviderWrapper, 15);
        
        trackerProvider = Provider2.cached(new IntFactory(sessionProvider, 18));
        
        throttleFactory = new ObjectFactory(telemetryProvider, 1);
        localeFactory = new BoolFactory(contextHolder, 1);
        emptyFactory = new StubFactory(20);
        nullFactory = new StubFactory(22);
        clockFactory = new BoolFactory(contextHolder, 13);
        
        tokenProvider = Provider2.cached(new IntFactory(eventProviderWrapper, 12));
        bundleProvider = Provider2.cached(new IntFactory(configProviderWrapper, 13));
        queueProvider = Provider2.cached(new IntFactory(sessionProvider, 21));
        
        holderProvider = Provider2.cached(new IntFactory(renderProvider, 24));
        // The only use of the requestSource argument, in the two-argument IntFactory form.
        viewFactory = new IntFactory(requestSource, telemetryProvider);
        bridgeFactory = new BoolFactory(contextHolder, 6);
        // The only StubFactory built from a holder rather than an integer.
        routerFactory = new StubFactory(contextHolder);
        
        retryProvider = Provider2.cached(new ObjectFactory(headerCompositeWrapper, 10));
        
        ObjectFactory sinkObjectFactory = new ObjectFactory(telemetryProvider, 0);
        BoolFactory boolFactory3 = new BoolFactory(contextHolder, 12);
        // Two collections and no single providers, mapped and cached as sinkProvider.
        CollectionBuilder sinkCollectionBuilder = ProviderSet.builder(0, 2);
        sinkCollectionBuilder.addCollection(sinkObjectFactory);
        sinkCollectionBuilder.addCollection(boolFactory3);
        ProviderSet sinkSet = sinkCollectionBuilder.build();
        sinkProvider = Provider2.cached(new MapProvider(sinkSet, 13));
        
        previewFactory = new BoolFactory(contextHolder, 0);
        listenerFactory = new StubFactory(23);
        pendingFactory = new BoolFactory(contextHolder, 3);
        
        BoolFactory boolFactory4 = new BoolFactory(contextHolder, 8);
        // One collection holding boolFactory4.
        CollectionBuilder pendingCollectionBuilder = ProviderSet.builder(0, 1);
        pendingCollectionBuilder.addCollection(boolFactory4);
        ProviderSet pendingSet = pendingCollectionBuilder.build();
        pendingProvider = Provider2.cached(new MapProvider(pendingSet, 7));
        
        cookieFactory = new StubFactory(21);
        cookieDefaultFactory = new StubFactory(19);
    }
    
    /**
     * Creates a new AdSession on every call without keeping it. self is the same object as this.
     */
    public final AdSession newSession(AdRequest request, CollectionBuilder collection) {
        return new AdSession(rootComponent, self, request, collection);
    }
}
