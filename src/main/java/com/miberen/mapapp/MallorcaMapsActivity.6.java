/*
 * Builds and tears down the app's main map screen. onCreate reads the activity preferences and the
 * launch intent, inflates one of two layouts, and wires the map view, zoom controls,
 * overlay-opacity seekbar, toolbar and navigation drawer. It registers preference and network
 * listeners, then passes the saved map position, zoom and chosen layer id to a LoaderCoroutine
 * started on the main dispatcher scope. When billing is enabled, it also runs a license check for
 * an ad-configured layer and applies that layer only if the check passes. onDestroy removes the
 * registrations made here, releases the map view and, only when the activity is finishing, deletes
 * the cache directory on the IO dispatcher.
 */
package com.miberen.mapapp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.miberen.mallorca.R;
import com.miberen.mapapp.ui.AProgressbar;
import com.miberen.mapapp.ui.FadeButton;
import com.miberen.mapapp.ui.NorthUpButton;
import com.miberen.mapapp.ui.SMZoomControls;
import com.miberen.mapapp.view.WideSeekbar;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Queue;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import unnamed.AppDebugTools;
import unnamed.AppGlobals;
import unnamed.AppServices;
import unnamed.AppSpecificsProvider;
import unnamed.BackgroundDispatchers;
import unnamed.ConnectivityCallback;
import unnamed.CoroutineDispatchers;
import unnamed.CoroutineLaunchers;
import unnamed.DefaultDispatcher;
import unnamed.DeleteDirLoader;
import unnamed.DrawerArrowIcon;
import unnamed.DrawerHost;
import unnamed.DrawerListenerAdapter;
import unnamed.DrawerToggle;
import unnamed.ExecutionTask;
import unnamed.FragmentResultListener;
import unnamed.FreemiumProvider;
import unnamed.InfoViewCache;
import unnamed.KotlinUtilsKt;
import unnamed.LayerCallback;
import unnamed.LayerManager;
import unnamed.LayerManagerImpl;
import unnamed.LayerViewModel;
import unnamed.LazyValue;
import unnamed.LinearValueMapper;
import unnamed.LiveEvent;
import unnamed.LoaderCoroutine;
import unnamed.MainDispatcherHolder;
import unnamed.MapActionCallback;
import unnamed.MapClickListener;
import unnamed.MapContext;
import unnamed.MapController;
import unnamed.MapHost;
import unnamed.MapLayer;
import unnamed.MapLifecycleListener;
import unnamed.MapUpdateListener;
import unnamed.MenuActionHandler;
import unnamed.MessageBar;
import unnamed.ObserverWrapper;
import unnamed.OpacityListener;
import unnamed.OverlayEvents;
import unnamed.TextEntryResultListener;
import unnamed.ProgressCounter;
import unnamed.ResultData;
import unnamed.ServiceProvider;
import unnamed.SupportActionBar;
import unnamed.SwitchingFunction;
import unnamed.ToggleDelegate;
import unnamed.TrackDeleter;
import unnamed.TrackListener;
import unnamed.TrackingModeListener;
import unnamed.UnitFormatter2;
import unnamed.ValueMapper;
import unnamed.ViewCompatHelper;
import unnamed.ViewDebugger;
import unnamed.ViewHolder;
import unnamed.ViewStateRegistry;
import unnamed.WaypointStore;
import unnamed.WindowInsetsListener;
import unnamed.ZoomClickListener;
import unnamed.ZoomSize;

/**
 * Main activity of the Mallorca map app.
 */
