package com.miberen.mapapp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import com.miberen.mallorca.R;
import com.miberen.mapapp.lrt.JPCCurrentlyRunningTasksActivity;
import com.miberen.mapapp.ui.AProgressbar;
import com.miberen.mapapp.ui.FadeButton;
import com.miberen.mapapp.ui.NorthUpButton;
import com.miberen.mapapp.ui.SMZoomControls;
import com.miberen.mapapp.view.WideSeekbar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import unnamed.ActivityCallback;
import unnamed.ActivityResultListener;
import unnamed.ActivityRunnable;
import unnamed.ActivityViewModelLambda;
import unnamed.AngleSmoother;
import unnamed.AnnotationLayer;
import unnamed.AppGlobals;
import unnamed.AppInitializer;
import unnamed.AppSpecificsProvider;
import unnamed.BoundedOverlay;
import unnamed.BoundedQueue;
import unnamed.ClassReflection;
import unnamed.ClassReflectionFactory;
import unnamed.ColorUtils;
import unnamed.ConnectivityCallback;
import unnamed.CoordinateFormatFactory;
import unnamed.CoroutineDispatchers;
import unnamed.CoroutineLaunchers;
import unnamed.CoroutineTask;
import unnamed.DistanceToOverlay;
import unnamed.DistanceUnit;
import unnamed.FadeOutListener;
import unnamed.FileNameBuilder;
import unnamed.FragmentDescriptor;
import unnamed.FragmentsAttachedListener;
import unnamed.GeoPoint;
import unnamed.HeadingOverlay;
import unnamed.Job;
import unnamed.KotlinUtilsKt;
import unnamed.LayerInfo;
import unnamed.LayerListViewModel;
import unnamed.LayerManager;
import unnamed.LocationTrackOverlay;
import unnamed.LocationUpdateListener;
import unnamed.LruCache;
import unnamed.MapArchive;
import unnamed.MapContext;
import unnamed.MapController;
import unnamed.MapLayer;
import unnamed.MapLayerState;
import unnamed.MapStateViewModel;
import unnamed.MapViewProvider;
import unnamed.MarkerOverlay;
import unnamed.NavigationSupportFragment;
import unnamed.Orientation;
import unnamed.OrientationSource;
import unnamed.OverlayManagerProvider;
import unnamed.OverlayStateFragment;
import unnamed.OverlayStateListener;
import unnamed.PendingOperation;
import unnamed.PermissionResultListener;
import unnamed.PositionOverlay;
import unnamed.PositionSpan;
import unnamed.ShareRequestListener;
import unnamed.TapHandler;
import unnamed.TrackDeleter;
import unnamed.TrackingServiceConnection;
import unnamed.UnitFormatter;
import unnamed.UnitFormatter2;
import unnamed.ViewDebugger;
import unnamed.ViewHolder;
import unnamed.ViewModelLazy;
import unnamed.Waypoint;
import unnamed.WaypointFollowOverlay;
import unnamed.WaypointStore;

/**
 * The main map activity.
 */