public final class MallorcaMapsActivity extends TrackDeleter implements TileMapViewCallback,
        MapUpdateListener, SharedPreferences.OnSharedPreferenceChangeListener,
        FragmentResultListener, TextEntryResultListener, MapHost, DrawerHost, MapLifecycleListener,
        TrackListener, TrackingModeListener {

    /**
     * Created in onCreate from the map view and the lazily built layer view model; onDestroy
     * removes its waypoint, overlay and preference listeners.
     */
    public MapContext overlayManager;
    /**
     * Comes from FreemiumMapAppSpecifics5.getSettings and is cast to LayerManagerImpl, so that
     * this activity can be its host while alive; onDestroy sets the host back to null.
     */
    public LayerManager layerManager;

    public MapController actionModeHelper;

    public Toolbar toolbar;

    public NavigationDrawerFragment navigationDrawerFragment;
    public MapLegendFragment mapLegendFragment;

    public RelativeLayout mainLayout;
    public RelativeLayout mapContainer;

    /**
     * Holds the exact instance passed to registerDefaultNetworkCallback, because onDestroy must
     * unregister that same object; onDestroy skips the unregister while this is still null.
     */
    public ConnectivityCallback networkCallback;

    /**
     * The map view from the layout.
     */
    public ScreenTileMapView2 mapView;

    /**
     * Container of the zoom controls.
     */
    public View overlayView;

    public View progressContainer;
    public AProgressbar progressBar;
    public TextView coordinatesText;
    public SMZoomControls zoomControls;
    public TextView titleText;
    public TextView statusText;
    public FadeButton locationSyncButton;
    public LinearLayout attributionContainer;

    public View auxView;

    public ViewSwitcher viewSwitcher;
    public ImageButton imageButton;
    public ImageButton overlayOpacityClose;
    public WideSeekbar overlayOpacitySeekbar;

    public float baseScale;

    public boolean zoomWithVolumeButtons;

    public NorthUpButton northUpButton;

    /**
     * If set when onDestroy runs, this layer is detached from the activity just before
     * super.onDestroy.
     */
    public MapLayer activeLayer;

    /**
     * If set to 'true' the map should auto-rotate to the current travelling direction.
     */
    public boolean autoCenter = true;

    public long lastUpdateTime;

    public boolean fullscreen;

    public ViewHolder viewHolder;

    /**
     * Cleared in onCreate before the loader coroutine is launched.
     */
    public boolean mapReady;
    /**
     * onDestroy sets this as its very first step.
     */
    public boolean destroyed;

    public final InfoViewCache lazyInfoView;

    public float extraBottomOffset;

    public boolean compactLayout;

    public final LazyValue layerViewModel;
    public final LazyValue bboxTracker;
    /**
     * When true, onDestroy removes the legend fragment from the waypoint store, overlay events and
     * route holder, then clears the flag so that removal runs at most once.
     */
    public boolean isSplitLayout;
    /**
     * Read from the recovery_mode intent extra, default false; when true, onCreate ends by showing
     * an indefinite recovery message bar.
     */
    public boolean isResumed;
    public boolean datafieldsPending;
    /**
     * Holds the boolean returned by handleLaunchIntent for the launch intent.
     */
    public boolean isDrawerOpen;
    public OnMapDatafieldContainer datafieldContainer;

    public DrawerLayout drawerLayout;

    public Runnable pendingAction;

    public int counter;

    /**
     * Views are looked up only after setContentView. The map position, zoom and layer id read here
     * are not applied directly; they travel to LoaderCoroutine, which is launched near the end,
     * after the views and listeners are in place.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        boolean debugMode = ViewDebugger.enabled;
        if (debugMode)
            AppDebugTools.attach(this);

        super.onCreate(savedInstanceState);
        SharedPreferences myPreferences = this.getPreferences();
        // The app scale comes from "app_sc" (default 0) and is stored in the shared app state
        // before any layout is inflated.
        getAppState().appScale = getPreferences().getInt("app_sc", 0);
        compactLayout = myPreferences.getBoolean("map_tb_bottom", false);
        // if requested, use the layout with the toolbar at the bottom
        this.setContentView(compactLayout ? R.layout.map_activity_toolbar_bottom
                : R.layout.map_activity_toolbar);
        mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
        mapContainer = (RelativeLayout) findViewById(R.id.inner_container);
        if (debugMode) {
            WeakHashMap viewStates = ViewStateRegistry.views;
            // Only in debug mode does the map container get a window-insets listener, created with
            // the index 25.
            ViewCompatHelper.setOnApplyInsets(mapContainer, new WindowInsetsListener(this, 25));
        }
        mapReady = false;
        File storageDir = AppGlobals.getStorageDir(this);

        Intent launchIntent = this.getIntent();
        if (launchIntent != null) {
            // check for one time run constants from intent
            if (launchIntent.hasExtra("frst.strt")) {
                // The extra is removed only when it is true, so a stored false stays in the
                // intent. For example, with frst.strt=true, firstStart becomes true and
                // hasExtra("frst.strt") is false on any later read of this intent.
                this.getAppState().firstStart = launchIntent.getBooleanExtra("frst.strt", false);
                if (this.getAppState().firstStart) {
                    launchIntent.removeExtra("frst.strt");
                }
            }
            isResumed = launchIntent.getBooleanExtra("recovery_mode", false);
        }

        // The same ResultData instance goes to showResultDialog and then to LoaderCoroutine, so
        // both work on one shared object.
        ResultData scratchArray = new ResultData();
        long zoomLevelScale;
        Intent intent = this.getIntent();
        // determine the layer first which needs to be loaded
        if (intent != null && intent.hasExtra("layerId")) {
            // An intent layerId wins and is removed, so it is used only once. Without it, the
            // saved map.layer.id is clamped to at least 0: a missing preference gives -1, which
            // becomes 0, while a stored 7 stays 7.
            zoomLevelScale = intent.getLongExtra("layerId", 0L);
            intent.removeExtra("layerId");
        } else
            zoomLevelScale = Math.max(0, myPreferences.getLong("map.layer.id", -1));
        // get the specifics class of the used application flavor
        AppSpecificsProvider.getSpecifics(this);
        this.layerManager = FreemiumMapAppSpecifics5.getSettings(this);
        // The stored latitude, longitude and zoom are ints, with defaults 0, 0 and 1; they are
        // handed to the loader coroutine rather than set on the map view here.
        int mapLatitude = myPreferences.getInt("map.lat", 0);
        int mapLongitude = myPreferences.getInt("map.lon", 0);
        int mapZoom = myPreferences.getInt("map.zoom", 1);
        this.mapView = (ScreenTileMapView2) findViewById(R.id.mapview);
        mapView.setShowTileLoadingProgress(myPreferences.getBoolean("cb_show_tile_loading_progress", getResources().getBoolean(R.bool.default_value_cb_tile_loading_progress)));
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The offline flag reflects connectivity only at creation time: no active network (null)
        // or a disconnected one marks the map offline. Later changes arrive through the
        // ConnectivityCallback registered further down.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isOperational = networkInfo != null && networkInfo.isConnected();
        mapView.setOffline(!isOperational);
        // layerViewModel.getValue() forces the lazy value here, so the view model exists before
        // MapContext uses it.
        this.overlayManager = new MapContext(this, mapView, (LayerViewModel) layerViewModel.getValue());
        this.actionModeHelper = new MapController(this);
        this.zoomControls = (SMZoomControls) findViewById(R.id.zoom_controls);
        String zoomUI = myPreferences.getString("pref_list_map_zoombuttons_type", "normal");

        // "large" enlarges the zoom buttons and "none" hides them; any other value, including the
        // default "normal", leaves them as inflated.
        if (KotlinUtilsKt.stringEquals(zoomUI, "large")) {
            this.getZoomControls().setSize(ZoomSize.Large);
        } else if (KotlinUtilsKt.stringEquals(zoomUI, "none")) {
            this.getZoomControls().setVisibility(View.GONE);
        }
        overlayView = findViewById(R.id.zoom_container);
        this.getZoomControls().setOnZoomClickListener(new ZoomClickListener(this, 28));
        titleText = findViewById(R.id.tv_zoomscale);

        // Each clickable view in onCreate gets a MapClickListener with a different integer, 0
        // through 7, in the order the views are wired.
        titleText.setOnClickListener(new MapClickListener(this, 0));
        statusText = findViewById(R.id.tv_overzoom);

        statusText.setOnClickListener(new MapClickListener(this, 1));
        locationSyncButton = findViewById(R.id.btn_location_sync);

        locationSyncButton.setOnClickListener(new MapClickListener(this, 2));
        attributionContainer = findViewById(R.id.attribution_container);

        attributionContainer.setOnClickListener(new MapClickListener(this, 3));
        viewSwitcher = findViewById(R.id.viewswitcher_overlay_opacity);

        imageButton = findViewById(R.id.bt_overlay_opacity_toggle);

        overlayOpacityClose = findViewById(R.id.bt_overlay_opacity_close);

        overlayOpacitySeekbar = findViewById(R.id.sb_overlay_opacity);

        imageButton.setOnClickListener(new MapClickListener(this, 4));
        overlayOpacityClose.setOnClickListener(new MapClickListener(this, 5));

        // The seekbar maps its positions through a LinearValueMapper, whose listener is an
        // OpacityListener bound to this activity.
        ValueMapper opacityMapper = new LinearValueMapper();
        overlayOpacitySeekbar.setValueMapper(opacityMapper);
        opacityMapper.listener = new OpacityListener(this, 1);

        // configure the map view
        ScreenTileMapView2 mapView = this.getMapView();
        mapView.setKeepScreenOn(myPreferences.getBoolean("cb_keep_display_active", false));
        mapView.setTapZoomEnabled(myPreferences.getBoolean("cb_tap_zoom", true));
        mapView.setShowZoomAnimation(myPreferences.getBoolean("cb_zoom_animation", false));
        /* Configure initial state of individual map features */
        mapView.setFeatureEnabled(16, myPreferences.getBoolean("cb_overzoom", true));
        // Each map feature flag is switched from its own boolean preference, and all three default
        // to enabled.
        mapView.setFeatureEnabled(32, myPreferences.getBoolean("cb_dovl_on_zoom", true));
        mapView.setFeatureEnabled(8, myPreferences.getBoolean("cb_map_pinch_rotate", true));

        // autoCenter is true only when the orientation preference equals "track_up", which is also
        // the default; any other stored string turns it off.
        this.autoCenter = KotlinUtilsKt.stringEquals(myPreferences.getString("pref_list_map_orientation", "track_up"), "track_up");

        zoomWithVolumeButtons = myPreferences.getBoolean("cb_zoom_with_volume_buttons", false);
        String defaultUnits = this.getString(R.string.default_value_cb_units_list);
        String units = myPreferences.getString("cb_units_list", defaultUnits);
        if (units == null) {
            units = defaultUnits;
        }

        // A non-numeric units string is silently ignored, leaving the previous global unit
        // settings. A number outside 1 to 3, such as "4", throws an IllegalArgumentException that
        // is not caught here and propagates out of onCreate. A valid value such as 2 sets both the
        // distance unit and the unit system.
        try {
            DecimalFormat decimalFormat = UnitFormatter2.wholeFormat;
            int value = Integer.parseInt(units);
            if (!(value == 1 || value == 2 || value == 3)) {
                throw new IllegalArgumentException("Given type is not supported!");
            }
            UnitFormatter2.defaultUnits.distanceUnit = value;
            UnitFormatter2.unitSystem = value;
        } catch (NumberFormatException nfe) {
        }

        // Same pattern for compass units: only 10 or 11 are accepted, any other number throws out
        // of onCreate, and a non-numeric string is ignored.
        try {
            String defaultCompassUnits = this.getString(R.string.default_value_cb_units_compass_list);
            units = myPreferences.getString("cb_units_compass_list", defaultCompassUnits);
            if (units == null) {
                units = defaultCompassUnits;
            }
            DecimalFormat decimalFormat = UnitFormatter2.wholeFormat;
            int value = Integer.parseInt(units);
            if (value == 10 || value == 11) {
                UnitFormatter2.angleUnit = value;
            } else {
                throw new IllegalArgumentException("Given compass unit is not supported!");
            }
        } catch (NumberFormatException nfe) {
        }

        // Registered only after all preferences above are read; onDestroy unregisters it.
        myPreferences.registerOnSharedPreferenceChangeListener(this);
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Any exception from starting TrackingService is swallowed, so the activity continues even
        // if the service did not start.
        try {
            startService(new Intent(this, TrackingService.class));
        } catch (Exception e) {
        }

        // The callback is stored in networkCallback right after registration, so onDestroy can
        // unregister it.
        ConnectivityCallback callback = new ConnectivityCallback(this, 1);
        connectivityManager.registerDefaultNetworkCallback(callback);
        this.networkCallback = callback;
        ((LayerManagerImpl) layerManager).host = this;
        // The toolbar becomes the support action bar, and its title is then set to an empty
        // string.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // clears the default app bar title
        SupportActionBar menuHelper = this.getSupportActionBar();
        if (menuHelper != null) {
            menuHelper.setTitle("");
        }
        northUpButton = findViewById(R.id.northup);
        // The north-up button copies the zoom controls' size, so it matches them when "large" was
        // chosen above.
        northUpButton.setSize(this.getZoomControls().getSize());
        northUpButton.setOnClickListener(new MapClickListener(this, 6));

        FragmentManager frgMan = this.getSupportFragmentManager();
        this.navigationDrawerFragment = (NavigationDrawerFragment) frgMan.findFragmentById(R.id.nav_drawer);
        this.mapLegendFragment = (MapLegendFragment) frgMan.findFragmentById(R.id.map_legend);
        // Set up the drawer.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer toggle is brought in line with the current drawer state: position 1 when the
        // START-gravity drawer is open, 0 when closed. The indicator resource follows the same
        // open/closed choice.
        this.getDrawerLayout().setScrimColor(this.getColor(R.color.drawer_scrim));
        DrawerToggle mDrawerToggle = new DrawerToggle(this, getDrawerLayout(), getToolbar());
        DrawerListenerAdapter mDrawerLayoutListener = new DrawerListenerAdapter(mDrawerToggle, this);
        getDrawerLayout().setDrawerListener(mDrawerLayoutListener);
        DrawerLayout drawerLayout = mDrawerToggle.drawerLayout;
        if (drawerLayout.l(8388611))  // START
            mDrawerToggle.setPosition(1.f);
        else
            mDrawerToggle.setPosition(0.f);

        DrawerArrowIcon drawerArrowIcon = mDrawerToggle.arrowIcon;
        boolean drawerOpen = drawerLayout.l(8388611);
        int drawerResId = drawerOpen ? mDrawerToggle.openStateResId : mDrawerToggle.closedStateResId;
        ToggleDelegate delegate = mDrawerToggle.delegate;
        // The missing-navigation-icon warning is logged at most once per toggle, because
        // warnedNavigationHidden is set after the first log.
        if (!mDrawerToggle.warnedNavigationHidden && !delegate.isNavigationVisible()) {
            Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            mDrawerToggle.warnedNavigationHidden = true;
        }
        delegate.setUpIndicator(drawerArrowIcon, drawerResId);
        auxView = findViewById(R.id.bt_info);
        if (debugMode) {
            boolean isLandscape = getResources().getBoolean(R.bool.landscape);
            int padding = getResources().getDimensionPixelSize(R.dimen.dip16);
            // In debug mode, the info button's parent gets horizontal padding of the dip16
            // dimension: on the right in landscape or with the bottom toolbar, otherwise on the
            // left. For example, in portrait with the toolbar at the top, the padding goes on the
            // left.
            int leftPadding = (isLandscape || compactLayout) ? 0 : padding;
            int rightPadding = (isLandscape || compactLayout) ? padding : 0;
            View auxView = this.auxView;
            ViewParent parent = auxView.getParent();
            ((ViewGroup) parent).setPadding(leftPadding, 0, rightPadding, 0);
        }
        auxView.setOnClickListener(new MapClickListener(this, 7));
        progressContainer = findViewById(R.id.containter_pgr);

        progressBar = findViewById(R.id.pgr_bar);

        coordinatesText = findViewById(R.id.tv_pgr);

        SharedPreferences dialogPrefs = getSharedPreferences("dlg_cb", Context.MODE_PRIVATE);
        // Taken from the overzoom_hint flag in the separate dlg_cb preference file, default true.
        fullscreen = dialogPrefs.getBoolean("overzoom_hint", true);
        // This drawer check and adjustment with value 5 runs only when the activity is recreated
        // from saved state.
        if (savedInstanceState != null) {
            if (getDrawerLayout().l(5)) {
                getDrawerLayout().b(5);
            }
        }

        this.showResultDialog(scratchArray);
        isDrawerOpen = handleLaunchIntent(getIntent());

        DefaultDispatcher defaultDispatcher = CoroutineDispatchers.defaultDispatcher;
        // The loader receives the saved zoom, storage directory, latitude, longitude, preferences,
        // shared ResultData and chosen layer id, and runs in the scope for the main dispatcher.
        CoroutineLaunchers.launch(AppGlobals.scopeFor(MainDispatcherHolder.dispatcher), null, null,
                new LoaderCoroutine(this, mapZoom, storageDir, mapLatitude, mapLongitude, myPreferences, scratchArray, zoomLevelScale, null), 3);

        getRootView();
        // The freemium path runs only with billing enabled and an ad-configured layer; if
        // getAdConfig returns null, nothing in this block happens.
        if (getAppState().isBillingEnabled()) {
            FreemiumMapAppSpecifics5 freemiumSpecifics = AppSpecificsProvider.getSpecifics(this);
            MapLayer mapLayer = freemiumSpecifics.getAdConfig(this);

            // configure and init the freemium check part

            if (mapLayer != null) {
                MapActionCallback mapActionCallback = new MapActionCallback(freemiumSpecifics, this, mapLayer);
                Context applicationContext = getApplicationContext();
                ProgressCounter progressCounter = new ProgressCounter(10);
                FreemiumProvider freemiumProvider = (FreemiumProvider) ((ServiceProvider) AppServices.of(applicationContext).serviceFactory).createSharedCache();

                MenuActionHandler mapActionHandler = new MenuActionHandler(this, mapLayer, mapActionCallback, freemiumProvider);
                LayerCallback layerCallback = new LayerCallback(mapLayer, this, mapActionCallback);

                synchronized (freemiumProvider.lock) {
                    // ready is written while holding the provider's lock, so code that reads it
                    // under the same lock sees the update.
                    freemiumProvider.ready = true;
                }
                freemiumProvider.progressListener = progressCounter;
                ((Queue) freemiumProvider.requestLog.timestamps.get()).add(System.currentTimeMillis());
                AppServices services = freemiumProvider.services;
                // The task is submitted to the services executor and runs asynchronously, while
                // the license check below runs on this thread.
                ExecutionTask emailTask = new ExecutionTask(services, this, progressCounter, mapActionHandler, layerCallback, 6, false);
                ((Executor) services.executor).execute(emailTask);

                // The layer is applied only if checkLicense reports it as licensed; otherwise it
                // is left unapplied.
                mapLayer.licensed = freemiumProvider.checkLicense();

                if (mapLayer.licensed) {
                    this.applyLayer(mapLayer);
                }
            }

        }

        // Until startup is done, a SwitchingFunction (index 17) observes the startup event, and
        // the observation is tied to this activity's lifecycle.
        if (!getAppState().startupDone) {
            LiveEvent startupEvent = this.getAppState().startupEvent;
            SwitchingFunction callback2 = new SwitchingFunction(this, 17);
            startupEvent.observe(this, new ObserverWrapper(callback2, 1));
        }
        if (isResumed) {
            View rootView = this.getRootView();
            int[] styleAttrs = MessageBar.styleAttrs;
            MessageBar.make(rootView, rootView.getResources().getText(R.string.recovery_start), -2).show();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the filled menu visible.
        this.populateMenu(menu);
        return true;
    }

    /**
     * The order of steps matters: destroyed is set first and the layer manager host is cleared,
     * then listeners are removed, the map view is released and the network and preference
     * callbacks are unregistered, all before super.onDestroy.
     */
    @Override
    public final void onDestroy() {
        destroyed = true;
        ((LayerManagerImpl) layerManager).host = null;

        MapContext mapManager = this.overlayManager;
        if (mapManager != null) {
            // Each listener is removed only if its flag says it was registered, and the flag is
            // then cleared. The global store may be null, in which case only the flag is reset.
            if (mapManager.waypointListenerRegistered) {
                WaypointStore waypointStore = (WaypointStore) WaypointStore.holder.instance;
                if (waypointStore != null) {
                    waypointStore.removeListener(mapManager);
                }
                mapManager.waypointListenerRegistered = false;
            }
            if (mapManager.overlayListenerRegistered) {
                OverlayEvents overlayEvents = (OverlayEvents) OverlayEvents.holder.instance;
                if (overlayEvents != null) {
                    overlayEvents.removeListener(mapManager);
                }
                mapManager.overlayListenerRegistered = false;
            }
            // Unlike the two listeners above, the MapContext preference listener is unregistered
            // without a flag check.
            mapManager.preferences.unregisterOnSharedPreferenceChangeListener(mapManager);
        }
        // Legend cleanup needs both the split layout and a non-null legend fragment; otherwise
        // isSplitLayout stays as it was.
        if (isSplitLayout) {
            MapLegendFragment legendFragment = this.mapLegendFragment;
            if (legendFragment != null) {
                getWaypointStore().removeListener(legendFragment);
                getOverlayEvents().removeListener(legendFragment);
                getRouteHolder().removeObserver(legendFragment);
                this.isSplitLayout = false;
            }
        }

        this.getMapView().release();
        ConnectivityCallback cb = networkCallback;
        if (cb != null) {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE, so this gets the same
            // manager used for registration in onCreate.
            Object systemService = getSystemService("connectivity");
            ((ConnectivityManager) systemService).unregisterNetworkCallback(cb);
        }
        getPreferences().unregisterOnSharedPreferenceChangeListener(this);

        // The cache cleanup runs only when the activity is really finishing, not when it is
        // destroyed for recreation, and only when keepCacheDir is false. The deletion is launched
        // on the IO dispatcher scope, so onDestroy does not wait for it.
        if (this.isFinishing()) {
            FreemiumMapAppSpecifics5 specifics = AppSpecificsProvider.getSpecifics(this);
            Application application = getApplication();
            specifics.getLicenseCheck(application);
            if (!AppGlobals.keepCacheDir) {
                File cacheDir = getCacheDir();
                DefaultDispatcher defaultDispatcher = CoroutineDispatchers.defaultDispatcher;
                CoroutineLaunchers.launch(AppGlobals.scopeFor(BackgroundDispatchers.io), null, null,
                        new DeleteDirLoader(cacheDir, null, 0), 3);
            }
        }

        MapLayer layerState = this.activeLayer;
        if (layerState != null) {
            layerState.detach(this);
        }
        // super.onDestroy comes last, after all of this activity's own cleanup.
        super.onDestroy();
    }
}