public final class MallorcaMapsActivity extends TrackDeleter implements TileMapViewCallback, LocationUpdateListener,
        SharedPreferences.OnSharedPreferenceChangeListener, ActivityResultListener, PermissionResultListener,
        OverlayStateListener, FragmentsAttachedListener, ShareRequestListener, OverlayManagerProvider, MapViewProvider {
    public static LayerInfo defaultLayerInfo;
    public FadeButton locationSyncButton;
    public boolean interactive;
    public boolean zoomWithVolumeButtons;
    public Runnable pendingRunnable;
    public boolean compactLayout;
    public boolean started;
    public boolean fullscreenMode;
    public boolean datafieldsPending;
    public ViewHolder viewHolder;
    public ConnectivityCallback networkCallback;
    public long prevLayerId;
    public boolean layerChanged;
    public int currentMapMode;
    public float baseScale;
    public LinearLayout attributionContainer;
    public float pausedScale;
    public ViewSwitcher viewSwitcher;
    public PendingOperation pendingOperation;
    public long lastActionTime;
    public boolean backPressedOnce;
    public boolean restoring;
    public ImageButton menuButton;
    public ImageButton layersButton;
    public WideSeekbar seekbar;
    public TextView titleText;
    public RelativeLayout mapContainer;
    public RelativeLayout mainLayout;
    public TextView coordinatesText;
    public ScreenTileMapView2 mapView;
    public Toolbar toolbar;
    public SMZoomControls zoomControls;
    public DrawerLayout drawerLayout;
    public View auxView;
    public View infoView;
    public AProgressbar progressBar;
    public TextView statusText;
    public NorthUpButton northUpButton;
    public View progressContainer;
    public long lastUpdateTime;
    public NavigationDrawerFragment navigationDrawerFragment;
    public MapLegendFragment mapLegendFragment;
    public boolean isDrawerOpen;
    public MapLayerState activeLayer;
    public OnMapDatafieldContainer datafieldContainer;
    public LayerManager layerManager;
    public MapContext overlayManager;
    public boolean serviceBound;
    public MapController mapController;
    public boolean mapReady;
    public boolean initialZoomDone;
    public boolean isResumed;
    public boolean accuracyZoomDone;
    public Location lastLocation;
    public long layerId = -1L;
    public final BoundedQueue actionQueue = new BoundedQueue(6);
    public final ArrayList listeners = new ArrayList<>();
    public boolean followLocation = true;
    public boolean autoCenter = true;
    public final boolean hasLocationPermission;
    public final AngleSmoother mapStateHolder;
    public final ViewModelLazy bboxTracker;
    public final ViewModelLazy layerViewModel;
    public final ActivityRunnable connectivityMonitor;
    public final ActivityCallback lifecycleHandler;
    public final LruCache lazyInfoView;
    public final LruCache lazyProgressView;
    public final LruCache lazyExtraView;

    public MallorcaMapsActivity() {
        hasLocationPermission = true;
        // Bearings passed to onLocationUpdate go through this smoother before the map is rotated.
        mapStateHolder = new AngleSmoother(5);
        ActivityViewModelLambda factoryProducer = new ActivityViewModelLambda(this, 0);
        ClassReflectionFactory reflection = ClassReflection.factory;
        bboxTracker = new ViewModelLazy(reflection.getKotlinClass(MapStateViewModel.class),
                new ActivityViewModelLambda(this, 1), factoryProducer, new ActivityViewModelLambda(this, 2));
        ActivityViewModelLambda layerFactoryProducer = new ActivityViewModelLambda(this, 3);
        layerViewModel = new ViewModelLazy(reflection.getKotlinClass(LayerListViewModel.class),
                new ActivityViewModelLambda(this, 4), layerFactoryProducer, new ActivityViewModelLambda(this, 5));
        connectivityMonitor = new ActivityRunnable(this, 5);
        lifecycleHandler = new ActivityCallback(this, 1);
        new RectF();
        new Rect();
        TapHandler infoViewInitializer = new TapHandler(this, 1);
        lazyInfoView = new LruCache(infoViewInitializer);
        TapHandler progressViewInitializer = new TapHandler(this, 2);
        lazyProgressView = new LruCache(progressViewInitializer);
        TapHandler extraViewInitializer = new TapHandler(this, 3);
        lazyExtraView = new LruCache(extraViewInitializer);
        new HashMap<>();
    }

    /**
     * Annotation layers are keyed by "pkey_anno_" plus their own key. Every other layer uses its
     * numeric id as text, e.g. id 42 gives "42".
     */
    public static String overlayPrefKey(MapLayer layer) {
        if (layer instanceof AnnotationLayer) {
            return ColorUtils.concat("pkey_anno_", ((AnnotationLayer) layer).getKey());
        }
        return String.valueOf(layer.id);
    }

    /**
     * The waypoint is stored first. It goes into the marker overlay in slot 2 only when the
     * overlay manager and that overlay exist. The redraw and toast always happen, and getMapView()
     * throws if the map view is not set yet.
     */
    public static final void saveWaypoint(WaypointStore store, MallorcaMapsActivity activity, Waypoint waypoint) {
        store.insertWaypoint(waypoint, false);
        MapContext overlays = activity.overlayManager;
        MarkerOverlay overlay = (MarkerOverlay) (overlays != null ? overlays.getOverlay(2) : null);
        if (overlay != null) {
            overlay.addItem(waypoint);
        }
        activity.getMapView().postInvalidate();
        Toast.makeText(activity, activity.getString(R.string.waypoint_0_created, waypoint.name), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onFragmentsAttached(FragmentDescriptor[] fragments) {
    }

    /**
     * Runs at once on the calling thread when the map is ready; otherwise the runnable is added to
     * listeners. Adding the same runnable twice keeps it twice.
     */
    public final void runWhenInitialized(Runnable runnable) {
        if (mapReady) {
            runnable.run();
            return;
        }
        listeners.add(runnable);
    }

    /**
     * The fade-in runs only when the toolbar is not visible, so repeated calls do not restart it.
     */
    public final void showToolbar() {
        View view = getToolbar();
        if (view.getVisibility() != View.VISIBLE) {
            view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final ScreenTileMapView2 getTileMapView() {
        return getMapView();
    }

    /**
     * Throws if attributionContainer is not assigned yet. A layer that supplies a view replaces
     * the container's contents and shows it. A layer that returns null hides the container.
     */
    public final void updateAttribution(MapLayer layer) {
        LinearLayout container = attributionContainer;
        if (container == null) {
            KotlinUtilsKt.throwUninitializedPropertyAccessException("attributionContainer");
            throw null;
        }
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layer.createAttributionView(this, container, layoutInflater);
        if (view != null) {
            if (ViewDebugger.enabled) {
                LinearLayout debugContainer = attributionContainer;
                if (debugContainer == null) {
                    KotlinUtilsKt.throwUninitializedPropertyAccessException("attributionContainer");
                    throw null;
                }
                ViewDebugger.dumpHierarchy(debugContainer);
            }
            LinearLayout target = attributionContainer;
            if (target == null) {
                KotlinUtilsKt.throwUninitializedPropertyAccessException("attributionContainer");
                throw null;
            }
            target.removeAllViews();
            target.addView(view);
            target.setVisibility(View.VISIBLE);
            return;
        }
        View hidden = attributionContainer;
        if (hidden == null) {
            KotlinUtilsKt.throwUninitializedPropertyAccessException("attributionContainer");
            throw null;
        }
        hidden.setVisibility(View.GONE);
    }

    /**
     * The superclass handles the result first. Each request code below maps to one action, and
     * unknown codes do nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, Intent data) {
        super.onActivityResult(requestCode, data);
        LayerInfo layerInfo = null;
        switch (requestCode) {
            case 2314:
                stopTrackingAndExit();
                return;
            case 2315:
                restartActionMode();
                return;
            case 2316:
                if (data != null) {
                    layerInfo = (LayerInfo) data.getParcelableExtra("layer_info");
                }
                if (layerInfo != null) {
                    applyLayerState(layerInfo);
                }
                break;
            case 2319:
                ColorUtils.startActivity(this, JPCCurrentlyRunningTasksActivity.class);
                return;
            case 34543:
                {
                    Long wpId;
                    if (data != null) {
                        // A missing extra yields the default -1, which is treated the same as no
                        // waypoint.
                        wpId = data.getLongExtra("wpId", -1L);
                    } else {
                        wpId = null;
                    }
                    if (wpId != null && wpId.longValue() != -1L) {
                        // The waypoint work is launched in a scope on the main dispatcher.
                        CoroutineLaunchers.launch(AppGlobals.createScope(CoroutineDispatchers.main), null, null,
                                new CoroutineTask(this, wpId, null, 13), 3);
                        return;
                    }
                    break;
                }
            case 623476:
                {
                    MapLayer tiledOverlay = getMapView().getTiledOverlay();
                    // Centering applies only to tiled overlays that carry bounds. Other overlays,
                    // or bounds of null, are ignored.
                    if (tiledOverlay == null || !(tiledOverlay instanceof BoundedOverlay)) {
                        break;
                    }
                    MapArchive bounds = ((BoundedOverlay) tiledOverlay).getBounds();
                    if (bounds != null) {
                        centerOnPoint(bounds, 0);
                        return;
                    }
                    break;
                }
            case 623477:
                {
                    MapLayer tiledOverlay = getMapView().getTiledOverlay();
                    if (tiledOverlay == null) {
                        break;
                    }
                    // Jump to the overlay's minimum zoom level, or to its maximum when already above it
                    if (getMapView().getZoomLevel() < tiledOverlay.getMinZoomLevel()) {
                        getMapView().setZoomLevel(tiledOverlay.getMinZoomLevel());
                    } else {
                        getMapView().setZoomLevel(tiledOverlay.getMaxZoomLevel());
                    }
                    getMapView().postInvalidate();
                    return;
                }
            default:
                break;
        }
    }

    /**
     * Throws rather than returning null when used before drawerLayout is assigned.
     */
    public final DrawerLayout getDrawerLayout() {
        DrawerLayout layout = drawerLayout;
        if (layout == null) {
            KotlinUtilsKt.throwUninitializedPropertyAccessException("drawerLayout");
            throw null;
        }
        return layout;
    }

    /**
     * Ignored once the activity is finishing. Each overlay is updated only when it exists and is
     * enabled. A null location still passes the orientation on to the heading overlay and triggers
     * a redraw.
     */
    public final void onLocationUpdate(Location location, Orientation orientation, boolean isNewFix, boolean isGpsFix) {
        if (!isFinishing()) {
            MapContext overlays = overlayManager;
            if (overlays != null) {
                if (overlays.headingOverlay == null) {
                    // This call is relied on to fill headingOverlay. If it stays null, the heading
                    // update is skipped.
                    overlays.getOverlay(6);
                }
                HeadingOverlay heading = overlays.headingOverlay;
                if (heading != null && heading.enabled) {
                    if (location != null) {
                        heading.location = location;
                    }
                    heading.setOrientation(orientation);
                }
                if (location != null) {
                    DistanceToOverlay distance = overlays.distanceOverlay;
                    if (distance != null && distance.enabled) {
                        Rect bounds = distance.textBounds;
                        distance.location = location;
                        if (distance.hasTarget) {
                            Location target = distance.target;
                            if (target != null) {
                                float distanceTo = location.distanceTo(target);
                                String text = UnitFormatter2.formatDistance(distanceTo, false, distance.unitSetting)
                                        .format(distance.context, DistanceUnit.NORMAL);
                                distance.distanceText = text;
                                distance.textPaint.getTextBounds(text, 0, text.length(), bounds);
                                // A negative inset grows the bounds by textPadding on every side,
                                // e.g. padding 8 widens the box by 16 in each direction.
                                int inset = -(int) distance.textPadding;
                                bounds.inset(inset, inset);
                            }
                        }
                    }
                    LocationTrackOverlay track = overlays.locationOverlay;
                    if (track != null && track.enabled) {
                        track.onLocationChanged(location, orientation, isNewFix);
                    }
                    PositionOverlay position = overlays.positionOverlay;
                    if (position != null && position.enabled) {
                        position.location = location;
                    }
                    WaypointFollowOverlay follow = overlays.waypointOverlay;
                    if (follow != null && follow.enabled) {
                        Waypoint waypoint = follow.waypoint;
                        if (waypoint != null) {
                            // The waypoint stays locked while the overlay reads it, so code that
                            // also locks on it cannot change it mid-update.
                            synchronized (waypoint) {
                                follow.updateWaypoint(waypoint);
                            }
                        }
                    }
                }
            }
            if (location != null) {
                lastLocation = location;
                // Zoom once so that the accuracy circle fits the map
                if (isGpsFix && KotlinUtilsKt.areEqual(getPreferences().getString("pkey_wf_locate_me", "pref_wf_do_nothing"), "pref_wf_zoom_to_fit") && !accuracyZoomDone
                        && followLocation && location.hasAccuracy() && getMapView().getWidth() > 0) {
                    // The extent is the accuracy circle's diameter, e.g. 25 m accuracy gives a 50
                    // m square to fit.
                    float extent = location.getAccuracy() * 2.0F;
                    int zoomLevel = getMapView().getZoomLevelForExtent(extent, extent);
                    if (getMapView().getZoomLevel() != zoomLevel) {
                        setZoomLevelSafely(zoomLevel);
                        accuracyZoomDone = true;
                    }
                }
                if (followLocation) {
                    // The map is rotated only when auto-centering and the bearing comes from GPS
                    // position deltas. The bearing is smoothed to damp jitter between fixes.
                    if (autoCenter && (orientation != null ? orientation.source : null) == OrientationSource.GPS_DELTA) {
                        if (hasLocationPermission) {
                            float smoothed = mapStateHolder.smooth(orientation.bearing);
                            getMapView().setMapRotation(smoothed, false, true);
                        } else {
                            getMapView().setMapRotation(orientation.bearing, false, true);
                        }
                    }
                    getMapView().setMapCenter(location);
                    // The first non-GPS fix brings the zoom up to at least 12. initialZoomDone is
                    // set even when no zoom was needed, so this happens at most once.
                    if (!isGpsFix && !initialZoomDone) {
                        if (getMapView().getZoomLevel() < 12) {
                            setZoomLevelSafely(12);
                        }
                        initialZoomDone = true;
                    }
                    getMapView().postInvalidate();
                    refreshMapState();
                    return;
                }
                // Not following: the map stays put and the sync button is offered so the user can
                // recenter.
                showLocationSyncButton();
                getMapView().postInvalidate();
                return;
            }
            if (orientation != null) {
                getMapView().postInvalidate();
            }
        }
    }

    @Override
    public final void onShareRequest(int requestCode, int mode) {
        // 323 shares print.png from files/shared through FileProvider. The authority is
        // targetPackage + ".SharedFilesProvider" and must match the provider declared for the app.
        // Mode 0 opens a viewer; any other mode sends it with the app name and map center as text.
        // Request codes other than 323 and 4568747 are ignored.
        if (requestCode != 4568747) {
            if (requestCode == 323) {
                File filesDir = getFilesDir();
                File sharedDir = new File(filesDir, "shared");
                if (!sharedDir.exists()) {
                    // getUriForFile resolves the file under this directory, so the directory is
                    // created first if it is missing.
                    sharedDir.mkdir();
                }
                File file = new File(sharedDir, "print.png");
                file.getAbsolutePath();
                String targetPackage = getString(R.string.targetPackage);
                Uri uri = FileProvider.getUriForFile(this, file, targetPackage.concat(".SharedFilesProvider"));
                Objects.toString(uri);
                if (mode == 0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Without the read grant the receiving app cannot open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("image/png");
                    intent.setData(uri);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(intent, getString(R.string.view)));
                    return;
                }
                UnitFormatter coordinateFormatter = CoordinateFormatFactory.create(this, getPreferences());
                GeoPoint center = Job.getMapCenter(getMapView());
                String appName = getString(R.string.app_name);
                StringBuilder builder = new StringBuilder(appName).append(", ")
                        .append(coordinateFormatter.formatCoordinates(center.latitude, center.longitude, " "));
                FileNameBuilder.shareFile(this, uri, getString(R.string.share), builder.toString(), null, "image/png");
            }
            return;
        }
        FreemiumMapAppSpecifics5 specifics = AppSpecificsProvider.getSpecifics(this);
        Application application = getApplication();
        specifics.getLicenseCheck(application);
        throw null;
    }

    /**
     * Picks a zoom level and center for showing bounds. The zoom fitting the bounds plus
     * zoomOffset is raised to at least the larger of getUniqueTileZoomLevel() and the layer's
     * minimum (0 without a layer), then capped at the layer's maximum (16 without a layer). The
     * cap is applied last, so it wins if the floor is higher. Example: fit 10, offset 2, floor 8,
     * max 18 gives 12; offset 10 gives 20, capped to 18.
     */
    public final PositionSpan getTileAt(MapArchive bounds, int zoomOffset) {
        int zoom = getMapView().getZoomLevelForBounds(bounds) + zoomOffset;
        MapLayer tiledMapLayer = getMapView().getTiledMapLayer();
        int min = Math.min(tiledMapLayer != null ? tiledMapLayer.getMaxZoomLevel() : 16,
                Math.max(getMapView().getUniqueTileZoomLevel(), Math.max(tiledMapLayer != null ? tiledMapLayer.getMinZoomLevel() : 0, zoom)));
        return new PositionSpan(MapArchive.getCenter(bounds), min);
    }

    /**
     * Does nothing when the value is unchanged. Switching following on with a known last location
     * recenters at once, without waiting for the next fix.
     */
    public final void setFollowLocation(boolean follow) {
        if (followLocation != follow) {
            followLocation = follow;
            if (follow && this.lastLocation != null) {
                ScreenTileMapView2 view = getMapView();
                Location location = this.lastLocation;
                view.setMapCenter(location);
                getMapView().postInvalidate();
            }
            boolean following = followLocation;
            MapController controller = this.mapController;
            if (following) {
                if (controller != null) {
                    MallorcaMapsActivity activity = controller.activity;
                    TrackingServiceConnection connection = activity.trackingService;
                    // The navigation support panel and the sync button label change only while the
                    // tracking service has any bit of 0x840 set in runningFlags. With no service
                    // connection the flags count as 0 and nothing changes.
                    if (((connection != null ? connection.serviceState.runningFlags : 0) & 0x840) > 0) {
                        NavigationSupportFragment fragment = (NavigationSupportFragment) activity.getSupportFragmentManager().findFragmentByTag("frag_nav_sups_on_map");
                        if (fragment != null && fragment.hidden) {
                            Context context = fragment.getContext();
                            if (context != null) {
                                View contentView = fragment.contentView;
                                if (contentView != null) {
                                    if (contentView.getVisibility() != View.VISIBLE) {
                                        contentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                                        contentView.setVisibility(View.VISIBLE);
                                    }
                                    fragment.hidden = false;
                                }
                            }
                        }
                        TextView button = locationSyncButton;
                        if (button == null) {
                            KotlinUtilsKt.throwUninitializedPropertyAccessException("locationSyncButton");
                            throw null;
                        }
                        // While following, the button offers "center"; once following stops it
                        // reads "Continue".
                        button.setText(R.string.center);
                    }
                }
            } else if (controller != null) {
                MallorcaMapsActivity activity = controller.activity;
                TrackingServiceConnection connection = activity.trackingService;
                if (((connection != null ? connection.serviceState.runningFlags : 0) & 0x840) > 0) {
                    NavigationSupportFragment fragment = (NavigationSupportFragment) activity.getSupportFragmentManager().findFragmentByTag("frag_nav_sups_on_map");
                    if (fragment != null && !fragment.hidden) {
                        Context context = fragment.getContext();
                        if (context != null) {
                            View contentView = fragment.contentView;
                            if (contentView != null) {
                                if (contentView.getVisibility() != View.GONE) {
                                    // A view that is not shown gets hidden at once, because a
                                    // fade-out would not be seen.
                                    if (!contentView.isShown()) {
                                        contentView.setVisibility(View.GONE);
                                    } else {
                                        Object tag = contentView.getTag();
                                        // Avoid starting a second fade-out while one is running
                                        if (tag == null || !tag.equals("inFadeOut")) {
                                            contentView.setTag("inFadeOut");
                                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                                            animation.setAnimationListener(new FadeOutListener(contentView, 1));
                                            contentView.startAnimation(animation);
                                        }
                                    }
                                }
                                // Marked hidden even when a fade-out is already running, so a
                                // later follow-on shows the panel again.
                                fragment.hidden = true;
                            }
                        }
                    }
                    TextView button = locationSyncButton;
                    if (button == null) {
                        KotlinUtilsKt.throwUninitializedPropertyAccessException("locationSyncButton");
                        throw null;
                    }
                    button.setText(R.string.Continue);
                }
            }
            if (follow) {
                refreshMapState();
                return;
            }
            showLocationSyncButton();
        }
    }

    /**
     * Throws rather than returning null when used before mapView is assigned, which makes early
     * calls fail loudly.
     */
    public final ScreenTileMapView2 getMapView() {
        ScreenTileMapView2 view = mapView;
        if (view == null) {
            KotlinUtilsKt.throwUninitializedPropertyAccessException("mapView");
            throw null;
        }
        return view;
    }

    /**
     * The first show only adds the fragment, into fl_overlay_state or else the root view, and does
     * not fill in the given overlay. Labels are filled only when the fragment already exists, has
     * a context, and overlay is non-null. Hiding removes the fragment if present.
     */
    public final void showOverlayState(MapLayer overlay, boolean show) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment fragment = supportFragmentManager.findFragmentByTag("frg_toverlay_state");
        if (show) {
            View view = getRootView().findViewById(R.id.fl_overlay_state);
            int containerId = view != null ? view.getId() : getRootView().getId();
            if (fragment == null) {
                BackStackRecord transaction = new BackStackRecord(supportFragmentManager);
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                transaction.doAddOp(containerId, new OverlayStateFragment(), "frg_toverlay_state", 1);
                transaction.i();
                return;
            }
            if (overlay != null) {
                OverlayStateFragment stateFragment = (OverlayStateFragment) fragment;
                Context context = stateFragment.getContext();
                if (context != null) {
                    TextView title = stateFragment.tvTitle;
                    if (title == null) {
                        KotlinUtilsKt.throwUninitializedPropertyAccessException("tvTitle");
                        throw null;
                    }
                    title.setText(overlay.getLabel(context));
                    TextView zoomLevels = stateFragment.tvZoomLevels;
                    if (zoomLevels == null) {
                        KotlinUtilsKt.throwUninitializedPropertyAccessException("tvZoomLevels");
                        throw null;
                    }
                    zoomLevels.setText(OverlayStateFragment.formatZoomLevels(overlay));
                    stateFragment.overlay = overlay;
                    return;
                }
            }
        } else if (fragment != null) {
            AppInitializer.removeFragment(supportFragmentManager, fragment);
        }
    }

    @Override
    public final MapContext getOverlayManager() {
        return overlayManager;
    }

    /**
     * Returns the app-wide default preferences, shared with the settings screens, not a file
     * private to this activity.
     */
    public final SharedPreferences getPreferences() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        return defaultSharedPreferences;
    }
}
