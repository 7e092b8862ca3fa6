/*
 * Runs the app's main map screen: onCreate builds the tile map view, toolbar, drawers, zoom
 * controls and datafield panel, and the other callbacks route intents, menu items, keys, touches,
 * dialog and fragment results, preference changes and tracking-service state to overlayManager (a
 * MapContext whose overlays are fetched by numeric id) and actionModeHelper (a MapController
 * running the action modes). Work that needs a ready map is queued by runWhenInitialized and run
 * in mapViewInited, which sets mapReady last. onPause stores center, zoom, scale, layer and tiled
 * overlay in the default SharedPreferences, and the next onCreate reads them. The tracking
 * service's stateFlags bits drive the map mode, status row, datafields and the back key.
 */
package com.miberen.mapapp;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.preference.PreferenceManager;

import com.google.android.material.snackbar.Snackbar;

import com.miberen.mallorca.R;
import com.miberen.mapapp.exp.ImageGridViewFragmentActivity;
import com.miberen.mapapp.jpc.JPCCachedMapsListActivity;
import com.miberen.mapapp.lrt.JPCCurrentlyRunningTasksActivity;
import com.miberen.mapapp.mapdatasets.MapDataSetsListActivity;
import com.miberen.mapapp.mapsforge.MapsforgeTileCacheInfo;
import com.miberen.mapapp.ui.AProgressbar;
import com.miberen.mapapp.ui.FadeButton;
import com.miberen.mapapp.ui.NorthUpButton;
import com.miberen.mapapp.ui.SMZoomControls;
import com.miberen.mapapp.util.FileBrowseActivity;
import com.miberen.mapapp.view.WideSeekbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import org.json.JSONArray;
import projections.Projection;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.io.CloseableKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import unnamed.AdConfig;
import unnamed.WaypointSheetFragment;
import unnamed.RoutingHelper;
import unnamed.CalcRouteFragment;
import android.text.TextUtils;
import unnamed.CancelSignal;
import unnamed.ItemDetails;
import unnamed.ResultGroup;
import unnamed.ItemListPanel;
import unnamed.RunChecksCoroutine;
import unnamed.FileCoroutineTask;
import unnamed.WaypointSaveCoroutine;
import unnamed.MapViewModel;
import unnamed.MapStartSettings;
import unnamed.AdsHelper;
import unnamed.AppState;
import androidx.core.view.GravityCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import unnamed.LabelSource;
import unnamed.FormatOptions;
import unnamed.PointTarget;
import unnamed.Errors;
import unnamed.ScreenPoint;
import unnamed.ScaleBarOverlay;
import unnamed.ActionClickListener;
import unnamed.ActionDialogFragment;
import unnamed.MapActionCoroutine;
import unnamed.MapController;
import unnamed.ActionQueue;
import unnamed.ActivityCallback;
import unnamed.ActivityClickListener;
import unnamed.ActivityResultDispatcher;
import unnamed.ActivityResultListener;
import unnamed.ActivityRunnable;
import unnamed.ActivityViewModelLambda;
import unnamed.AddWaypointCallback;
import unnamed.AngleSmoother;
import unnamed.AppDebugTools;
import unnamed.AppGlobals;
import unnamed.AppInfoDialogFragment;
import unnamed.AppServices;
import unnamed.AppUtils;
import unnamed.ArgRunnable;
import unnamed.BackgroundJob;
import unnamed.BaseBottomSheetFragment;
import unnamed.CacheMapController;
import unnamed.CancelFlag;
import unnamed.ClickListener;
import unnamed.ColorUtils;
import unnamed.ConfirmDialogFragment;
import unnamed.ConnectivityCallback;
import unnamed.Constants;
import unnamed.CoordinateDisplay;
import unnamed.CoordinateFormatter;
import unnamed.CoordinateInputCoroutine;
import unnamed.CoordinateUpdateHandler;
import unnamed.CopyrightNoticeDialogFragment;
import unnamed.CoroutineTask;
import unnamed.DatafieldInfoFragment;
import unnamed.DatafieldItem;
import unnamed.DatafieldListener;
import unnamed.DatafieldPosition;
import unnamed.DatafieldSize;
import unnamed.DatafieldUtils;
import unnamed.DeleteDirLoader;
import unnamed.DeleteTrackListener;
import unnamed.DialogActionListener;
import unnamed.DialogShowHelper;
import unnamed.DistanceToOverlay;
import unnamed.DistanceUnit;
import unnamed.Distances;
import unnamed.DrawState;
import unnamed.DrawerListenerAdapter;
import unnamed.DrawerToggle;
import unnamed.EditActionCallback;
import unnamed.EditRouteOverlay;
import unnamed.ExecutionTask;
import unnamed.FadeOutListener;
import unnamed.BillingConnection;
import unnamed.FieldsConfig;
import unnamed.FileCopier;
import unnamed.FileNameBuilder;
import unnamed.FragmentDescriptor;
import unnamed.FragmentResult;
import unnamed.FragmentResultListener;
import unnamed.FragmentUtils;
import unnamed.FragmentsAttachedListener;
import unnamed.FreemiumProvider;
import unnamed.DetailsRequest;
import unnamed.GeoFenceTapListener;
import unnamed.BoundingBox;
import unnamed.GeoPoint;
import unnamed.RouteOverlay;
import unnamed.GridOverlay;
import unnamed.GridType;
import unnamed.HeadingOverlay;
import unnamed.Highlight;
import unnamed.HitBox;
import unnamed.HitTarget;
import unnamed.IdActionRunnable;
import unnamed.IdsActionRunnable;
import unnamed.ImportResult;
import unnamed.InfoFieldsManager;
import unnamed.ItemSelector;
import unnamed.KotlinUtilsKt;
import unnamed.LayerCallback;
import unnamed.LayerToggleHost;
import unnamed.LayerState;
import unnamed.LayerInfoDialogFragment;
import unnamed.LayerKey;
import manager.LayerManager;
import unnamed.LayerStack;
import unnamed.LayerSwitchDialogFragment;
import unnamed.LayerToggleDialog;
import unnamed.LayerType;
import unnamed.LinearValueMapper;
import unnamed.ListHolder;
import unnamed.RouteCacheCoroutine;
import unnamed.LocationInfoFragment;
import unnamed.LocationOverlay;
import unnamed.LocationState;
import unnamed.LocationUpdateListener;
import unnamed.LocationUtils;
import unnamed.LongClickListener;
import unnamed.MapActionCallback;
import unnamed.MapActionListener;
import unnamed.MapClickListener;
import unnamed.MapContext;
import unnamed.MapExportDialogFragment;
import unnamed.MapHost;
import androidx.core.graphics.Insets;
import unnamed.MapMode;
import unnamed.MapOverlay;
import unnamed.MapRunnable;
import unnamed.MapShape;
import unnamed.MapUtils;
import unnamed.MapUpdateContinuation;
import unnamed.MapSelectionHandler;
import unnamed.TileMapViewApi;
import unnamed.MapViewProvider;
import unnamed.MarkerOverlay;
import unnamed.MeasureActionCallback;
import unnamed.MeasureMoveAction;
import unnamed.MeasurePointCommand;
import unnamed.MeasureState;
import unnamed.MeasurementRepository;
import unnamed.MeasurementSaveListener;
import unnamed.MenuActionHandler;
import unnamed.MessageDialogFragment;
import unnamed.NavSupsFragment;
import unnamed.NavigationController;
import unnamed.NavigationMenu;
import unnamed.ObserverWrapper;
import unnamed.OpacityListener;
import unnamed.HeadingOrientation;
import unnamed.OrientationSource;
import unnamed.OverlayCommandListener;
import unnamed.OverlayEvents;
import unnamed.OverlayFragment;
import unnamed.OverlayIdProvider;
import unnamed.OverlayLevel;
import unnamed.OverlayManagerProvider;
import unnamed.OverlayRegistry;
import unnamed.OverlayState;
import unnamed.OverlayStateFragment;
import unnamed.OverlayStateListener;
import unnamed.OverlayTouchHandler;
import unnamed.PanDirection;
import unnamed.ParcelableListRunnable;
import unnamed.PendingMapChanges;
import unnamed.TextEntryResultListener;
import unnamed.PointArgs;
import unnamed.PointHitBox;
import unnamed.PointItem;
import unnamed.PointOverlay;
import unnamed.PositionOverlay;
import unnamed.PositionSpan;
import unnamed.ProVersionDialog;
import unnamed.ProgressCounter;
import unnamed.ProgressFragment;
import unnamed.RatingPromptRunnable;
import unnamed.ReceiverRegistry;
import unnamed.ReleaseConstants;
import unnamed.WaypointInfoOverlay;
import unnamed.ResultHandler;
import unnamed.Route;
import unnamed.RouteEditHelper;
import unnamed.RouteBase;
import unnamed.RouteDatabase;
import unnamed.RouteEditListener;
import unnamed.RouteHolder;
import unnamed.RouteHolderStore;
import unnamed.RouteMoveAction;
import unnamed.RoutePointCommand;
import unnamed.SearchActionCallback;
import unnamed.Measurement;
import unnamed.SearchResultsSheet;
import unnamed.SegmentHit;
import unnamed.SelectActionCallback;
import unnamed.SelectableItem;
import unnamed.ServiceProvider;
import unnamed.ShapeOverlay;
import unnamed.ShareRequestListener;
import unnamed.ShowViewRunnable;
import unnamed.SimpleRunnable;
import unnamed.StateReceiver;
import unnamed.StorageUtils;
import unnamed.StringResult;
import unnamed.SwitchingFunction;
import unnamed.TapHandler;
import unnamed.TileErrorListener;
import unnamed.TileMath;
import unnamed.TrackController;
import unnamed.TrackDeleter;
import unnamed.TrackEntry;
import unnamed.TrackNavigator;
import unnamed.TrackOverlay;
import unnamed.TrackOverlayListener;
import unnamed.TrackPoint;
import unnamed.TrackRepositoryProvider;
import unnamed.TrackSegmentRunnable;
import unnamed.TrackSegment;
import unnamed.TrackSelector;
import unnamed.TrackStarter;
import unnamed.TrackingActiveDialog;
import unnamed.TrackingListener;
import unnamed.TrackingServiceConnection;
import unnamed.TrackingShortcuts;
import unnamed.TutorialFragment;
import unnamed.TutorialRunnable;
import unnamed.UnitFormatter2;
import unnamed.UnitResult;
import unnamed.UnitType;
import unnamed.ValueMapper;
import unnamed.ValueResult;
import unnamed.ViewDebugger;
import unnamed.ViewFactory;
import unnamed.Waypoint;
import unnamed.WaypointFolderDialog;
import unnamed.WaypointFollowOverlay;
import unnamed.WaypointStore;
import unnamed.WindowInsetsListener;
import unnamed.ZoneItem;
import unnamed.ZoomClickListener;
import unnamed.ZoomSize;
import unnamed.ZoomLevelRunnable;
import unnamed.ZoomSliderFragment;

/**
 * The main map activity.
 */
public final class MallorcaMapsActivity extends TrackDeleter implements TileMapViewCallback, LocationUpdateListener,
        SharedPreferences.OnSharedPreferenceChangeListener, ActivityResultListener, TextEntryResultListener,
        OverlayStateListener, FragmentsAttachedListener, ShareRequestListener, OverlayManagerProvider, MapViewProvider,
        FragmentResultListener, TrackingListener, MapActionListener, RouteEditListener, MeasurementSaveListener,
        TileErrorListener, MapHost, DatafieldListener, TrackOverlayListener, OverlayIdProvider,
        GeoFenceTapListener, DialogActionListener, OverlayCommandListener, LayerToggleHost {
    /**
     * Layer to open on this screen. onResume shows it in an ActionDialogFragment when it carries
     * both a title and a message; that dialog answers with request 2316 and the layer in its
     * return data. Without both texts onResume applies it directly. Either way onResume then sets
     * the field back to null, so each value is used once.
     */
    public static LayerState pendingLayerInfo;
    /**
     * Button shown while the map does not follow the location. showLocationSyncButton fades it in
     * and updateLocationStatus fades it out. setFollowLocation switches its text between center
     * and Continue while a navigation bit is set.
     */
    public FadeButton locationSyncButton;
    /**
     * Set by applyLocationState when a tracking bit puts the map into a tracking mode. While it is
     * true, preOnTouchEvent lets a touch-down stop following the location, and the north-up button
     * is shown.
     */
    public boolean interactive;
    /**
     * Read from cb_zoom_with_volume_buttons in onCreate and again on each change of that
     * preference. When true, onKeyDown turns volume up and volume down into zoom in and zoom out
     * instead of passing them to the superclass.
     */
    public boolean zoomWithVolumeButtons;
    public Runnable pendingAction;
    /**
     * From the map_tb_bottom preference. It picks the layout with the toolbar at the bottom, puts
     * the datafields at the top in initDatafieldContainer, and widens the scale bar margin in
     * portrait. Changing the preference recreates the activity.
     */
    public boolean compactLayout;
    public boolean started;
    /**
     * From the overzoom_hint flag in the dlg_cb preferences; overZoomFactorChanged shows its
     * snackbar only while this is true.
     */
    public boolean overZoomHintEnabled;
    /**
     * Set by refreshProgress when it hid visible datafields; showPendingDatafields shows them
     * again and clears it.
     */
    public boolean datafieldsPending;
    public MapOverlay viewHolder;
    /**
     * Default-network callback registered in onCreate and unregistered in onDestroy.
     */
    public ConnectivityCallback networkCallback;
    /**
     * Base layer id kept when setActiveLayer offers to switch back because the map center lies
     * outside the new layer. onSaveInstanceState writes it under bkey.prev.layer.id whenever it is
     * not -1, and onRestoreInstanceState reads it back.
     */
    public long prevLayerId;
    public boolean layerChanged;
    public int currentMapMode;
    public float baseScale;
    public LinearLayout attributionContainer;
    public float pausedScale;
    /**
     * Holds the overlay opacity toggle and seekbar; updateOverlayOpacityControls shows it only for
     * a tiled overlay of type BaseLayerAndOverlay.
     */
    public ViewSwitcher viewSwitcher;
    public long lastActionTime;
    /**
     * The first back press while isTaskBlocked returns true only shows a toast and sets this; the
     * second press stops tracking and exits. onResume clears it, so the two presses must come
     * within one visible period.
     */
    public boolean backPressedOnce;
    public boolean restoring;
    public ImageButton menuButton;
    public ImageButton layersButton;
    public TextView titleText;
    public RelativeLayout mapContainer;
    public RelativeLayout mainLayout;
    public TextView coordinatesText;
    /**
     * Read through getMapView, which throws the uninitialized-property exception before onCreate
     * assigns it.
     */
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
    /**
     * Whether handleLaunchIntent in onCreate took the launch intent. When false on a first start,
     * mapViewInited moves the map to Constants.defaultPosition.
     */
    public boolean intentHandled;
    /**
     * Bottom panel configuration from the billing setup in onCreate, assigned through applyLayer
     * only when the licence check passes. showBottomPanels reveals its panels and onDestroy
     * detaches it from this activity.
     */
    public AdConfig activeLayer;
    /**
     * Inflated from the datafields ViewStub by initDatafieldContainer when first needed and null
     * until then, so every user checks it for null.
     */
    public OnMapDatafieldContainer datafieldContainer;
    public LayerManager layerManager;
    /**
     * Created in onCreate around the map view. getOverlay returns the overlay for a numeric id,
     * and the calls here cast fixed ids to fixed types: 2 MarkerOverlay, 3 TrackOverlay, 5
     * TrackController, 7 LocationState, 10 RouteOverlay, 11 ScaleBarOverlay, 12 GridOverlay, 24
     * WaypointInfoOverlay, 25 and 29 PointOverlay, 27 ShapeOverlay.
     */
    public MapContext overlayManager;
    /**
     * Guards bindService in onResume and unbindTrackingService, which clears it after unbinding.
     */
    public boolean serviceBound;
    /**
     * Runs the action modes (measure, route edit, select, search, add waypoint, cache area) and
     * the bottom sheets; many handlers in this class read and write its fields directly.
     */
    public MapController actionModeHelper;
    /**
     * Becomes true at the end of mapViewInited. Until then runWhenInitialized queues work, onPause
     * does not store the map center, zoom or scale, and onResume drops a removed tiled overlay
     * from the stored preferences instead of from the view.
     */
    public boolean mapReady;
    /**
     * Lets onLocationUpdate raise the zoom to at least 12 once, on the first followed location
     * update that is not flagged as a GPS reading.
     */
    public boolean initialZoomDone;
    /**
     * From the recovery_mode intent extra. mapViewInited then skips restoring the stored tiled
     * overlay and the background start job, and onCreate shows an indefinite snackbar.
     */
    public boolean recoveryMode;
    /**
     * Set once the accuracy-based zoom in onLocationUpdate has changed the zoom level, so that
     * zoom happens at most once per activity instance.
     */
    public boolean accuracyZoomDone;
    public Location lastLocation;
    /**
     * Id of the shown base layer, -1 before one is applied; onPause writes it to map.layer.id and
     * getLayerId reports it.
     */
    public long layerId = -1L;
    public final ActionQueue actionQueue = new ActionQueue(6);
    /**
     * Runnables queued by runWhenInitialized before the map is ready; mapViewInited runs them in
     * insertion order and clears the list.
     */
    public final ArrayList listeners = new ArrayList<>();
    /**
     * When true each location update centers the map on the new position. A touch-down in an
     * interactive mode, a running tracking state in updateDialogFlag, or setFollowLocation(false)
     * turns it off and the sync button appears.
     */
    public boolean followLocation = true;
    /**
     * True when pref_list_map_orientation is track_up. onLocationUpdate then rotates the map to a
     * bearing derived from GPS movement, and the north-up button is given the opposite mode.
     */
    public boolean autoCenter = true;
    /**
     * Final and set to true in the constructor, so onLocationUpdate always passes the bearing
     * through mapStateHolder before rotating the map.
     */
    public final boolean hasLocationPermission;
    /**
     * Smooths successive bearings before they rotate the map in onLocationUpdate.
     */
    public final AngleSmoother mapStateHolder;
    /**
     * Lazily built MapViewModel scoped to this activity, read through getMapViewModel.
     */
    public final ViewModelLazy bboxTracker;
    /**
     * Service connection passed to bindService in onResume and to unbindService in
     * unbindTrackingService.
     */
    public final ActivityRunnable connectivityMonitor;
    /**
     * Status listener that unbindTrackingService removes from the tracking connection before
     * unbinding.
     */
    public final ActivityCallback lifecycleHandler;
    public final Lazy lazyInfoView;
    public final Lazy lazyProgressView;
    public final Lazy lazyExtraView;

    public View overlayView;

    public MapOverlay selectedOverlay;
    public Lazy coroutineScope;

    public final Lazy lazyRouteDatabase;
  public WideSeekbar overlayOpacitySeekbar;

  /**
   * Set first in onDestroy; showTutorialFragment checks it so no fragment is added while the
   * activity is torn down.
   */
  public boolean destroyed;

  /**
   * One of the request codes that onActivityResult forwards to ActivityResultDispatcher, together
   * with 4711, 4712 and 4715 to 4718.
   */
  private static final int RC_CAMERA_CAPTURE = 4700;
  public boolean isSplitLayout;
  public boolean resumeWithCheck;
    public ImageButton imageButton;
    public ImageButton overlayOpacityClose;

    /**
     * Extra pixels added to the scale bar offset in the non-compact branch of
     * updateOverlayPadding.
     */
    public float extraBottomOffset;

    public int counter;
    /**
     * When set, onSaveInstanceState stores the follow and north-up state, and
     * onRestoreInstanceState restores them from bkey.map_in_sync and bkey.map_northup.
     */
    public boolean needCheckLocFeaturesInSync;
	/**
	 * Time of the last over-zoom snackbar; together with lastOverZoomStep it limits the hint to
	 * deeper steps and to one per 15 seconds.
	 */
	public long lastOverZoomHintTime;
	public int lastOverZoomStep;
	/**
	 * Height the datafield stub received in initDatafieldContainer; updateOverlayPadding adds it
	 * to the scale bar offset while the panel is visible and active.
	 */
	public float datafieldHeight;
	/**
	 * Window insets of the map; only the bottom inset is read, and it is added to the scale bar
	 * offset.
	 */
	public Insets mapInsets;
	public boolean firstStart = true;

    /**
     * Time of the previous key pan, starting at 0; panMapByDirection compares against it to choose
     * the step size.
     */
    public long lastPanTime;
    public long lastFixTimeMillis;
    public boolean isRecreate;
    /**
     * Link to the tracking service. Its service.stateFlags bits are read by the state, menu,
     * back-key, rating and cache-download code, and those callers use 0 when the connection is
     * null.
     */
    public TrackingServiceConnection trackingConnection;
    /**
     * Menu last built by populateMenu; applyLocationState closes it before changing the tracking
     * state.
     */
    public Menu optionsMenu;
    /**
     * Starts route navigation for menu item 160914 and backs the navigation menu of item 2.
     */
    public NavigationController navigationController = new NavigationController(this);

    public MallorcaMapsActivity() {
        hasLocationPermission = true;
        mapStateHolder = new AngleSmoother(5);
        ActivityViewModelLambda factoryProducer = new ActivityViewModelLambda(this, 0);
        // The view model's store, factory and extras producers are ActivityViewModelLambda kinds
        // 1, 0 and 2; nothing is created until getMapViewModel reads the value.
        bboxTracker = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MapViewModel.class),
                new ActivityViewModelLambda(this, 1), factoryProducer, new ActivityViewModelLambda(this, 2));
        connectivityMonitor = new ActivityRunnable(this, 5);
        lifecycleHandler = new ActivityCallback(this, 1);
        new RectF();
        new Rect();
        TapHandler infoViewInitializer = new TapHandler(this, 1);
        // Each lazy resolves its view on first access through TapHandler kinds 1, 2 and 3;
        // getZoomControls reads the first one.
        lazyInfoView = LazyKt.lazy(infoViewInitializer);
        TapHandler progressViewInitializer = new TapHandler(this, 2);
        lazyProgressView = LazyKt.lazy(progressViewInitializer);
        TapHandler extraViewInitializer = new TapHandler(this, 3);
        lazyExtraView = LazyKt.lazy(extraViewInitializer);
        // getRouteHolder() opens the route database on first use.
        lazyRouteDatabase = LazyKt.lazy(() -> RouteDatabase.getInstance(getApplicationContext()));
        new HashMap<>();
    }

    /**
     * Builds the key under which the annotations preferences remember whether a layer's annotation
     * notice may be shown. A layer with key topo gives pkey_anno_topo; a layer without a key and
     * with id 7 gives 7, so keyed and unkeyed layers never share a key.
     */
    public static String overlayPrefKey(TiledMapLayer layer) {
        if (layer.getKey() != null) {
            return Intrinsics.stringPlus("pkey_anno_", layer.getKey());
        }
        return String.valueOf(layer.id);
    }

    /**
     * Writes the waypoint through the store on the calling thread and then shows it on the map;
     * onKeyDown uses this path when no network transport is available.
     */
    public static final void saveWaypoint(WaypointStore store, MallorcaMapsActivity activity, Waypoint waypoint) {
        store.insertWaypoint(waypoint, false);
        applyItem(store, activity, waypoint);
    }

    /** A stored waypoint goes on the map (CoroutineBlocks stores it off the main thread first). */
    public static final void applyItem(WaypointStore store, MallorcaMapsActivity activity, Waypoint waypoint) {
        MapContext overlays = activity.overlayManager;
        // With no overlay manager or no marker overlay the waypoint is only stored, but the redraw
        // and the created toast still happen.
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
     * Runs the runnable at once when mapReady is set; otherwise it waits in listeners until
     * mapViewInited runs the queue in insertion order.
     */
    public final void runWhenInitialized(Runnable runnable) {
        if (mapReady) {
            runnable.run();
            return;
        }
        listeners.add(runnable);
    }

    /**
     * Fades the toolbar in only when it is not already visible, so repeated calls do not restart
     * the animation.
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
     * Asks the layer for an attribution view inflated into attributionContainer. A view replaces
     * the container's children and shows the container; no view hides it. Every access throws the
     * uninitialized-property exception if onCreate has not found the container yet.
     */
    public final void updateAttribution(TiledMapLayer layer) {
        LinearLayout container = attributionContainer;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("attributionContainer");
            throw null;
        }
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layer.createView(this, container, layoutInflater);
        if (view != null) {
            if (ViewDebugger.enabled) {
                LinearLayout debugContainer = attributionContainer;
                if (debugContainer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("attributionContainer");
                    throw null;
                }
                ViewDebugger.debug(debugContainer);
            }
            LinearLayout target = attributionContainer;
            if (target == null) {
                Intrinsics.throwUninitializedPropertyAccessException("attributionContainer");
                throw null;
            }
            target.removeAllViews();
            target.addView(view);
            target.setVisibility(View.VISIBLE);
            return;
        }
        View hidden = attributionContainer;
        if (hidden == null) {
            Intrinsics.throwUninitializedPropertyAccessException("attributionContainer");
            throw null;
        }
        hidden.setVisibility(View.GONE);
    }

    /**
     * Request codes passed back by this screen's dialogs: 2314 stops tracking and exits, 2315
     * restarts the cache-area mode (the continue-anyway answer of canStartCacheDownload), 2316
     * applies the layer onResume asked about, 2319 opens the running-tasks list, 34543 opens a
     * waypoint, and 623476 and 623477 move to the tiled overlay's area or zoom range.
     */
    @Override
    public final void onActivityResult(int requestCode, Intent data) {
        super.onActivityResult(requestCode, data);
        LayerState layerInfo = null;
        switch (requestCode) {
            case 2314:
                stopTrackingAndExit();
                return;
            case 2315:
                restartActionMode();
                return;
            case 2316:
                if (data != null) {
                    layerInfo = (LayerState) data.getParcelableExtra("layer_info");
                }
                if (layerInfo != null) {
                    applyLayerState(layerInfo);
                }
                break;
            case 2319:
                ColorUtils.openActivity(this, JPCCurrentlyRunningTasksActivity.class);
                return;
            case 34543:
                {
                    Long wpId;
                    if (data != null) {
                        // getLongExtra returns -1 when the extra is absent, so wpId is null only
                        // when there is no data intent; both cases skip the coroutine.
                        wpId = data.getLongExtra("wpId", -1L);
                    } else {
                        wpId = null;
                    }
                    if (wpId != null && wpId.longValue() != -1L) {
                        // CoroutineTask kind 13 receives the activity and the waypoint id and runs
                        // on the main dispatcher.
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                new CoroutineTask(this, wpId, null, 13));
                        return;
                    }
                    break;
                }
            case 623476:
                {
                    TiledMapLayer tiledOverlay = getMapView().getTiledOverlay();
                    if (tiledOverlay == null) {
                        break;
                    }
                    BoundingBox bounds = tiledOverlay.getBounds();
                    if (bounds != null) {
                        // The overlay's bounds become a center and zoom through getTileAt with no
                        // zoom offset; an overlay without bounds does nothing.
                        centerOnPoint(bounds, 0);
                        return;
                    }
                    break;
                }
            case 623477:
                {
                    TiledMapLayer tiledOverlay = getMapView().getTiledOverlay();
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

    public final Toolbar getToolbar() {
        Toolbar bar = toolbar;
        if (bar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        return bar;
    }

    /**
     * The zoom controls, looked up once (TapHandler kind 1).
     */
    public final SMZoomControls getZoomControls() {
        return (SMZoomControls) lazyInfoView.getValue();
    }

    public final DrawerLayout getDrawerLayout() {
        DrawerLayout layout = drawerLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
            throw null;
        }
        return layout;
    }

    /**
     * Called for each location or heading update. isNewFix marks a new reading, and only such
     * readings extend the live track; isGpsFix gates the accuracy zoom and the first-update zoom.
     * A null location still redraws when an orientation came with it, so the heading overlay
     * turns.
     */
    public final void onLocationUpdate(Location location, HeadingOrientation orientation, boolean isNewFix, boolean isGpsFix) {
        if (!isFinishing()) {
            MapContext overlays = overlayManager;
            if (overlays != null) {
                // Asks for overlay 6 when the heading overlay field is still null; the code below
                // reads headingOverlay again and copes with it staying null.
                if (overlays.headingOverlay == null) {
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
                                // Distance to the target in meters from Location.distanceTo,
                                // formatted in the overlay's unit setting. The text bounds are
                                // then grown by the padding (inset with a negative value) so the
                                // label box surrounds the text on every side.
                                float distanceTo = location.distanceTo(target);
                                String text = UnitFormatter2.formatDistance(distanceTo, false, distance.unitSetting)
                                        .format(distance.context, DistanceUnit.NORMAL);
                                distance.distanceText = text;
                                distance.textPaint.getTextBounds(text, 0, text.length(), bounds);
                                int inset = -(int) distance.textPadding;
                                bounds.inset(inset, inset);
                            }
                        }
                    }
                    LocationOverlay track = overlays.locationOverlay;
                    if (track != null && track.enabled) {
                        track.onLocationChanged(location, orientation, isNewFix);
                    }
                    // The live track (overlay 5) grows by each new fix while recording.
                    TrackController live = overlays.trackWatcher;
                    if (live != null && live.active && !live.paused && isNewFix) {
                        // The point is appended under the controller's lock; an inactive or paused
                        // controller, or a repeated reading with isNewFix false, adds nothing.
                        synchronized (live) {
                            live.points.add(new GeoPoint(location.getLatitude(), location.getLongitude()));
                        }
                    }
                    PositionOverlay position = overlays.positionOverlay;
                    if (position != null && position.enabled) {
                        position.location = location;
                    }
                    WaypointFollowOverlay follow = overlays.waypointOverlay;
                    if (follow != null && follow.enabled) {
                        Waypoint waypoint = follow.waypoint;
                        if (waypoint != null) {
                            // The followed waypoint is updated while holding the waypoint's own
                            // lock.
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
                if (isGpsFix && Intrinsics.areEqual(getPreferences().getString("pkey_wf_locate_me", "pref_wf_do_nothing"), "pref_wf_zoom_to_fit") && !accuracyZoomDone
                        && followLocation && location.hasAccuracy() && getMapView().getWidth() > 0) {
                    // Accuracy is a radius in meters, so the extent is the diameter: 25 m accuracy
                    // asks for the zoom that shows 50 m by 50 m. The flag is set only when the
                    // level actually changed, so an equal level lets the check run again on the
                    // next GPS update.
                    float extent = location.getAccuracy() * 2.0F;
                    int zoomLevel = getMapView().getZoomLevelForExtent(extent, extent);
                    if (getMapView().getZoomLevel() != zoomLevel) {
                        setZoomLevelSafely(zoomLevel);
                        accuracyZoomDone = true;
                    }
                }
                if (followLocation) {
                    // Only a bearing derived from GPS movement rotates the map, and only in
                    // track-up mode; other orientation sources leave the rotation alone.
                    if (autoCenter && (orientation != null ? orientation.source : null) == OrientationSource.GPS_DELTA) {
                        if (hasLocationPermission) {
                            float smoothed = mapStateHolder.smooth(orientation.bearing);
                            getMapView().setMapRotation(smoothed, false, true);
                        } else {
                            getMapView().setMapRotation(orientation.bearing, false, true);
                        }
                    }
                    // Centering happens on every followed update. The zoom bump below runs once,
                    // for the first update not flagged as GPS, and never lowers a zoom already at
                    // 12 or more.
                    getMapView().setMapCenter(location);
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
                // Not following: the update only redraws the overlays and offers the sync button.
                showLocationSyncButton();
                getMapView().postInvalidate();
                return;
            }
            if (orientation != null) {
                getMapView().postInvalidate();
            }
        }
    }

    /**
     * Request 323 shares the print.png that menu item 323 renders into files/shared. The content
     * URI comes from FileProvider with the authority targetPackage plus .SharedFilesProvider. Mode
     * 0 opens it in a viewer with read permission granted; any other mode shares it with the app
     * name and the formatted map center as text.
     */
    @Override
    public final void onShareRequest(int requestCode, int mode) {
        if (requestCode != 4568747) {
            if (requestCode == 323) {
                File filesDir = getFilesDir();
                File sharedDir = new File(filesDir, "shared");
                if (!sharedDir.exists()) {
                    sharedDir.mkdir();
                }
                File file = new File(sharedDir, "print.png");
                file.getAbsolutePath();
                String targetPackage = getString(R.string.targetPackage);
                Uri uri = FileProvider.getUriForFile(this, targetPackage.concat(".SharedFilesProvider"), file);
                Objects.toString(uri);
                if (mode == 0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("image/png");
                    intent.setData(uri);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(intent, getString(R.string.view)));
                    return;
                }
                CoordinateFormatter coordinateFormatter = CoordinateFormatter.create(this, getPreferences());
                GeoPoint center = getMapView().fillCenter(null);
                String appName = getString(R.string.app_name);
                StringBuilder builder = new StringBuilder(appName).append(", ")
                        .append(coordinateFormatter.formatCoordinates(center.latitude, center.longitude, " "));
                FileNameBuilder.shareFile(this, uri, getString(R.string.share), builder.toString(), null, "image/png");
            }
            return;
        }
        FreemiumMapAppSpecifics5 specifics = InitializerFactory.get(this);
        Application application = getApplication();
        specifics.getLicenseCheck(application);
        throw null;
    }

    /**
     * Chooses a center and zoom for showing bounds: the zoom that fits them plus zoomOffset,
     * raised to at least the layer minimum and the view's unique-tile zoom, then capped at the
     * layer maximum, with 0 and 16 used when no layer is set. Example: fit zoom 10, offset 2,
     * layer 5 to 11, unique-tile zoom 3 gives max(3, 5, 12) = 12, capped to 11.
     */
    public final PositionSpan getTileAt(BoundingBox bounds, int zoomOffset) {
        int zoom = getMapView().getZoomLevelForBounds(bounds) + zoomOffset;
        TiledMapLayer tiledMapLayer = getMapView().getTiledMapLayer();
        int min = Math.min(tiledMapLayer != null ? tiledMapLayer.getMaxZoomLevel() : 16,
                Math.max(getMapView().getUniqueTileZoomLevel(), Math.max(tiledMapLayer != null ? tiledMapLayer.getMinZoomLevel() : 0, zoom)));
        return new PositionSpan(BoundingBox.center(bounds), min);
    }

    /**
     * Only a change does anything. Turning following on re-centers on lastLocation when one is
     * known. While a navigation bit (0x840) is set, the navigation support fragment is shown or
     * hidden and the sync button text switches between center and Continue. Finally the sync
     * button fades out when following and appears when not.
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
            MapController controller = this.actionModeHelper;
            if (following) {
                if (controller != null) {
                    MallorcaMapsActivity activity = controller.activity;
                    TrackingServiceConnection connection = activity.trackingConnection;
                    // 0x840 (2112) is the same mask the back key checks; with no connection the
                    // flags count as 0 and the fragment and button are left alone.
                    if (((connection != null ? connection.service.stateFlags : 0) & 0x840) > 0) {
                        NavSupsFragment fragment = (NavSupsFragment) activity.getSupportFragmentManager().findFragmentByTag("frag_nav_sups_on_map");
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
                            Intrinsics.throwUninitializedPropertyAccessException("locationSyncButton");
                            throw null;
                        }
                        button.setText(R.string.center);
                    }
                }
            } else if (controller != null) {
                MallorcaMapsActivity activity = controller.activity;
                TrackingServiceConnection connection = activity.trackingConnection;
                if (((connection != null ? connection.service.stateFlags : 0) & 0x840) > 0) {
                    NavSupsFragment fragment = (NavSupsFragment) activity.getSupportFragmentManager().findFragmentByTag("frag_nav_sups_on_map");
                    if (fragment != null && !fragment.hidden) {
                        Context context = fragment.getContext();
                        if (context != null) {
                            View contentView = fragment.contentView;
                            if (contentView != null) {
                                if (contentView.getVisibility() != View.GONE) {
                                    // A view that is not shown on screen is hidden at once; only a
                                    // shown one fades out, tagged inFadeOut until FadeOutListener
                                    // ends the animation.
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
                                fragment.hidden = true;
                            }
                        }
                    }
                    TextView button = locationSyncButton;
                    if (button == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("locationSyncButton");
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

    public final ScreenTileMapView2 getMapView() {
        ScreenTileMapView2 view = mapView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapView");
            throw null;
        }
        return view;
    }

    /**
     * With show true the overlay state fragment is added on the first call (into fl_overlay_state
     * when the layout has it, else the root) and the method returns; later calls with an overlay
     * refresh its title and zoom-level text once the fragment has a context. With show false the
     * fragment is removed if present.
     */
    public final void showOverlayState(TiledMapLayer overlay, boolean show) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment fragment = supportFragmentManager.findFragmentByTag("frg_toverlay_state");
        if (show) {
            View view = getRootView().findViewById(R.id.fl_overlay_state);
            int containerId = view != null ? view.getId() : getRootView().getId();
            if (fragment == null) {
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                transaction.add(containerId, new OverlayStateFragment(), "frg_toverlay_state");
                transaction.commit();
                return;
            }
            if (overlay != null) {
                OverlayStateFragment stateFragment = (OverlayStateFragment) fragment;
                Context context = stateFragment.getContext();
                if (context != null) {
                    TextView title = stateFragment.tvTitle;
                    if (title == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
                        throw null;
                    }
                    title.setText(overlay.getLabel(context));
                    TextView zoomLevels = stateFragment.tvZoomLevels;
                    if (zoomLevels == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvZoomLevels");
                        throw null;
                    }
                    zoomLevels.setText(OverlayStateFragment.formatZoomLevels(overlay));
                    stateFragment.overlay = overlay;
                    return;
                }
            }
        } else if (fragment != null) {
            FragmentUtils.removeFragment(supportFragmentManager, fragment);
        }
    }

    @Override
    public final MapContext getOverlayManager() {
        return overlayManager;
    }

    public final MapContext getMapContext() {
        return overlayManager;
    }

    public final SharedPreferences getPreferences() {
        // Looked up on each call rather than cached; the default preferences hold map position,
        // layer and display options.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        return defaultSharedPreferences;
    }


    /**
     * Applies a new tracking-service state bitmask; lastState is the previous one and is used to
     * spot bits that just changed. It updates the live track, goto and route overlays, the status
     * row, the map mode and its datafields, the info button, the navigation support fragment and
     * the north-up button, then rebuilds the options menu.
     */
    public final void applyLocationState(int state, int lastState) {
        Menu menu = this.optionsMenu;
        if (menu != null) {
            menu.close();
        }
        // Reset here; each branch below that selects a tracking mode sets it again.
        interactive = false;

        MapMode mode = MapMode.Undefined;

        MapContext mgr = overlayManager;
        if (mgr != null) {
            TrackingServiceConnection btn = trackingConnection;

            // Bit 0x80: live track overlay 5 must exist (requireNonNull throws otherwise) and is a
            // TrackController; it is started only when the bit was not set in lastState.
            if ((state & 0x80) > 0) {
                MapOverlay track = mgr.getOverlay(5);
                Objects.requireNonNull(track);
                TrackController trackController = (TrackController) track;
                // loaded once as the recording starts: a later state change (the first fix) reloading
                // the stored points raced the live line's own append and drew a fix twice
                if ((lastState & 0x80) == 0) {
                    trackController.from_db = false;
                    new TrackStarter(trackController, 0).start();
                }
                mgr.getOverlay(6);
            } else if ((state & 0x100) > 0) {
                MapOverlay track = mgr.getOverlay(5);
                Objects.requireNonNull(track);
                TrackController trackController = (TrackController) track;
                TrackSegment t = TrackRepositoryProvider.getInstance(trackController.appContext)
                        .loadRecordedTrack();
                if (t != null && t.isValid()) {
                    trackController.trackLayer.getValue()
                            .addTrack(t, trackController.trackPaint.getColor(), null);
                    trackController.paused = true;
                    trackController.points.clear();
                    trackController.lastPoint = null;
                    trackController.lastLocation = null;
                }
            } else if ((state & 2) <= 0 && mgr.isOverlayEnabled(5)) {
                mgr.hideOverlay(5);
            }

            // Bit 0x200: the service's next waypoint location moves goto overlay 7; the
            // destination name only gates the update. Without 0x200 and without 0x10, an enabled
            // goto overlay is hidden.
            if ((state & 0x200) > 0) {
                if (btn != null) {
                    try {
                        // lets the compiler accept the RemoteException handler
                        if (false) {
                            throw (RemoteException) null;
                        }
                        Waypoint lastTarget = btn.service.nextWaypoint;
                        Location loc = lastTarget != null ? lastTarget.location : null;
                        String name = btn.getDestinationName();
                        if (loc != null && name != null) {
                            MapOverlay goTo = mgr.getOverlay(7);
                            Objects.requireNonNull(goTo);
                            LocationState gs = (LocationState) goTo;
                            gs.location = loc;
                        }
                        mgr.getOverlay(6);
                    } catch (RemoteException e) {
                    }
                }
            } else if ((state & 0x10) <= 0 && mgr.isOverlayEnabled(7)) {
                mgr.hideOverlay(7);
            }

            // Bit 0x400: route overlay 10 gets the next waypoint as its target. Without 0x400 and
            // 0x20, and with overlay 10 enabled, the route overlay's target is cleared while the
            // overlay stays.
            if ((state & 0x400) > 0) {

                if (btn != null) {
                    try {
                        // lets the compiler accept the RemoteException handler
                        if (false) {
                            throw (RemoteException) null;
                        }
                        GeoPoint gotoPoint = btn.service.nextWaypoint != null ? btn.service.nextWaypoint.getGeoPoint() : null;
                        if (gotoPoint != null) {
                            RouteOverlay l = (RouteOverlay) mgr.getOverlay(10);
                            if (l != null) {
                                l.setTarget(gotoPoint);
                            }
                        }
                    } catch (RemoteException e) {
                    }
                }
            } else if ((state & 0x20) <= 0 && mgr.isOverlayEnabled(10)) {
                MapOverlay goToRoute = mgr.getOverlay(10);
                Objects.requireNonNull(goToRoute);
                RouteOverlay l = (RouteOverlay) goToRoute;
                RouteOverlay routeOverlay = mgr.routeOverlay;
                if (routeOverlay != null) {
                    routeOverlay.setTarget(null);
                }
            }

            if ((state & 0x1000) > 0) {
                mgr.getOverlay(6);
            }

            // No bit set at all: the live track controller stops collecting points.
            if (state == 0) {
                TrackController tw = mgr.trackWatcher;
                if (tw != null) {
                    tw.active = false;
                }
            }
        }

        boolean stateGoto = false;
        // Track is the lowest mode; a later bit test may replace it, so 0x200 wins over 0x80, and
        // the chain below decides among the others.
        if ((state & 0x80) > 0) {
            mode = MapMode.Track;
            interactive = true;
            stateGoto = true;
        }

        // 0x7e covers bits 0x02 to 0x40. Any of them shows waiting for location with an
        // indeterminate progress bar, 0x100 alone shows track paused without the bar, and neither
        // fades the status row out.
        if ((state & 0x7e) > 0) {
            TextView tv = coordinatesText;
            if (tv == null) {
                Intrinsics.throwUninitializedPropertyAccessException("statusTV");
                throw null;
            }
            tv.setText(R.string.waiting_for_location);
            tv.setVisibility(View.VISIBLE);

            AProgressbar bar = progressBar;
            if (bar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("statusPgrBar");
                throw null;
            }
            bar.setVisibility(View.VISIBLE);
            bar.setIndeterminate(true);

            View statusContainer = progressContainer;
            if (statusContainer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("statusContainer");
                throw null;
            }
            if (statusContainer.getVisibility() != View.VISIBLE) {
                statusContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
                statusContainer.setVisibility(View.VISIBLE);
            }
        } else if ((state & 0x100) > 0) {
            TextView tv = coordinatesText;
            if (tv == null) {
                Intrinsics.throwUninitializedPropertyAccessException("statusTV");
                throw null;
            }
            tv.setText(R.string.track_paused);
            tv.setVisibility(View.VISIBLE);

            AProgressbar bar = progressBar;
            if (bar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("statusPgrBar");
                throw null;
            }
            bar.setVisibility(View.GONE);

            View statusContainer = progressContainer;
            if (statusContainer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("statusContainer");
                throw null;
            }
            if (statusContainer.getVisibility() != View.VISIBLE) {
                statusContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
                statusContainer.setVisibility(View.VISIBLE);
            }
        } else {
            View statusContainer = progressContainer;
            if (statusContainer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("statusContainer");
                throw null;
            }
            if (statusContainer.getVisibility() != View.GONE) {
                View fadeOutView = progressContainer;
                if (fadeOutView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("statusContainer");
                    throw null;
                }

                if (fadeOutView.getVisibility() != View.GONE) {
                    if (!fadeOutView.isShown()) {
                        fadeOutView.setVisibility(View.GONE);
                    } else {
                        Object tag = fadeOutView.getTag();
                        if (tag == null || !tag.equals("inFadeOut")) {
                            fadeOutView.setTag("inFadeOut");
                            Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
                            fadeOutAnimation.setAnimationListener(new FadeOutListener(fadeOutView, 1));
                            fadeOutView.startAnimation(fadeOutAnimation);
                        }
                    }
                }
            }
        }
        // Mode precedence follows the else-if chain: 0x200 Goto, 0x400 point-to-point route
        // navigation, 0x800 Navigation, 0x1000 LocateMe. Both navigation modes raise the zoom to
        // 16 when it is lower and the layer goes that deep: zoom 13 on a layer with max 18 becomes
        // 16, on a layer with max 15 it stays 13.
        boolean stateNavi = false, stateLocateMe = false;

        if ((state & 0x200) > 0) {
            mode = MapMode.Goto;
            interactive = true;
            stateGoto = true;
        } else if ((state & 0x400) > 0) {
            mode = MapMode.P2PRouteNavigation;

            if (getMapView().getZoomLevel() < 16) {
                TiledMapLayer l = getMapView().getTiledMapLayer();
                if (l != null && l.getMaxZoomLevel() >= 16) {
                    setZoomLevelSafely(16);
                }
            }

            interactive = true;
            stateGoto = true;
        } else if ((state & 0x800) > 0) {
            mode = MapMode.Navigation;

            if (getMapView().getZoomLevel() < 16) {
                TiledMapLayer l = getMapView().getTiledMapLayer();
                if (l != null && l.getMaxZoomLevel() >= 16) {
                    setZoomLevelSafely(16);
                }
            }

            interactive = true;
            stateNavi = true;

        } else if ((state & 0x1000) > 0) {
            mode = MapMode.LocateMe;
            interactive = true;
            stateLocateMe = true;
        }

        if (stateGoto || stateNavi) {
            // update fields with the last known location
            try {
                // lets the compiler accept the RemoteException handler
                if (false) {
                    throw (RemoteException) null;
                }
                // Replays the service's last location with isNewFix false, so datafields and
                // distance overlays get values at once without adding a point to the live track.
                TrackingServiceConnection connection = trackingConnection;
                Location loc = connection != null ? connection.service.lastLocation : null;
                if (loc != null) {
                    onLocationUpdate(loc, null, false, false);
                }
            } catch (RemoteException e) {
            }
        }

        // Datafields are wanted for Track, Goto, route navigation, Navigation and LocateMe, since
        // 0x80 also sets stateGoto; a per-mode preference that defaults to true can turn them off.
        boolean autoEnableDatafield = stateNavi || stateGoto || stateLocateMe;

        if (autoEnableDatafield) {
            // datafield preference key per map mode
            String defaultKey = "cb.df.record";
            String modeKey;
            // Ordinals 1 to 5 pick the per-mode preference key; any other ordinal uses
            // cb.df.record.
            switch (mode.ordinal()) {
                case 1:
                    modeKey = "cb.df.record";
                    break;
                case 2:
                    modeKey = "cb.df.goto";
                    break;
                case 3:
                    modeKey = "cb.df.route";
                    break;
                case 4:
                    modeKey = "cb.df.navigation";
                    break;
                case 5:
                    modeKey = "cb.df.locate_me";
                    break;
                default:
                    modeKey = null;
                    break;
            }
            String datafieldKey = modeKey != null ? modeKey : defaultKey;
            if (getPreferences().getBoolean(datafieldKey, true)) {

                // The container is inflated before the manager is built; the field views are wired
                // only when a tracking connection exists.
                initDatafieldContainer();

                // we have the prefs AND the service... load DFs
                TrackingServiceConnection connection = trackingConnection;
                if (connection != null) {
                    OnMapDatafieldContainer container = datafieldContainer;
                    if (container != null) {
                        container.callback = this;
                        InfoFieldsManager controller = container.datafieldController;
                        // First use builds a manager for this mode's field configuration; a later
                        // mode change rebuilds the existing one in place instead.
                        if (controller == null) {
                            FieldsConfig config = container.getConfig(mode);
                            container.datafieldController = new InfoFieldsManager(
                                    Objects.requireNonNull(container.getContext()),
                                    Objects.requireNonNull(getLayoutInflater()), config, container);
                        } else if (container.mode != mode) {
                            // rebuild the field views for the new mode, reusing views of the same type
                            FieldsConfig config = container.getConfig(mode);
                            synchronized (controller) {
                                ArrayList newFieldIds = controller.loadFieldIds(config);
                                Set keys = controller.viewsByField.keySet();
                                // The new configuration must have as many fields as there are
                                // views; otherwise IllegalArgumentException is thrown out of
                                // applyLocationState.
                                if (keys.size() != newFieldIds.size()) {
                                    throw new IllegalArgumentException("The given configuration does not have the same amount of views ("
                                            + keys.size() + " != " + newFieldIds.size() + ")!");
                                }
                                if (!Intrinsics.areEqual(config.name, controller.config.name)) {
                                    controller.resetValues();
                                }
                                int size = newFieldIds.size();
                                LinkedHashMap map = new LinkedHashMap<>();
                                // Walks the slots by index. An unchanged id keeps its view. A new
                                // id keeps the old view and only relabels it when ViewFactory maps
                                // the id to the same view class, else a new view is created and
                                // swapped in. Example: ids [3, 5] become [3, 7]; slot 0 is kept,
                                // slot 1 is reused only if 5 and 7 share a view class.
                                for (int i = 0; i < size; i++) {
                                    int oldId = ((Number) controller.fieldIds.get(i)).intValue();
                                    int newId = ((Number) newFieldIds.get(i)).intValue();
                                    View view = controller.viewsByField.remove(Integer.valueOf(oldId));
                                    if (oldId != newId) {
                                        Class viewClass = ViewFactory.viewClassFor(newId);
                                        if (view.getClass().equals(viewClass)) {
                                            map.put(newId, view);
                                            controller.updateLabel(view, newId);
                                        } else {
                                            View newView = controller.viewFactory.createView(controller.context, newId);
                                            controller.swapView(view, newView);
                                            map.put(newId, newView);
                                            controller.updateLabel(newView, newId);
                                        }
                                    } else if (view != null) {
                                        map.put(newId, view);
                                    }
                                }
                                // Ids, views and configuration are replaced together while the
                                // controller's lock is held.
                                controller.fieldIds.clear();
                                controller.fieldIds.addAll(newFieldIds);
                                controller.viewsByField = map;
                                controller.config = config;
                            }
                        }
                        container.mode = mode;
                        InfoFieldsManager currentController = container.datafieldController;
                        if (currentController != null) {
                            currentController.service = connection;
                        }
                        // Every field view becomes clickable with a click listener and a
                        // long-click listener on the container; message 1 is the same message
                        // onPause removes from this handler.
                        for (View view : container.fieldViews) {
                            view.setClickable(true);
                            view.setLongClickable(true);
                            view.setOnClickListener(new ClickListener(0));
                            view.setOnLongClickListener(new LongClickListener(container, 2));
                        }
                        container.handler.sendEmptyMessage(1);
                    }
                }
            } else {
                autoEnableDatafield = false;
            }
        }
        // When the mode wants datafields but no connection existed, the container is still
        // inflated so setDataFieldsVisible has something to show.
        if (autoEnableDatafield && datafieldContainer == null) {
            initDatafieldContainer();
        }
        setDataFieldsVisible(autoEnableDatafield);


        // 0x1e80 is 0x80, 0x200, 0x400, 0x800 and 0x1000 together: in any of those modes the info
        // button is hidden, otherwise shown, and visibility is only set when it differs.
        if ((state & 0x1e80) > 0) {
            // has view but hide...
            if (auxView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btInfo");
                throw null;
            }
            if (auxView.getVisibility() == View.VISIBLE) {
                if (auxView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btInfo");
                    throw null;
                }
                auxView.setVisibility(View.GONE);
            }
        } else {
            // has no view but should have...
            if (auxView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btInfo");
                throw null;
            }
            if (auxView.getVisibility() == View.GONE) {
                if (auxView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btInfo");
                    throw null;
                }
                auxView.setVisibility(View.VISIBLE);
            }
        }

        // Only a change in the navigation bits (0x800 or 0x40) acts. Turning on adds the
        // navigation support fragment to mainlayout once, reusing one already present, with the
        // cb_nav_show_instructions preference; turning off hides it through the controller.
        if ((state & 0x840) != (lastState & 0x840)) {
            boolean navF = (state & 0x840) > 0;
            MapController amh = actionModeHelper;
            if (navF) {
                if (amh != null) {
                    FragmentActivity activity = amh.activity;
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    Fragment fragment = supportFragmentManager.findFragmentByTag("frag_nav_sups_on_map");
                    if (fragment == null) {
                        NavSupsFragment navSups = new NavSupsFragment();
                        navSups.showInstructions = PreferenceManager.getDefaultSharedPreferences(activity)
                                .getBoolean("cb_nav_show_instructions", true);
                        amh.navSupsFragment = navSups;
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        transaction.add(R.id.mainlayout, navSups, "frag_nav_sups_on_map");
                        transaction.commit();
                    } else {
                        amh.navSupsFragment = (NavSupsFragment) fragment;
                    }
                }
                interactive = true;
            } else {
                if (amh != null) {
                    amh.hideNavSups();
                }
            }
        }
        invalidateOptionsMenu();

        // Interactive modes show the north-up button (posted to the UI thread) in the mode
        // opposite to track-up; the sync button follows followLocation.
        if (interactive) {
            if (followLocation) {
                updateLocationStatus();
            } else {
                showLocationSyncButton();
            }

            View northUp = northUpButton;
            if (northUp == null) {
                Intrinsics.throwUninitializedPropertyAccessException("northUpButton");
                throw null;
            }
            if (northUp.getVisibility() != View.VISIBLE) {
                runOnUiThread(new ShowViewRunnable(19, this, northUp));
            }
            NorthUpButton northUpBt = northUpButton;
            if (northUpBt == null) {
                Intrinsics.throwUninitializedPropertyAccessException("northUpButton");
                throw null;
            }
            northUpBt.setNorthUpMode(!autoCenter);
        } else {
            updateLocationStatus();
        }

        // With cb_beep_on_fix enabled, the volume keys control the ring stream while the state is
        // 0 and the notification stream in any tracking state.
        if (getPreferences().getBoolean("cb_beep_on_fix", true)) {
            setVolumeControlStream(state == 0 ? AudioManager.STREAM_RING : AudioManager.STREAM_NOTIFICATION);
        }
    }

    @Override
    public final void onStateChanged(int state) {}

    public final WaypointStore getWaypointStore() {
        return WaypointStore.getInstance(this);
    }

    /**
     * Throws if called before mainLayout is assigned.
     */
    public final RelativeLayout getRootView() {
        RelativeLayout layout = this.mainLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainLayout");
            throw null;
        }
        return layout;
    }

    /**
     * Enables the zoom buttons from the layer range. Zoom in: below the layer maximum, or at it
     * with over-zoom (feature 16) on and fewer than 3 over-zoom steps. Zoom out: any over-zoom
     * step, or a zoom above both the layer minimum and one below the unique-tile zoom. Example:
     * minimum 5, unique-tile zoom 8 gives a floor of 7, so at zoom 7 zoom out is off.
     */
    public final void updateZoomControls(int zoomLevel) {
        TiledMapLayer tiledLayer = getMapView().getTiledMapLayer();
        if (tiledLayer != null) {
            SMZoomControls zoomControls = getZoomControls();
            zoomControls.setZoomLevel(zoomLevel);
            ScreenTileMapView2 mv = getMapView();
            TiledMapLayer tl = mv.getTiledMapLayer();
            zoomControls.setIsZoomInEnabled(tl != null && (mv.getZoomLevel() < tl.getMaxZoomLevel()
                    || mv.isFeatureEnabled(16) && mv.getZoomLevel() == tl.getMaxZoomLevel() && mv.getOverZoomStep() < 3));
            ScreenTileMapView2 mv1 = getMapView();
            TiledMapLayer tl1 = mv1.getTiledMapLayer();
            zoomControls.setIsZoomOutEnabled(tl1 != null && (mv1.getOverZoomStep() > 0
                    || mv1.getZoomLevel() > Math.max(Math.max(0, mv1.getUniqueTileZoomLevel() - 1), tl1.getMinZoomLevel())));
        }
    }

    /**
     * Fragment results: 2317 hands a non-null string result to RunChecksCoroutine kind 22 with the
     * intent; 2310 replaces the datafield named by the used_field extra with the picked value.
     * Then, with an action mode helper, 4565 and 4566 set the measurement's area or path unit and
     * 2318 adds a picked waypoint to the measurement.
     */
    @Override
    public final void onFragmentResult(int requestCode, FragmentResult result, Intent intent) {
        if (requestCode != 2310) {
            if (requestCode == 2317) {
                String s = null;
                if (result instanceof StringResult) {
                    s = ((StringResult) result).value;
                }

                if (s != null) {
                    final String finalS = s;
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new RunChecksCoroutine(this, intent, finalS, null, 22));
                }
            }
        } else {
            OnMapDatafieldContainer datafieldContainer2 = datafieldContainer;
            if (datafieldContainer2 == null) {
                return;
            }
            InfoFieldsManager dfManager = datafieldContainer2.datafieldController;
            if (dfManager == null) {
                return;
            }
            if (intent != null && intent.hasExtra("used_field")) {
                // The result is cast to ValueResult, so request 2310 must deliver one.
                dfManager.replaceField(intent.getIntExtra("used_field", -1), ((ValueResult) result).value);
            }
        }

        MapController amh = actionModeHelper;
        if (amh != null) {
            switch (requestCode) {
                case 4565:
                    if (amh.measureCallback != null) {
                        MeasureActionCallback callback = amh.measureCallback;
                        UnitType unitType = ((UnitResult) result).value;
                        // CUSTOM sets the area options to null; any other unit is paired with the
                        // current UnitFormatter2.unitSystem.
                        callback.areaShape = (unitType == UnitType.CUSTOM) ? null : new FormatOptions(UnitFormatter2.unitSystem, unitType);
                        callback.refreshViews();
                        break;
                    }
                    break;
                case 4566:
                    if (amh.measureCallback != null) {
                        MeasureActionCallback callback = amh.measureCallback;
                        UnitType unitType = ((UnitResult) result).value;
                        callback.pathShape = (unitType == UnitType.CUSTOM) ? null : new FormatOptions(UnitFormatter2.unitSystem, unitType);
                        callback.refreshViews();
                        break;
                    }
                    break;
                case 2318:
                    // a waypoint picked for the measurement (WaypointSelectDialogFragment, extra wpId)
                    if (amh.measureCallback != null && intent != null) {
                        Waypoint wp = getWaypointStore().getById(intent.getLongExtra("wpId", -1L));
                        if (wp != null) {
                            amh.measureCallback.addPoint(wp.getGeoPoint(), true);
                        }
                    }
                    break;
            }
        }
    }

    public final RouteDatabase getRouteHolder() {
        return (RouteDatabase) lazyRouteDatabase.getValue();
    }

    /**
     * Shows the base scale as for example 1.5x when above 1 and the over-zoom step as +2 when
     * above 0. INVISIBLE keeps both labels' space in the layout, so the views around them do not
     * shift.
     */
    public final void updateZoomLabel(int overZoom, float scale) {
        TextView tv;
        if (scale > 1.0f) {
            tv = titleText;
            if (tv == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvZoomScale");
                throw null;
            }
            tv.setText(scale + "x");
            TextView tv2 = titleText;
            if (tv2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvZoomScale");
                throw null;
            }
            tv2.setVisibility(View.VISIBLE);
        } else {
            tv = titleText;
            if (tv == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvZoomScale");
                throw null;
            }
            tv.setVisibility(View.INVISIBLE);
        }
        if (overZoom > 0) {
            tv = statusText;
            if (tv == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvOverZoom");
                throw null;
            }
            tv.setText("+" + overZoom);
            TextView tv2 = statusText;
            if (tv2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvOverZoom");
                throw null;
            }
            if (tv2.getVisibility() != View.VISIBLE) {
                tv2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
                tv2.setVisibility(View.VISIBLE);
            }
            return;
        }
        tv = statusText;
        if (tv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvOverZoom");
            throw null;
        }
        tv.setVisibility(View.INVISIBLE);
    }

    /**
     * Dispatches the menu ids built in populateMenu. Handled ids return true; unknown ids, and
     * 160914 when navigation cannot start, go to the superclass.
     */
    public final boolean handleOptionsMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                showLayerToggleDialog();
                break;
            case 2:
                NavigationMenu.show(this, navigationController);
                break;
            case 3:
                ColorUtils.openActivity(this, V11OptionsActivity.class);
                break;
            case 5:
                ColorUtils.openActivity(this, HelpActivity.class);
                break;
            case 6: {
                // Opens the map center in any app that handles geo URIs, for example
                // geo:39.57,2.65.
                GeoPoint p = getMapView().fillCenter(null);
                Uri uri = Uri.parse("geo:" + p.latitude + "," + p.longitude);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            break;
            case 11: {
                Application app = getApplication();
                boolean unlocked;
                // A positive unlock result is cached in AppGlobals.initialized, so later
                // selections skip the check. This code only ever sets the flag to true.
                if (AppGlobals.initialized) {
                    unlocked = true;
                } else {
                    Context appCtx = app.getApplicationContext();
                    unlocked = InitializerFactory.get(appCtx).getLicenseCheck(app).hasFeature(appCtx, 256);
                    if (unlocked) {
                        AppGlobals.initialized = true;
                    }
                }
                if (!unlocked) {
                    ProVersionDialog piapd = new ProVersionDialog();
                    Bundle data = new Bundle();
                    data.putBoolean("piap", true);
                    piapd.setArguments(data);
                    DialogShowHelper.show(this, piapd, "dialog");
                    break;
                }
                MapController mch = this.actionModeHelper;
                if (mch != null) {
                    mch.finishPendingMode();
                    MallorcaMapsActivity act = mch.activity;
                    EditActionCallback editCallback = new EditActionCallback(act, -1L);
                    editCallback.actionMode = act.startSupportActionMode(editCallback);
                    mch.editCallback = editCallback;
                }
            }
            break;
            case 12:
                openTripMaster();
                break;
            case 15: {
                OnMapDatafieldContainer container = datafieldContainer;
                if (container != null) {
                    container.toggle();
                }
            }
            break;
            case 16: {
                try {
                    // Debug render: draws the map and its overlays into a bitmap the size of the
                    // view and writes it as PNG to cache/render.png; any exception shows the
                    // generic error toast.
                    Bitmap bmp = Bitmap.createBitmap(getMapView().getWidth(), getMapView().getHeight(), Bitmap.Config.ARGB_8888);
                    getMapView().drawBitmap(bmp, 0, 0, getMapView().getMapOverlays());
                    File tmpPNG = new File(getCacheDir(), "render.png");
                    FileOutputStream fos = new FileOutputStream(tmpPNG);
                    try {
                        // On a compress failure the stream is closed with the throwable attached
                        // and the error is rethrown to the outer catch.
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        bmp.recycle();
                    } catch (Throwable ex) {
                        CloseableKt.closeFinally(fos, ex);
                        throw ex;
                    }
                    fos.close();
                    Toast.makeText(this, "Rendered map to " + tmpPNG.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 18: {
                // The cache-area mode starts only when every check in canStartCacheDownload
                // passes; otherwise that method has already shown its dialog.
                if (canStartCacheDownload()) {
                    restartActionMode();
                }
            }
            break;
            case 19:
                ColorUtils.openActivity(this, JPCCachedMapsListActivity.class);
                break;
            case 20: {
                TiledMapLayer mt = getMapView().getTiledMapLayer();
                if (mt != null && mt.getBounds() != null) {
                    // The confirm dialog receives the layer's bounds and zoom range as bbox, minz
                    // and maxz; layers without bounds get no dialog.
                    ConfirmDialogFragment sttbf = new ConfirmDialogFragment();
                    Bundle data = new Bundle();
                    data.putString("msg", getString(R.string.set_map_to_bounds) + "?");
                    TiledMapLayer xpmt = mt;
                    data.putParcelable("bbox", xpmt.getBounds());
                    data.putInt("minz", xpmt.getMinZoom());
                    data.putInt("maxz", xpmt.getMaxZoom());
                    sttbf.setArguments(data);
                    DialogShowHelper.show(this, sttbf, "dialog");
                }
            }
            break;
            case 21: {
                // The result arrives in onActivityResult with request 21, where
                // FileCopier.handleActivityResult gets the first chance to handle it.
                Intent intent = new Intent(this, FileBrowseActivity.class);
                intent.putExtra("start.dir", AppGlobals.getAppDir(this).getAbsolutePath());
                startActivityForResult(intent, 21);
            }
            break;
            case 22:
                ColorUtils.openActivity(this, ImageGridViewFragmentActivity.class);
                break;
            case 23:
                showTutorialFragment();
                break;
            case 26: {
                MapContext odx = overlayManager;
                if (odx != null) {
                    odx.getOverlay(102);
                }
                getMapView().postInvalidate();
            }
            break;
            case 27: {
                MapContext odx = overlayManager;
                if (odx != null) {
                    odx.getOverlay(103);
                }
            }
            break;
            case 28: {
                MapContext odx = overlayManager;
                if (odx != null) {
                    odx.getOverlay(12);
                }
            }
            break;
            case 31: {
                TiledMapLayer mt = getMapView().getTiledMapLayer();
                if (mt != null && mt.getBounds() != null) {
                    TiledMapLayer xpmt = mt;
                    // Centers on the layer and clamps the zoom to its range, then posts
                    // MapRunnable kind 12 with the bounds so it runs on a later pass of the view's
                    // message queue.
                    centerAndClampZoom(xpmt.getBounds(), xpmt.getMinZoom(), xpmt.getMaxZoom());
                    ScreenTileMapView2 view = getMapView();
                    BoundingBox bounds = xpmt.getBounds();
                    view.post(new MapRunnable(this, bounds, 12));
                    getMapView().postInvalidate();
                }
            }
            break;
            case 32: {
                try {
                    // copyFile may throw an undeclared IOException
                    if (false) {
                        throw (IOException) null;
                    }
                    // Debug: copies the layers database into the app's external files directory;
                    // without external storage the item does nothing, and a copy error shows the
                    // error toast.
                    File externalFilesDir = getExternalFilesDir(null);
                    if (externalFilesDir == null) {
                        break;
                    }
                    File databasePath = getApplicationContext().getDatabasePath("layers.db");
                    File targetFile = new File(externalFilesDir, "layers.db");
                    FileCopier.copy(databasePath, targetFile);
                    Toast.makeText(this, targetFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 33: {
                // Toggles the drawer at the right edge.
                boolean opened = getDrawerLayout().isDrawerOpen(Gravity.RIGHT);
                DrawerLayout drawerLayout = getDrawerLayout();
                if (!opened) drawerLayout.openDrawer(Gravity.RIGHT);
                else drawerLayout.closeDrawer(Gravity.RIGHT);
            }
            break;
            case 34:
                break;
            case 35: {
                MapController mch = this.actionModeHelper;
                if (mch != null) {
                    mch.finishPendingMode();
                    MallorcaMapsActivity act = mch.activity;
                    mch.selectActionMode = act.startSupportActionMode(mch.selectCallback = new SelectActionCallback(act));
                }
            }
            break;
            case 37: {
                if (!StorageUtils.canAccessStorage(this)) {
                    break;
                }
                // Without read permission the request uses code 34587, and
                // onRequestPermissionsResult starts the import once it is granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 34587);
                    break;
                }
                StorageUtils.startImport(this, null);
            }
            break;
            case 38:
                DialogShowHelper.show(this, new LayerInfoDialogFragment(), "dialog");
                break;
            case 39: {
                MapController mch = actionModeHelper;
                if (mch != null) {
                    mch.finishPendingMode();
                    MallorcaMapsActivity act = mch.activity;
                    act.resetMapSelection();
                    // Any pending mode ends and the selection is cleared before measuring; -1L and
                    // null are passed as the measurement id and data.
                    MeasureActionCallback mp = new MeasureActionCallback(act, -1L, null);
                    mp.actionMode = act.startSupportActionMode(mp);
                    mch.measureCallback = mp;
                }
            }
            break;
            case 42:
                break;
            case 43: {
                CopyrightNoticeDialogFragment ctdf = new CopyrightNoticeDialogFragment();
                Bundle data = new Bundle();
                data.putInt("zoom", getMapView().getZoomLevel());
                data.putParcelable("cp", getMapView().fillCenter(null));
                TiledMapLayer mt = getMapView().getTiledMapLayer();
                data.putLong("tc_id", (mt == null ? -1 : mt.id));
                ctdf.setArguments(data);
                DialogShowHelper.show(this, ctdf, "dialog");
            }
            break;
            case 44: {
                FragmentManager fm = getSupportFragmentManager();
                // find the fragment, if any
                Fragment prevFrag = fm.findFragmentByTag("frag_44");
                // Toggles the debug overlay fragment tagged frag_44: removed when present, added
                // to the root otherwise.
                if (prevFrag != null) {
                    // the fragment is already added
                    FragmentUtils.removeFragment(fm, prevFrag);
                } else {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.add(getRootView().getId(), new OverlayFragment(), "frag_44");
                    ft.commit();
                }
            }
            break;
            case 45: {
                getMapView();
                getMapView().postInvalidate();
            }
            break;
            case 46: {
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineTask(
                        this, this, null, 12));
            }
            break;
            case 50:
                DialogShowHelper.show(this, new AppInfoDialogFragment(), "dialog");
                break;
            case 160914: {
                // starts navigation on the single shown route if it lies within 1000 m
                MapContext odx = overlayManager;
                if (odx != null && odx.hasOverlay(10)) {
                    Location curLoc = LocationUtils.getLastKnownLocation(this);
                    if (curLoc != null) {
                        MapContext odx2 = overlayManager;
                        RouteOverlay rol = (RouteOverlay) (odx2 == null ? null : odx2.getOverlay(10));
                        if (rol.entries.size() == 1) {
                            ArrayList routeIds = rol.getRouteIds();
                            if (routeIds.size() == 1) {
                                long routeID = ((Number) CollectionsKt.first(routeIds)).longValue();
                                GeoPoint dest = getRouteHolder().getFirstRoutePoint(routeID);
                                if (dest != null) {
                                    GeoPoint geoPointNew = new GeoPoint(curLoc.getLatitude(), curLoc.getLongitude());
                                    GeoPoint[] myPair = {geoPointNew, dest};
                                    // Example: 800 m between the current location and the first
                                    // route point starts navigation and the break leads to return
                                    // true; 1200 m, more than one route, or no location reaches
                                    // the superclass call below.
                                    if (Distances.CALCULATOR.distance(myPair[0], myPair[1]) + 0.0 <= 1000.0) {
                                        NavigationController act = navigationController;
                                        if (act != null) {
                                            act.startRouteNavigation(routeID);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                return super.onOptionsItemSelected(item);
            }
            case 300: {
                MapController mch = actionModeHelper;
                if (mch != null) {
                    mch.finishPendingMode();
                    MallorcaMapsActivity act = mch.activity;
                    mch.searchMode = act.startSupportActionMode(new SearchActionCallback(act));
                }
            }
            break;
            case 310: {
                Toast.makeText(this, "No log file yet.", Toast.LENGTH_SHORT).show();
            }
            break;
            case 311: {
                MessageDialogFragment helpDialog = new MessageDialogFragment();
                StringBuilder builder = new StringBuilder("ReleaseConstants:\n");
                // Debug: lists every boolean static of ReleaseConstants, the target market by
                // ordinal, and each FEATURE_ constant of BillingConnection with whether the
                // licence check reports it; fields that cannot be read are skipped.
                Field[] fields = ReleaseConstants.class.getDeclaredFields();
                for (Field field : fields) {
                    try {
                        String fieldTypeName = field.getType().getName();
                        if ("boolean".equals(fieldTypeName)) {
                            builder.append(field.getName()).append(":\t").append(field.getBoolean(null)).append("\n");
                        }
                    } catch (IllegalAccessException exc) {
                    }
                }
                builder.append("Target Market: ");
                int ordinal = ReleaseConstants.CURRENT_TARGET_MARKET.ordinal();
                if (ordinal == 0) {
                    builder.append("Google");
                } else if (ordinal == 1) {
                    builder.append("AMAZON");
                }
                builder.append("\n\nFeatureManager:\n");
                FreemiumMapAppSpecifics5 mas = InitializerFactory.get(this);
                BillingConnection fm = mas.getLicenseCheck(getApplication());
                Field[] fields1 = BillingConnection.class.getDeclaredFields();
                for (Field checkerFeatureField : fields1) {
                    try {
                        Class fieldType = checkerFeatureField.getType();
                        String fieldName = checkerFeatureField.getName();
                        boolean isFeatureConstant = StringsKt.startsWith(fieldName, "FEATURE_", false);
                        if (isFeatureConstant) {
                            builder.append(fieldName).append(": ").append(fm.hasFeature(this, checkerFeatureField.getInt(null))).append("\n");
                        }
                    } catch (Exception exc) {
                    }
                }
                builder.append("\n");

                Bundle data = new Bundle();
                data.putString("msg", builder.toString());
                helpDialog.setArguments(data);
                DialogShowHelper.show(this, helpDialog, "dialog");
            }
            break;
            case 321: {
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineTask(this, null, 14));
            }
            break;
            case 323: {
                File targetDir = new File(this.getFilesDir(), "shared");
                if (!targetDir.exists()) {
                    targetDir.mkdir();
                }
                final File tmpPNG = new File(targetDir, "print.png");
                // Locks the activity to its current orientation before the render job: a set
                // requested orientation is requested again, while an unspecified, behind or user
                // one is replaced by the orientation of the current configuration. A rotation
                // would otherwise recreate the activity while FileCoroutineTask kind 25 runs with
                // print.png, the file onShareRequest 323 shares.
                int currentOrientation = getRequestedOrientation();
                if (!(currentOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                        || currentOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND
                        || currentOrientation == ActivityInfo.SCREEN_ORIENTATION_USER)) {
                    setRequestedOrientation(getRequestedOrientation());
                } else {
                    Configuration cfg = getResources().getConfiguration();
                    switch (cfg.orientation) {
                        case Configuration.ORIENTATION_PORTRAIT:
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            break;
                        case Configuration.ORIENTATION_LANDSCAPE:
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            break;
                        case Configuration.ORIENTATION_SQUARE:
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                            break;
                    }
                }

                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FileCoroutineTask(
                        this, tmpPNG, null, 25));
            }
            break;
            case 325:
            case 324: {
                MapContext odx = overlayManager;
                GridOverlay gridOverlay = (GridOverlay) (odx != null ? odx.getOverlay(12) : null);
                if (gridOverlay != null) {
                    // Item 325 selects UTM and 324 latitude and longitude on grid overlay 12, then
                    // the map redraws.
                    gridOverlay.setGridType(item.getItemId() == 325 ? GridType.UTM : GridType.LATLON);
                }
                getMapView().postInvalidate();
            }
            break;
            case 326: {
                BoundingBox bnds = getMapView().fillPoint(new BoundingBox());
                bnds.toString();
            }
            break;
            case 341: {
                MapExportDialogFragment mpcdial = null;
                ScreenTileMapView2 view = getMapView();
                MapContext ce = overlayManager;
                TiledMapLayer mt1 = view.getTiledMapLayer();
                // Export needs a base layer; without one no dialog is built and the error toast
                // shows.
                String baseLayerId = mt1 == null ? null : String.valueOf(mt1.id);
                if (baseLayerId != null) {
                    BoundingBox mapBbox = view.fillPoint(new BoundingBox());
                    TiledMapLayer mt2 = view.getTiledOverlay();
                    String overlayId = mt2 == null ? null : String.valueOf(mt2.id);

                    // gather some IDs of overlays
                    ArrayList<Long> wpIDs = new ArrayList<>();
                    ArrayList<Long> trackIDs = new ArrayList<>();
                    ArrayList<Long> routeIDs = new ArrayList<>();
                    ArrayList<Long> shapeIDs = new ArrayList<>();
                    if (ce != null) {
                        if (ce.hasOverlay(2)) {
                            MarkerOverlay mol = (MarkerOverlay) ce.getOverlay(2);
                            if (mol != null) {
                                // Waypoint ids come from the marker overlay's items in list order.
                                List<Waypoint> unmodColl = Collections.unmodifiableList(mol.items);
                                int capacity = CollectionsKt.collectionSizeOrDefault(unmodColl, 10);
                                ArrayList<Long> destinationX = new ArrayList<>(capacity);
                                for (Waypoint wp : unmodColl) destinationX.add(wp.id);
                                wpIDs.addAll(destinationX);
                            }
                        }

                        if (ce.hasOverlay(3)) {
                            TrackOverlay trol = (TrackOverlay) ce.getOverlay(3);
                            if (trol != null) {
                                ArrayList<Long> trackIDList = trol.trackIds;
                                List<Long> srcLst = null;
                                if (trackIDList.isEmpty() == false) {
                                    srcLst = Collections.unmodifiableList(trackIDList);
                                }
                                if (srcLst != null) {
                                    trackIDs.addAll(srcLst);
                                }
                            }
                        }

                        if (ce.hasOverlay(10)) {
                            RouteOverlay rj = (RouteOverlay) ce.getOverlay(10);
                            if (rj != null) {
                                routeIDs.addAll(rj.getRouteIds());
                            }
                        }

                        if (ce.hasOverlay(27)) {
                            ShapeOverlay shapeOverlay = (ShapeOverlay) ce.getOverlay(27);
                            if (shapeOverlay != null) {
                                ArrayList<MapShape> mapShapes = shapeOverlay.shapes;
                                for (MapShape mapShape : mapShapes) {
                                    RouteBase localRoute = mapShape.info;
                                    if (localRoute != null) shapeIDs.add(localRoute.id);
                                }
                            }
                        }
                    }

                    mpcdial = new MapExportDialogFragment();
                    Bundle data = new Bundle();
                    // Arguments: bounds text, zoom, base scale, base layer id and a one-element
                    // overlay id list that holds null without a tiled overlay. Each id array is
                    // added only when non-empty, so a missing key means none of that kind.
                    data.putString("mapBBox", mapBbox.toBBoxString());
                    data.putInt("zoom", view.getZoomLevel());
                    data.putFloat("scale", view.getBaseScale());
                    data.putString("baseMapID", baseLayerId);
                    data.putStringArrayList("overlayIDs", CollectionsKt.arrayListOf(new String[]{overlayId}));

                    if (!wpIDs.isEmpty()) {
                        data.putLongArray("wpIDs", CollectionsKt.toLongArray(wpIDs));
                    }
                    if (!trackIDs.isEmpty()) {
                        data.putLongArray("trackIDs", CollectionsKt.toLongArray(trackIDs));
                    }
                    if (!routeIDs.isEmpty()) {
                        data.putLongArray("routeIDs", CollectionsKt.toLongArray(routeIDs));
                    }
                    if (!shapeIDs.isEmpty()) {
                        data.putLongArray("shapeIDs", CollectionsKt.toLongArray(shapeIDs));
                    }

                    mpcdial.setArguments(data);
                }

                if (mpcdial != null) {
                    DialogShowHelper.show(this, mpcdial, "dialog");
                } else {
                    Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 342: {
                ColorUtils.openActivity(this, MapDataSetsListActivity.class);
            }
            break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

  @Override
  public final long getLayerId() {
    return layerId;
  }

  /**
   * Reads a launch or new intent and queues the requested action with runWhenInitialized. An
   * as_action extra starts locate-me or track recording, map_start_location centers on a point,
   * and dl_go_pro is queued without ending the method. A VIEW intent names what to show in its
   * view-type extra. True means the intent was taken, even when its data turned out empty.
   */
  public final boolean handleLaunchIntent(Intent intent) {
    final Bundle extras = intent.getExtras();
    if (extras != null && extras.containsKey("as_action")) {
      String action = extras.getString("as_action");
      if (action != null) {
        // Each case compares the string itself after its hash matches, so a colliding hash cannot
        // select the wrong action.
        int hashCode = action.hashCode();
        if (hashCode != -2139973377) {
          if (hashCode == 1515550216 && action.equals("start_locate_me")) {
            runWhenInitialized(new SimpleRunnable(this, 16, (byte) 0));
            return true;
          }
        } else if (action.equals("start_trackrecord")) {
          runWhenInitialized(new SimpleRunnable(this, 19, (byte) 0));
          return true;
        }
      }
    } else {
      if (extras != null && extras.containsKey("map_start_location")) {
        GeoPoint geoPoint = (GeoPoint) extras.getParcelable("map_start_location");
        if (geoPoint != null) {
          runWhenInitialized(new ArgRunnable(18, this, geoPoint));
          return true;
        }
        // A map_start_location extra that does not unpack still counts as handled.
        return true;
      }
      if (extras != null && extras.containsKey("dl_go_pro")) {
        runWhenInitialized(new SimpleRunnable(this, 20, (byte) 0));
      }
    }
    if ("android.intent.action.VIEW".equals(intent.getAction())) {
      String type = extras != null ? extras.getString("com.miberen.view.what") : null;
      if (type != null) {
        long[] trackIds = null;
        // The track and tracks types break out of the switch to the shared trackIds handling after
        // it; every other case returns inside, and unknown types return false.
        switch (type.hashCode()) {
          case 46010144:
            if (type.equals("com.miberen.view.vector_ft")) {
              long id = intent.getLongExtra("shapeId", -1);
              runWhenInitialized(new IdActionRunnable(this, id, 0));
              return true;
            }
            return false;
          case -1813200295:
            if (type.equals("measure_wps")) {
              if (intent.hasExtra("wps_ids")) {
                long[] ids = intent.getLongArrayExtra("wps_ids");
                if (ids != null) {
                  runWhenInitialized(new IdsActionRunnable(this, ids, 3));
                  return true;
                }
              }
              return true;
            }
            return false;
          case -1812800580:
            if (type.equals("measurement")) {
              long id = extras.getLong("measure_info_id", -1);
              if (id != -1) {
                runWhenInitialized(new IdActionRunnable(this, id, 2));
                return true;
              }
              return true;
            }
            return false;
          case -1762411553:
            if (type.equals("calc_route")) {
              java.util.ArrayList agPoints = extras.getParcelableArrayList("agPoints");
              if (agPoints != null) {
                // A route needs at least two points; fewer are dropped, but the intent still
                // counts as handled.
                if (agPoints.size() < 2) {
                  return true;
                }
                runWhenInitialized(new ArgRunnable(21, this, agPoints));
                return true;
              }
              return true;
            }
            return false;
          case 1418033188:
            if (type.equals("com.miberen.view.searchresults")) {
              java.util.ArrayList searchResults = intent.getParcelableArrayListExtra("searchResults");
              if (searchResults == null || searchResults.isEmpty()) {
                return true;
              }
              runWhenInitialized(new ParcelableListRunnable(this, searchResults, 0));
              return true;
            }
            return false;
          case -1139114837:
            if (type.equals("view_new_msgs")) {
              return true;
            }
            return false;
          case -2043507947:
            if (type.equals("com.miberen.view.track_segment")) {
              long trackId = intent.getLongExtra("trackId", -1);
              int segmentIdx = intent.getIntExtra("track.segment", -1);
              // Both the track id and the segment index must be present, not -1; otherwise nothing
              // is queued.
              if (trackId == -1 || segmentIdx == -1) {
                return true;
              }
              boolean center = intent.getBooleanExtra("centerMapOnTrack", true);
              runWhenInitialized(new TrackSegmentRunnable(this, trackId, segmentIdx, center));
              return true;
            }
            return false;
          case -1415209623:
            // Waypoint id lists return false when the ids are empty, unlike most other types.
            if (type.equals("com.miberen.view.wpoints_ids") && intent.hasExtra("wps_ids")) {
              long[] ids = intent.getLongArrayExtra("wps_ids");
              if (ids != null && ids.length != 0) {
                runWhenInitialized(new IdsActionRunnable(this, ids, 2));
                return true;
              }
              return false;
            }
            return false;
          case -118616208:
            if (type.equals("com.miberen.view.wpoints")) {
              java.util.ArrayList wpData = intent.hasExtra("wps") ? intent.getParcelableArrayListExtra("wps") : null;
              if (wpData == null || wpData.isEmpty()) {
                return true;
              }
              runWhenInitialized(new ParcelableListRunnable(this, wpData, 1));
              return true;
            }
            return false;
          case 93578569:
            if (type.equals("bd_am")) {
              runWhenInitialized(new ArgRunnable(20, this, intent));
              return true;
            }
            return false;
          case -88289678:
            if (!type.equals("com.miberen.view.tracks")) {
              return false;
            }
            break;
          case 1344606867:
            if (type.equals("com.miberen.view.bbox")) {
              if (extras.containsKey("bbox")) {
                runWhenInitialized(new ArgRunnable(17, extras, this));
                return true;
              }
              return true;
            }
            return false;
          case -1744827708: // "com.miberen.edit.route".hashCode()
            if (type.equals("com.miberen.edit.route")) {
              BaseBundle bundle = intent.getExtras();
              long[] ids = bundle != null ? bundle.getLongArray("routeIds") : null;
              if (ids != null && ids.length != 0) {
                runWhenInitialized(new IdsActionRunnable(this, ids, 1));
                return true;
              }
              return false;
            }
            return false;
          case 1847454099:
            if (type.equals("com.miberen.cached_layer")) {
              long id = intent.getLongExtra("blkDlId", -1);
              runWhenInitialized(new IdActionRunnable(this, id, 1));
              return true;
            }
            return false;
          case -1251690721: // "com.miberen.view.route".hashCode()
            if (type.equals("com.miberen.view.route")) {
              BaseBundle bundle = intent.getExtras();
              long[] ids = bundle != null ? bundle.getLongArray("routeIds") : null;
              if (ids != null && ids.length != 0) {
                runWhenInitialized(new IdsActionRunnable(this, ids, 0));
                return true;
              }
              return false;
            }
            return false;
          case -1249774047:
            if (!type.equals("com.miberen.view.track")) {
              return false;
            }
            break;
          default:
            return false;
        }
        // Shared by the track and tracks types: a non-empty trackIds array shows the tracks,
        // centered unless centerMapOnTrack is false; an empty array leads to return false.
        trackIds = intent.getLongArrayExtra("trackIds");
        if (trackIds != null && trackIds.length != 0) {
          final long[] trackIdsCopy = trackIds;
          boolean center = intent.getBooleanExtra("centerMapOnTrack", true);
          runWhenInitialized(() -> {
            showTracks(trackIdsCopy, center);
          });
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Without show_search_results_on_map the results open in SearchResultFragmentActivity2 with the
   * title and search location; otherwise RunChecksCoroutine kind 27 puts resultList on the map
   * through the helper's map context.
   */
  public final void showSearchResults(String title, Location location, List resultList) {
    MapController helper;
    if (!getResources().getBoolean(R.bool.show_search_results_on_map)) {
      Intent openResultList = new Intent(this, SearchResultFragmentActivity2.class);
      openResultList.putExtra("title", title);
      if (location != null) {
        openResultList.putExtra("loc.prc", location);
      }
      startActivity(openResultList);
      return;
    }
    helper = this.actionModeHelper;
    if (helper != null) {
      MapContext mapContext = helper.host.getMapContext();
      if (mapContext != null) {
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
          new RunChecksCoroutine(mapContext, helper, resultList, null, 27));
      }
    }
  }

  @Override
  public final void baseScaleChanged(float scale) {
    int overZoomStep = getMapView().getOverZoomStep();
    updateZoomLabel(overZoomStep, scale);
  }

  /**
   * Route dialog result: 2311 and 2312 start MapActionCoroutine with true and false for the route,
   * and both hide the soft keyboard (mode 2 is SOFT_INPUT_STATE_HIDDEN). A bundle without
   * routeInfoId does nothing.
   */
  @Override
  public final void onRouteEditResult(int requestCode, String name, long[] ids, Bundle bundle) {
    // Throws NullPointerException for a null name before anything changes.
    name.getClass();
    if (bundle != null && bundle.containsKey("routeInfoId")) {
      long routeInfoId = bundle.getLong("routeInfoId");
      RouteHolder holder = RouteHolderStore.current;
      Route route = null;
      if (holder != null) {
        route = holder.route;
      }
      // The route comes from the current route holder, else from the database by id, else it is
      // created with that name and id; name, description and folder then overwrite its fields.
      if (route == null) {
        route = getRouteHolder().getRouteById(routeInfoId);
        if (route == null) {
          route = new Route(name, routeInfoId);
        }
      }
      route.name = name;
      if (bundle.containsKey("desc")) {
        route.description = bundle.getString("desc");
      }
      if (bundle.containsKey("parentFolderId")) {
        route.parentId = bundle.getLong("parentFolderId", -1);
      }
      if (requestCode != 2311) {
        if (requestCode == 2312) {
          BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new MapActionCoroutine(this, false, route, null));
          getWindow().setSoftInputMode(2);
        }
      } else {
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
          new MapActionCoroutine(this, true, route, null));
        getWindow().setSoftInputMode(2);
      }
    }
  }

  public final void dismissFragment(String tag) {
    FragmentManager supportFragmentManager = getSupportFragmentManager();
    supportFragmentManager.getClass();
    Fragment fragment = supportFragmentManager.findFragmentByTag(tag);
    if (fragment != null) {
      FragmentUtils.removeFragment(supportFragmentManager, fragment);
    }
  }

  public final void applyLayerState(LayerState layerState) {
    // A base layer is rebuilt only when the layer id or the key differs from the current tiled
    // layer. An overlay is always rebuilt. A null key is compared as null, not as the text "null".
    if (!layerState.overlay) {
      TiledMapLayer tiledLayer = getMapView().getTiledMapLayer();
      if (tiledLayer == null || tiledLayer.id != layerState.spec.layerId || !Intrinsics.areEqual(tiledLayer.getKey(), layerState.spec.key != null ? String.valueOf(layerState.spec.key) : null)) {
        LayerManager layerManager = this.layerManager;
        if (layerManager == null) {
          Intrinsics.throwUninitializedPropertyAccessException("layerManager");
          throw null;
        }
        TiledMapLayer createLayer = layerManager.createLayer(this, layerState.spec, null);
        if (createLayer != null) {
          setActiveLayer(createLayer, false);
        }
      }
    } else {
      LayerManager layerManager = this.layerManager;
      if (layerManager == null) {
        Intrinsics.throwUninitializedPropertyAccessException("layerManager");
        throw null;
      }
      TiledMapLayer createLayer = layerManager.createLayer(this, layerState.spec, null);
      if (createLayer != null) {
        setOverlayLayer(createLayer);
      }
    }
    BoundingBox center = layerState.center;
    if (center != null) {
      // Optional bounds to show: centered and zoomed one level deeper than the level that fits
      // them.
      int zoom = getMapView().getZoomLevelForBounds(center);
      getMapView().setMapCenter(BoundingBox.center(center));
      getMapView().setZoomLevel(zoom + 1);
    }
    getMapView().postInvalidate();
  }

  /**
   * Moves to the center and zoom that getTileAt derives from the bounds and the zoomLevel offset,
   * then redraws; a null area throws NullPointerException from getClass.
   */
  public final void centerOnPoint(BoundingBox mapArchive, int zoomLevel) {
    mapArchive.getClass();
    PositionSpan tileAt = getTileAt(mapArchive, zoomLevel);
    ScreenTileMapView2 mapView = getMapView();
    mapView.setMapCenter(tileAt.center);
    mapView.setZoomLevel(tileAt.zoom);
    mapView.postInvalidate();
  }

  /**
   * Makes a layer the base layer: records its id, clamps the zoom into its range (zoom 18 on a 0
   * to 16 layer becomes 16), updates attribution and zoom controls, and removes any fragment
   * tagged dialog, such as the layer chooser.
   */
  public final void setActiveLayer(TiledMapLayer activeLayer, boolean autoSwitch) {
    activeLayer.getClass();
    long oldLayerId = layerId;
    layerId = activeLayer.id;
    getMapView().setTiledMapLayer(activeLayer);
    int zoom = getMapView().getZoomLevel();
    if (zoom <= activeLayer.getMaxZoom()) {
      if (zoom < activeLayer.getMinZoom()) {
        getMapView().setZoomLevel(activeLayer.getMinZoom());
      }
    } else {
      getMapView().setZoomLevel(activeLayer.getMaxZoom());
    }
    getMapView().postInvalidate();
    updateAttribution(activeLayer);
    updateZoomControls(getMapView().getZoomLevel());

    FragmentManager supportFragmentManager = getSupportFragmentManager();
    supportFragmentManager.getClass();
    Fragment chooserDialog = supportFragmentManager.findFragmentByTag("dialog");
    // A failing dismiss falls back to removing the fragment in a transaction that allows state
    // loss.
    if (chooserDialog instanceof DialogFragment) {
      try {
        ((DialogFragment) chooserDialog).dismissAllowingStateLoss();
      } catch (Exception e) {
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.remove(chooserDialog);
        transaction.commitAllowingStateLoss();
      }
    } else if (chooserDialog != null) {
      FragmentTransaction transaction = supportFragmentManager.beginTransaction();
      transaction.remove(chooserDialog);
      transaction.commitAllowingStateLoss();
    }
    if (autoSwitch && activeLayer instanceof TiledMapLayer) {
      GeoPoint mapCenter = getMapView().fillCenter(null);
      TiledMapLayer tileLayer = activeLayer;
      Projection projection = tileLayer.getProjection();
      // Tile column and row of the map center at the zoom read before clamping; the row is clamped
      // to 0 up to 2^zoom - 1, so zoom 3 allows rows 0 to 7. A center outside the layer's tiles
      // keeps the old id in prevLayerId and offers a LayerSwitchDialogFragment with the layer's
      // bounds, zoom range and a switch button.
      long tileX = TileMath.lonToTileX(projection, mapCenter.longitude, zoom, tileLayer.tileSize);
      int tileSize = tileLayer.tileSize;
      // tile row, clamped to the rows that exist at this zoom level
      long tileY = (long) Math.min(Math.max(TileMath.latToPixelY(mapCenter.latitude, zoom, tileSize) / tileSize, 0.0),
              Math.pow(2.0, zoom) - 1.0);
      if (!tileLayer.isInBounds(zoom, tileX, tileY)) {
        prevLayerId = oldLayerId;
        LayerSwitchDialogFragment dialog = new LayerSwitchDialogFragment();
        Bundle dialogArgs = new Bundle();
        dialogArgs.putParcelable("bbox", tileLayer.getBounds());
        dialogArgs.putInt("minz", activeLayer.getMinZoom());
        dialogArgs.putInt("maxz", activeLayer.getMaxZoom());
        dialogArgs.putLong("prevLayerId", oldLayerId);
        dialogArgs.putBoolean("showSwitchBt", true);
        dialog.setArguments(dialogArgs);
        DialogShowHelper.showDialog(getSupportFragmentManager(), dialog, true, "dialog");
      }
    }
    // A layer with annotation info shows it unless the annotations preference stored under
    // overlayPrefKey is false; a finishing or destroyed activity never shows it.
    LabelSource annotationInfo = activeLayer.getInfo(this);
    if (annotationInfo != null) {
      String key = overlayPrefKey(activeLayer);
      key.getClass();
      boolean show = false;
      if (!isFinishing() && !isDestroyed()) {
        show = getSharedPreferences("annotations", 0).getBoolean(key, true);
      }
      if (show) {
        KotlinUtilsKt.showAnnotations(this, activeLayer.getLabel(this), annotationInfo, key);
      }
    }
  }

  /**
   * Sets the tiled overlay, or removes it with null. Its annotation notice follows the same
   * preference rule as setActiveLayer, and the opacity controls are updated in both cases.
   */
  public final void setOverlayLayer(TiledMapLayer overlay) {
    getMapView().setTiledOverlay(overlay);
    if (overlay != null) {
      LabelSource annotationInfo = overlay.getInfo(this);
      if (annotationInfo != null) {
        String key = overlayPrefKey(overlay);
        key.getClass();
        boolean show = false;
        if (!isFinishing() && !isDestroyed()) {
          show = getSharedPreferences("annotations", 0).getBoolean(key, true);
        }
        if (show) {
          KotlinUtilsKt.showAnnotations(this, overlay.getLabel(this), annotationInfo, key);
        }
      }
    }
    updateOverlayOpacityControls(overlay);
  }

    /**
     * Text entries of TextEntryResultListener dialogs: 34542 carries the title and description of
     * a measurement to save.
     */
    @Override
    public final void onTextEntryResult(int requestCode, String[] values, Bundle extras) {
        if (requestCode == 34542) {
            onSaveMeasurementResult(requestCode, values, extras);
        }
    }

    /**
     * The import item (34587) asked for READ_EXTERNAL_STORAGE; once granted the import starts.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 34587 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            StorageUtils.startImport(this, null);
        }
    }

  @Override
  public final void onSaveMeasurementResult(int requestCode, String[] titleAndDesc, Bundle bundle) {
    // Needs request 34542, a launch intent, and at least a title and a description; anything else
    // is ignored.
    if (requestCode == 34542 && getIntent() != null && titleAndDesc.length > 1) {
      MapController actionModeHelper = this.actionModeHelper;
      if (actionModeHelper != null) {
        MeasureActionCallback measureCallback = actionModeHelper.measureCallback;
        if (measureCallback != null) {
          MallorcaMapsActivity activity = measureCallback.activity;
          String title = titleAndDesc[0];
          String desc = titleAndDesc[1];
          title.getClass();
          desc.getClass();
          MeasureState measureState = measureCallback.measure;
          if (measureState != null) {
            ArrayList wps = measureState.points;
            MeasurementRepository repo = MeasurementRepository.holder.get(activity);
            // The stored center is the middle of the points' bounding box; the row is built with
            // id -1, the current time, the measure type code, the map zoom and all points.
            GeoPoint geoPoint = BoundingBox.center(BoundingBox.fromPoints(wps));
            Measurement measurement = new Measurement(-1L, title, desc, System.currentTimeMillis(),
                    measureState.type.code, geoPoint.latitude, geoPoint.longitude,
                    activity.getMapView().getZoomLevel(), wps);
            repo.getClass();
            repo.db.insert("measurements", "_id", repo.toValues(measurement));
            // After the insert, the measure action mode ends and the stored measurements list
            // opens.
            Toast.makeText(activity, R.string.changes_saved, Toast.LENGTH_LONG).show();
            ActionMode actionMode = measureCallback.actionMode;
            if (actionMode != null) {
              actionMode.finish();
            }
            ColorUtils.openActivity(activity, StoredMeasurementsFragmentActivity.class);
          }
        }
      }
    }
  }

  /**
   * Centers on the bounds and clamps the fitting zoom to minZoom..maxZoom: fit 17 with range 5 to
   * 14 gives 14, fit 3 gives 5. setZoomLevelSafely still ignores a level beyond the current
   * layer's maximum.
   */
  public final void centerAndClampZoom(BoundingBox mapArchive, int minZoom, int maxZoom) {
    mapArchive.getClass();
    getMapView().setMapCenter(BoundingBox.center(mapArchive));
    setZoomLevelSafely(Math.min(maxZoom, Math.max(minZoom, getMapView().getZoomLevelForBounds(mapArchive))));
    getMapView().postInvalidate();
  }

  /**
   * A non-zero heading takes the button out of north-up mode and makes it visible through
   * SimpleRunnable kind 15 on the UI thread; every heading is drawn on the button, and heading 0
   * leaves the mode alone. Each path throws if the button was never assigned.
   */
  @Override
  public final void headingChanged(float heading) {
    if (heading != 0.0f) {
      NorthUpButton northUpButton = this.northUpButton;
      if (northUpButton != null) {
        northUpButton.setNorthUpMode(false);
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("northUpButton");
        throw null;
      }
    }
    NorthUpButton northUpButton2 = this.northUpButton;
    if (northUpButton2 != null) {
      northUpButton2.setHeading(heading);
      View view = this.northUpButton;
      if (view != null) {
        view.postInvalidate();
        if (heading != 0.0f) {
          View view2 = this.northUpButton;
          if (view2 != null) {
            if (view2.getVisibility() != 0) {
              runOnUiThread(new SimpleRunnable(this, 15, (byte) 0));
              return;
            }
            return;
          }
          Intrinsics.throwUninitializedPropertyAccessException("northUpButton");
          throw null;
        }
        return;
      }
      Intrinsics.throwUninitializedPropertyAccessException("northUpButton");
      throw null;
    }
    Intrinsics.throwUninitializedPropertyAccessException("northUpButton");
    throw null;
  }

  /**
   * Empty id arrays and a missing overlay manager do nothing; otherwise CoordinateInputCoroutine
   * gets the ids, the map context and the centering flag.
   */
  public final void showTracks(long[] trackIds, boolean center) {
    if (trackIds.length != 0) {
      MapContext tempMap = overlayManager;
      if (tempMap != null) {
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new CoordinateInputCoroutine(this, center, tempMap, trackIds, null));
      }
    }
  }

  /**
   * Fades the sync button in over its fadeDuration unless it is already visible (0 is
   * View.VISIBLE).
   */
  public final void showLocationSyncButton() {
    FadeButton fadeButton = this.locationSyncButton;
    if (fadeButton != null) {
      if (fadeButton.getVisibility() == 0) {
        return;
      }
      Animation animation = new AlphaAnimation(0.0f, 1.0f);
      animation.setDuration(fadeButton.fadeDuration);
      fadeButton.startAnimation(animation);
      fadeButton.setVisibility(0);
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("locationSyncButton");
      throw null;
    }
  }

  /**
   * The map follows the location (or nothing is tracked): the location sync button fades out.
   */
  public final void updateLocationStatus() {
    FadeButton fadeButton = this.locationSyncButton;
    if (fadeButton == null || fadeButton.getVisibility() != View.VISIBLE) {
      return;
    }
    Animation animation = new AlphaAnimation(1.0f, 0.0f);
    animation.setDuration(fadeButton.fadeDuration);
    fadeButton.startAnimation(animation);
    fadeButton.setVisibility(View.GONE);
  }

  /**
   * After the map moved to a new fix while following.
   */
  public final void refreshMapState() {
    updateLocationStatus();
  }

  /**
   * Shows or hides the datafield container when it exists. In portrait the scale bar offset is
   * recomputed, because there the panel sits at the top or bottom of the map.
   */
  public final void setDataFieldsVisible(boolean visible) {
    boolean isLandscape = getResources().getBoolean(R.bool.landscape);
    OnMapDatafieldContainer datafieldContainer = this.datafieldContainer;
    if (visible) {
      if (datafieldContainer != null) {
        datafieldContainer.show();
      }
    } else if (datafieldContainer != null) {
      datafieldContainer.hide();
    }
    if (!isLandscape) {
      updateOverlayPadding();
    }
  }

  /**
   * Only a BaseLayerAndOverlay layer gets the opacity controls: the seekbar shows its label and
   * the mapper takes its current opacity before the switcher is shown. Any other or a null overlay
   * hides the switcher (8 is View.GONE).
   */
  public final void updateOverlayOpacityControls(TiledMapLayer overlay) {
    if (overlay != null && overlay.type == LayerType.BaseLayerAndOverlay) {
      WideSeekbar wideSeekbar = this.overlayOpacitySeekbar;
      if (wideSeekbar != null) {
        wideSeekbar.setLabel(overlay.getLabel(this));
        WideSeekbar wideSeekbar2 = this.overlayOpacitySeekbar;
        if (wideSeekbar2 != null) {
          ValueMapper valueMapper = wideSeekbar2.getValueMapper();
          valueMapper.getClass();
          ((LinearValueMapper) valueMapper).opacity = overlay.opacity;
          View view = this.viewSwitcher;
          if (view != null) {
            view.setVisibility(0);
          } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewSwitcherOverlayOpacity");
            throw null;
          }
        } else {
          Intrinsics.throwUninitializedPropertyAccessException("seekbarOverlayOpacity");
          throw null;
        }
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("seekbarOverlayOpacity");
        throw null;
      }
    } else {
      View view = this.viewSwitcher;
      if (view != null) {
        view.setVisibility(8);
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("viewSwitcherOverlayOpacity");
        throw null;
      }
    }
  }

  @Override
  public final void openMapDetails(long id) {
    TrackingServiceConnection trackingServiceConnection = trackingConnection;
    if (trackingServiceConnection != null) {
      TrackNavigator.open(this, trackingServiceConnection, false, id, new DeleteTrackListener(this, 1));
    }
  }

  /**
   * Replaces any progress fragment tagged frg_pgr with a new one on mainlayout; a null message
   * becomes op_in_progress and lck_or is passed as true. Both commits allow state loss, so this
   * can run after onSaveInstanceState; hideProgress removes it.
   */
  public final void showProgressFragment(String msg) {
    FragmentManager fragmentMgr = getSupportFragmentManager();
    Fragment f = fragmentMgr.findFragmentByTag("frg_pgr");
    if (f != null) {
      FragmentTransaction fragmentTransaction = fragmentMgr.beginTransaction();
      fragmentTransaction.remove(f);
      fragmentTransaction.commitAllowingStateLoss();
    }
    Fragment results = new ProgressFragment();
    Bundle bundle = new Bundle();
    if (msg == null) {
      msg = getString(R.string.op_in_progress);
    }
    bundle.putString("msg", msg);
    bundle.putBoolean("lck_or", true);
    results.setArguments(bundle);
    FragmentTransaction fragmentTransaction2 = fragmentMgr.beginTransaction();
    fragmentTransaction2.add(R.id.mainlayout, results, "frg_pgr");
    fragmentTransaction2.commitAllowingStateLoss();
  }

  @Override
  public final void mapProjectionChanged(Projection mapProjection) {
    // Scale bar overlay 11 gets id -1, longitude -180, mode 0 and alpha 0 before the redraw under
    // the new projection; the overlay state fragment is removed and a snackbar reports the change.
    MapContext mapContext = this.overlayManager;
    if (mapContext != null && mapContext.hasOverlay(11)) {
      MapContext mapContext2 = this.overlayManager;
      ScaleBarOverlay overlayStyle = (ScaleBarOverlay) (mapContext2 != null ? mapContext2.getOverlay(11) : null);
      if (overlayStyle != null) {
        overlayStyle.id = -1;
        overlayStyle.longitude = -180.0;
        overlayStyle.mode = 0;
        overlayStyle.alpha = 0.0f;
      }
    }
    showOverlayState(null, false);
    refreshOverlays();
    View rootView = getRootView();
    Snackbar.make(rootView, rootView.getResources().getText(R.string.map_projection_changed), 0).show();
  }

  /**
   * Start-up, off the main thread: the layer to show (the stored id, else the first visible base
   * layer of the layers database) and the result data to report once the map is set up.
   */
  public final Pair<TiledMapLayer, ImportResult> loadMapState(SharedPreferences prefs, ImportResult result, long layerId) {
    manager.LayerManager layers = manager.LayerManager.getInstance(this);
    TiledMapLayer layer = layers.getTiledMapLayer(this, layerId, true);
    if (layer == null) {
      // Fallback: the lowest _id among layers that are neither overlays nor hidden, limited to one
      // row; the cursor closes with the try block, and no row leaves the layer null in the pair.
      try (android.database.Cursor c = layers.getReadableDatabase().query("layers", new String[]{"_id"},
          "overlay=? AND hidden=?", new String[]{"0", "0"}, null, null, "_id", "1")) {
        if (c.moveToFirst()) {
          layer = layers.getTiledMapLayer(this, c.getLong(0), true);
        }
      }
    }
    return new Pair<>(layer, result);
  }

  /**
   * The start-up layer becomes the screen's layer; the map view gets it from initMap.
   */
  public final void applyTiledMapLayer(TiledMapLayer layer) {
    layerId = layer.id;
    updateAttribution(layer);
  }

  /**
   * Reports what start-up collected, if anything.
   */
  public final void applyRouteTarget(ImportResult result) {
    showResultDialog(result);
  }

  /**
   * Called once the map view exists. Restores the stored tiled overlay unless in recovery mode,
   * runs the queued runnables, then restores scale bar, grid, visible overlays and base scale,
   * positions a first start, and sets mapReady last. Checked exceptions such as JSONException
   * leave wrapped by rethrow$.
   */
  @Override
  public final void mapViewInited(TileMapViewApi meta) {
    try {
      if (!this.recoveryMode) {
        SharedPreferences prefs = getPreferences();
        ArrayList origArray = new ArrayList();
        // onPause stores the overlay id as a one-element JSON array and its uuid as a one-element
        // set; the first entry of each builds the LayerKey, with -1 when no id was stored.
        String str2 = prefs.getString("map.tiledoverlays.ids", null);
        if (str2 != null) {
          JSONArray jsonArray = new JSONArray(str2);
          int arraySize = jsonArray.length();
          for (int i = 0; i < arraySize; i++) {
            origArray.add(Long.valueOf(jsonArray.getLong(i)));
          }
        }
        Set<String> uuidStrs = getPreferences().getStringSet("map.tiledoverlays.uuids", null);
        if (!origArray.isEmpty() || (uuidStrs != null && !((Collection) uuidStrs).isEmpty())) {
          CancelFlag cf = new CancelFlag();
          UUID uuid = null;
          String uuidStr = uuidStrs != null ? (String) CollectionsKt.firstOrNull((Iterable) uuidStrs) : null;

          if (uuidStr != null) {
            uuid = UUID.fromString(uuidStr);
          }
          LayerManager lm = this.layerManager;
          if (lm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layerManager");
            throw null;
          }
          Long packageName = (Long) CollectionsKt.firstOrNull(origArray);
          TiledMapLayer l = lm.createLayer(this,
                                              new LayerKey(packageName != null ? packageName.longValue() : -1L, uuid),
                                              cf);
          // The overlay is applied only when creation was not cancelled and the result is not a
          // plain base layer.
          if (!cf.isCancelled() && l != null && l.type != LayerType.BaseLayer) {
            ScreenTileMapView2 mv = getMapView();
            mv.setTiledOverlay(l);
            updateOverlayOpacityControls(l);
          }
        }
        // BackgroundJob kind 7 runs on the IO dispatcher.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BackgroundJob(this, null, 7));
      }
      // Runnables queued by runWhenInitialized run here, before mapReady becomes true at the end
      // of this method.
      for (Runnable r : (ArrayList<Runnable>) this.listeners) {
        r.run();
      }
      this.listeners.clear();
      SharedPreferences p = getPreferences();
      if (p.getBoolean("cb_scale", true)) {
        updateScaleBarMargin();
      }
      if (p.getBoolean("cb_gridoverlay_enabled", false)) {
        MapContext mapContext = this.overlayManager;
        if (mapContext != null) {
          mapContext.getOverlay(12);
        }
      }
      SharedPreferences prefs2 = getPreferences();
      ArrayList overlayMeta = new ArrayList();
      // Ids of view overlays that were visible, written by onPause (which records only 12); each
      // is fetched and made visible.
      String overlayIds = prefs2.getString("map.vis.overlays.ids", null);
      if (overlayIds != null) {
        JSONArray jsonArray2 = new JSONArray(overlayIds);
        int arraySize2 = jsonArray2.length();
        for (int i2 = 0; i2 < arraySize2; i2++) {
          overlayMeta.add(Integer.valueOf(jsonArray2.getInt(i2)));
        }
      }
      if (!overlayMeta.isEmpty()) {
        for (Object element : overlayMeta) {
          int oId = ((Number) element).intValue();
          MapContext mapContext2 = this.overlayManager;
          MapOverlay pop = mapContext2 != null ? mapContext2.getOverlay(oId) : null;
          if (pop != null) {
            pop.setVisible(true);
          }
        }
      }
      if (getMapView().showScale) {
        // A stored base scale above 1 is applied only when the view shows scale.
        float scale = p.getFloat("map.scale", 1.0f);
        if (scale > 1.0f) {
          applyBaseScale(scale);
        }
      }
      // MapStartSettings.enabled is true until the first onPause writes scount; with no handled
      // intent the map goes to Constants.defaultPosition within the layer's zoom range.
      if (!this.intentHandled && getMapSettings().enabled) {
        TiledMapLayer mapLayer = getMapView().getTiledMapLayer();
        if (mapLayer != null) {
          centerAndClampZoom(Constants.defaultPosition, mapLayer.getMinZoom(), mapLayer.getMaxZoom());
        }
      }
      updateZoomControls(getMapView().getZoomLevel());
      if (getMapView().getOverZoomStep() > 0) {
        float bs = getMapView().getBaseScale();
        updateZoomLabel(getMapView().getOverZoomStep(), bs);
      }
      // 5 is Gravity.RIGHT: an open right drawer refreshes the legend.
      if (getDrawerLayout().isDrawerOpen(5)) {
        MapLegendFragment mapLegendFragment = this.mapLegendFragment;
        if (mapLegendFragment != null) {
          mapLegendFragment.refresh();
        }
      }
      int tutIntroVersion = p.getInt("pres.tut.version", 0);
      // The tutorial starts 1.5 s later when the stored pres.tut.version value is below 2.
      if (tutIntroVersion < 2) {
        getRootView().postDelayed(new TutorialRunnable(this, tutIntroVersion), 1500L);
      }
      updateOverlayPadding();
      mapReady = true;
      maybeShowRatingPrompt();
    } catch (Throwable th) {
      throw rethrow$(th);
    }
  }

  public final MapSelectionHandler getSelectionHandler() {
    return new MapSelectionHandler(this);
  }

  public final MapContext getTileCacheHolder() {
    return overlayManager;
  }

  public final void restoreTiledOverlayIds(long[] ids) {
    // Null or empty ids, or a missing map context, do nothing.
    if (ids != null && ids.length != 0) {
      MapContext mmd = this.overlayManager;
      if (mmd != null) {
        // main scope: the job loads on its own dispatcher and then moves the map
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                  new MapUpdateContinuation(this, ids, null, mmd, 0));
      }
    }

  }

  @Override
  public final void onTileError(TiledMapLayer layer, TiledMapLayer.LoadCallback.LoadError error, String info) {
    // Only the no-server-URL fallback error acts: it redraws when the layer is the base layer or
    // the tiled overlay; other errors and other layers are ignored.
    if (error == TiledMapLayer.LoadCallback.LoadError.ERR_NO_TILESERVER_URL_USING_FALLBACK) {
      if (layer == getMapView().getTiledMapLayer()) {
        getMapView().postInvalidate();
        return;
      }

      TiledMapLayer o = getMapView().getTiledOverlay();
      if (o != null && o == layer) {
          getMapView().postInvalidate();
      }
    }
  }

  /**
   * Scale bar (overlay 11) margin: 8 dp normally; in compact portrait 64 dp when the map width
   * minus the toolbar width is at most three times 72 dp. Example at 3 px per dp: 72 dp is 216 px,
   * so a 1080 px map with a 300 px toolbar leaves 780 > 648 and keeps 8 dp.
   */
  public final void updateScaleBarMargin() {
    float scaleBarMargin;
    View scale = getMapView();
    boolean compact = this.compactLayout;
    Resources r = getResources();
    float scaleBarMargin2 = r.getDimension(R.dimen.dip8);
    if (compact && !r.getBoolean(R.bool.landscape)) {
      float availWidthPx = r.getDimension(R.dimen.dip72);
      if (scale.getWidth() - r.getDimension(R.dimen.toolbar_width) > 3 * availWidthPx) {
        scaleBarMargin = r.getDimension(R.dimen.dip8);
      } else {
        scaleBarMargin = r.getDimension(R.dimen.dip64);
      }
    } else {
      scaleBarMargin = scaleBarMargin2;
    }

    MapContext mapContext = this.overlayManager;
    if (mapContext != null) {
      mapContext.setOverlayMargin(11, scaleBarMargin);
    }
  }

  public final void restoreOverlays(List overlays) {
    if (overlays.isEmpty()) {
      return;
    }
    // Runs in the lifecycle scope, so the job is cancelled when the activity is destroyed.
    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MapUpdateContinuation(this, overlays));
  }

  /**
   * System activity results, RESULT_OK only: 2315 restarts the cache-area mode, FileCopier gets
   * the next chance, then the camera and other 47xx codes go to ActivityResultDispatcher with a
   * ResultHandler, and an import pick starts StorageUtils.startImport with the returned URI.
   */
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // -1 is Activity.RESULT_OK
    if (resultCode != -1) {
      return;
    }

    if (requestCode == 2315) {
      restartActionMode();
    } else if (!FileCopier.handleActivityResult(this, requestCode, resultCode, data)) {

      switch (requestCode) {
        case RC_CAMERA_CAPTURE:
        case 4711:
        case 4712:
        case 4715:
        case 4716:
        case 4717:
        case 4718:
          ActivityResultDispatcher.INSTANCE.dispatch(this, requestCode, resultCode, data, new ResultHandler(requestCode, 0, this));
          return;
        case StorageUtils.REQUEST_IMPORT:
          StorageUtils.startImport(this, data.getData());
          return;
      }
    }
  }

    /**
     * Builds the screen: layout and views first, then map view configuration, the map context and
     * controller, unit and preference settings, service start, network callback, toolbar and
     * drawers. handleLaunchIntent runs before RouteCacheCoroutine restores the stored position and
     * layer, and the billing setup comes last.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        boolean debugMode = ViewDebugger.enabled;
        if (debugMode)
            AppDebugTools.attach(this);

        super.onCreate(savedInstanceState);
        SharedPreferences myPreferences = this.getPreferences();
        // The app_sc preference is copied to the shared AppState before the layout is inflated.
        getAppState().appScale = getPreferences().getInt("app_sc", 0);
        compactLayout = myPreferences.getBoolean("map_tb_bottom", false);
        // if requested, use the layout with the toolbar at the bottom
        this.setContentView(compactLayout ? R.layout.map_activity_toolbar_bottom
                : R.layout.map_activity_toolbar);
        mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
        mapContainer = (RelativeLayout) findViewById(R.id.inner_container);
        if (debugMode) {
            ViewCompat.setOnApplyWindowInsetsListener(mapContainer, new WindowInsetsListener(this, 25));
        }
        mapReady = false;
        File storageDir = AppGlobals.getCacheRoot(this);

        Intent launchIntent = this.getIntent();
        if (launchIntent != null) {
            // check for one time run constants from intent
            if (launchIntent.hasExtra("frst.strt")) {
                // frst.strt is removed once read as true, so a recreated activity does not treat
                // the start as first again.
                this.getAppState().firstStart = launchIntent.getBooleanExtra("frst.strt", false);
                if (this.getAppState().firstStart) {
                    launchIntent.removeExtra("frst.strt");
                }
            }
            recoveryMode = launchIntent.getBooleanExtra("recovery_mode", false);
        }

        ImportResult scratchArray = new ImportResult();
        long zoomLevelScale;
        Intent intent = this.getIntent();
        // determine the layer first which needs to be loaded
        if (intent != null && intent.hasExtra("layerId")) {
            // The intent's layer id is used once and removed from the intent; otherwise the stored
            // map.layer.id is used, with -1 raised to 0.
            zoomLevelScale = intent.getLongExtra("layerId", 0L);
            intent.removeExtra("layerId");
        } else
            zoomLevelScale = Math.max(0, myPreferences.getLong("map.layer.id", -1));
        // get the specifics class of the used application flavor
        InitializerFactory.get(this);
        this.layerManager = FreemiumMapAppSpecifics5.getSettings(this);
        // Stored center in millionths of a degree (onPause multiplies by 1,000,000) and zoom 1 by
        // default; all three go to RouteCacheCoroutine.
        int mapLatitude = myPreferences.getInt("map.lat", 0);
        int mapLongitude = myPreferences.getInt("map.lon", 0);
        int mapZoom = myPreferences.getInt("map.zoom", 1);
        this.mapView = (ScreenTileMapView2) findViewById(R.id.mapview);
        mapView.setShowTileLoadingProgress(myPreferences.getBoolean("cb_show_tile_loading_progress", getResources().getBoolean(R.bool.default_value_cb_tile_loading_progress)));
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // The map view starts offline when there is no connected active network.
        boolean isOperational = networkInfo != null && networkInfo.isConnected();
        mapView.setOffline(!isOperational);
        this.overlayManager = new MapContext(this, mapView);
        this.actionModeHelper = new MapController(this);
        this.zoomControls = (SMZoomControls) findViewById(R.id.zoom_controls);
        String zoomUI = myPreferences.getString("pref_list_map_zoombuttons_type", "normal");

        // large enlarges the zoom controls, none hides them, and normal keeps the default size.
        if (Intrinsics.areEqual(zoomUI, "large")) {
            this.getZoomControls().setSize(ZoomSize.Large);
        } else if (Intrinsics.areEqual(zoomUI, "none")) {
            this.getZoomControls().setVisibility(View.GONE);
        }
        overlayView = findViewById(R.id.zoom_container);
        this.getZoomControls().setOnZoomClickListener(new ZoomClickListener(this, 28));
        titleText = findViewById(R.id.tv_zoomscale);

        // MapClickListener kinds 0 to 7 handle the scale label, over-zoom label, sync button,
        // attribution, opacity toggle, opacity close, north-up button and info button, each with
        // this activity.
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

        // The seekbar works through a LinearValueMapper whose listener, OpacityListener kind 1,
        // receives the opacity changes.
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
        mapView.setFeatureEnabled(32, myPreferences.getBoolean("cb_dovl_on_zoom", true));
        mapView.setFeatureEnabled(8, myPreferences.getBoolean("cb_map_pinch_rotate", true));

        this.autoCenter = Intrinsics.areEqual(myPreferences.getString("pref_list_map_orientation", "track_up"), "track_up");

        zoomWithVolumeButtons = myPreferences.getBoolean("cb_zoom_with_volume_buttons", false);
        String defaultUnits = this.getString(R.string.default_value_cb_units_list);
        String units = myPreferences.getString("cb_units_list", defaultUnits);
        if (units == null) {
            units = defaultUnits;
        }

        try {
            // The value must parse to 1, 2 or 3 before both unit fields take it. A non-numeric
            // entry is skipped by the NumberFormatException catch; any other number raises
            // IllegalArgumentException, which that catch does not take.
            int value = Integer.parseInt(units);
            if (!(value == 1 || value == 2 || value == 3)) {
                throw new IllegalArgumentException("Given type is not supported!");
            }
            UnitFormatter2.defaultUnits.system = value;
            UnitFormatter2.unitSystem = value;
        } catch (NumberFormatException nfe) {
        }

        try {
            String defaultCompassUnits = this.getString(R.string.default_value_cb_units_compass_list);
            units = myPreferences.getString("cb_units_compass_list", defaultCompassUnits);
            if (units == null) {
                units = defaultCompassUnits;
            }
            int value = Integer.parseInt(units);
            // Compass units accept 10 or 11, with the same catch rules as the distance units.
            if (value == 10 || value == 11) {
                UnitFormatter2.angleUnit = value;
            } else {
                throw new IllegalArgumentException("Given compass unit is not supported!");
            }
        } catch (NumberFormatException nfe) {
        }

        myPreferences.registerOnSharedPreferenceChangeListener(this);
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // startService is wrapped because the platform may refuse to start a service, for example
        // while the app is in the background; that failure is ignored.
        try {
            startService(new Intent(this, TrackingService.class));
        } catch (Exception e) {
        }

        ConnectivityCallback callback = new ConnectivityCallback(this, 1);
        connectivityManager.registerDefaultNetworkCallback(callback);
        this.networkCallback = callback;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // clears the default app bar title
        ActionBar menuHelper = this.getSupportActionBar();
        if (menuHelper != null) {
            menuHelper.setTitle("");
        }
        northUpButton = findViewById(R.id.northup);
        northUpButton.setSize(this.getZoomControls().getSize());
        northUpButton.setOnClickListener(new MapClickListener(this, 6));

        FragmentManager frgMan = this.getSupportFragmentManager();
        this.navigationDrawerFragment = (NavigationDrawerFragment) frgMan.findFragmentById(R.id.nav_drawer);
        this.mapLegendFragment = (MapLegendFragment) frgMan.findFragmentById(R.id.map_legend);
        // Set up the drawer.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.getDrawerLayout().setScrimColor(this.getColor(R.color.drawer_scrim));
        // The toggle syncs the toolbar's drawer icon with the drawer state after the listener is
        // set.
        DrawerToggle mDrawerToggle = new DrawerToggle(this, getDrawerLayout(), getToolbar());
        DrawerListenerAdapter mDrawerLayoutListener = new DrawerListenerAdapter(mDrawerToggle, this);
        getDrawerLayout().setDrawerListener(mDrawerLayoutListener);
        mDrawerToggle.syncState();
        auxView = findViewById(R.id.bt_info);
        // Debug layout: the info button's parent gets 16 dp padding on the left in portrait with a
        // top toolbar, and on the right in landscape or compact layout.
        if (debugMode) {
            boolean isLandscape = getResources().getBoolean(R.bool.landscape);
            int padding = getResources().getDimensionPixelSize(R.dimen.dip16);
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
        overZoomHintEnabled = dialogPrefs.getBoolean("overzoom_hint", true);
        // A recreated activity starts with the right drawer closed.
        if (savedInstanceState != null) {
            if (getDrawerLayout().isDrawerOpen(5)) {
                getDrawerLayout().closeDrawer(5);
            }
        }

        this.showResultDialog(scratchArray);
        // Taken before the coroutine starts, so mapViewInited knows whether to move to the default
        // position.
        intentHandled = handleLaunchIntent(getIntent());

        // RouteCacheCoroutine gets the stored zoom, cache root, center, preferences, the result
        // collector and the layer id to show.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new RouteCacheCoroutine(this, mapZoom, storageDir, mapLatitude, mapLongitude, myPreferences, scratchArray, zoomLevelScale));

        getRootView();
        // With billing on and an ad configuration, the shared provider is marked ready, a request
        // timestamp is logged, ExecutionTask kind 6 runs on the services executor, and the
        // configuration becomes activeLayer only when checkLicense passes.
        if (getAppState().isBillingEnabled()) {
            FreemiumMapAppSpecifics5 freemiumSpecifics = InitializerFactory.get(this);
            AdConfig mapLayer = freemiumSpecifics.getAdConfig(this);

            // configure and init the freemium check part

            if (mapLayer != null) {
                MapActionCallback mapActionCallback = new MapActionCallback(freemiumSpecifics, this, mapLayer);
                Context applicationContext = getApplicationContext();
                ProgressCounter progressCounter = new ProgressCounter(10);
                FreemiumProvider freemiumProvider = (FreemiumProvider) ((ServiceProvider) AppServices.of(applicationContext).serviceFactory).createSharedCache();

                MenuActionHandler mapActionHandler = new MenuActionHandler(this, mapLayer, mapActionCallback, freemiumProvider);
                LayerCallback layerCallback = new LayerCallback(mapLayer, this, mapActionCallback);

                synchronized (freemiumProvider.lock) {
                    freemiumProvider.ready = true;
                }
                freemiumProvider.progressListener = progressCounter;
                ((Queue) freemiumProvider.requestLog.timestamps.get()).add(System.currentTimeMillis());
                AppServices services = freemiumProvider.services;
                ExecutionTask emailTask = new ExecutionTask(services, this, progressCounter, mapActionHandler, layerCallback, 6, false);
                services.executor.execute(emailTask);

                mapLayer.licensed = freemiumProvider.checkLicense();

                if (mapLayer.licensed) {
                    this.applyLayer(mapLayer);
                }
            }

        }

        // Until startup is done, SwitchingFunction kind 17 observes the startup event for this
        // activity's lifecycle.
        if (!getAppState().startupDone) {
            MutableLiveData startupEvent = this.getAppState().startupEvent;
            SwitchingFunction callback2 = new SwitchingFunction(this, 17);
            startupEvent.observe(this, new ObserverWrapper(callback2, 1));
        }
        if (recoveryMode) {
            View rootView = this.getRootView();
            Snackbar.make(rootView, rootView.getResources().getText(R.string.recovery_start), -2).show();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.populateMenu(menu);
        return true;
    }

    /**
     * Builds the options menu from the item ids handleOptionsMenuItem handles. Items 34 (debug)
     * and 42 (grid) are the submenus; the debug items are added only with ViewDebugger enabled.
     */
    public final void populateMenu(Menu menu) {
        optionsMenu = menu;
        menu.clear();
        menu.add(Menu.NONE, 1, 1, R.string.choose_map).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, 300, 2, R.string.menu_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, 160914, 3, R.string.menu_start_navigation);
        menu.add(Menu.NONE, 2, 4, R.string.menu_navigation);
        // Hidden here; onPrepareOptionsMenu shows it while tracking runs and the datafields are
        // hidden.
        menu.add(Menu.NONE, 15, 5, R.string.menu_datafields).setVisible(false);
        menu.add(Menu.NONE, 39, 6, R.string.menu_measure);
        menu.add(Menu.NONE, 35, 7, R.string.menu_select);
        menu.add(Menu.NONE, 11, 8, R.string.menu_edit);
        menu.add(Menu.NONE, 33, 9, R.string.menu_legend);
        menu.add(Menu.NONE, 38, 10, R.string.menu_layer_info);
        menu.add(Menu.NONE, 31, 11, R.string.menu_zoom_to_layer);
        menu.add(Menu.NONE, 20, 12, R.string.set_map_to_bounds);
        SubMenu grid = menu.addSubMenu(Menu.NONE, 42, 13, R.string.menu_grid);
        grid.add(Menu.NONE, 28, 1, R.string.menu_show_grid);
        grid.add(Menu.NONE, 324, 2, R.string.menu_grid_latlon);
        grid.add(Menu.NONE, 325, 3, R.string.menu_grid_utm);
        menu.add(Menu.NONE, 18, 14, R.string.menu_download_tiles);
        menu.add(Menu.NONE, 19, 15, R.string.menu_cached_maps);
        menu.add(Menu.NONE, 342, 16, R.string.map_data_sets).setVisible(getResources().getBoolean(R.bool.supportsMapDataSets));
        menu.add(Menu.NONE, 341, 17, R.string.menu_export_map);
        menu.add(Menu.NONE, 323, 18, R.string.menu_print_share);
        menu.add(Menu.NONE, 6, 19, R.string.menu_open_in_app);
        menu.add(Menu.NONE, 37, 20, R.string.menu_import);
        menu.add(Menu.NONE, 21, 21, R.string.menu_browse_files);
        menu.add(Menu.NONE, 22, 22, R.string.menu_images);
        menu.add(Menu.NONE, 12, 23, R.string.tripmaster);
        menu.add(Menu.NONE, 3, 24, R.string.preferences);
        menu.add(Menu.NONE, 23, 25, R.string.tutorial);
        menu.add(Menu.NONE, 5, 26, R.string.Help);
        menu.add(Menu.NONE, 43, 27, R.string.menu_copyright);
        menu.add(Menu.NONE, 50, 28, R.string.menu_about);
        if (ViewDebugger.enabled) {
            SubMenu debug = menu.addSubMenu(Menu.NONE, 34, 29, "Debug");
            debug.add(Menu.NONE, 16, 1, "Render map to cache/render.png");
            debug.add(Menu.NONE, 32, 2, "Copy layers.db");
            debug.add(Menu.NONE, 26, 3, "Overlay 102");
            debug.add(Menu.NONE, 27, 4, "Overlay 103");
            debug.add(Menu.NONE, 44, 5, "Overlay fragment");
            debug.add(Menu.NONE, 45, 6, "Redraw");
            debug.add(Menu.NONE, 46, 7, "Task 12");
            debug.add(Menu.NONE, 321, 8, "Task 14");
            debug.add(Menu.NONE, 310, 9, "Log file");
            debug.add(Menu.NONE, 311, 10, "Release constants");
            debug.add(Menu.NONE, 326, 11, "Log map bounds");
        }
    }

    @Override
    public final void onDestroy() {
        // Set first so showTutorialFragment refuses to add a fragment during teardown.
        destroyed = true;

        MapContext mapManager = this.overlayManager;
        if (mapManager != null) {
            // The map context's waypoint and overlay-event listeners are removed only when
            // registered, then its preference listener.
            if (mapManager.waypointListenerRegistered) {
                WaypointStore waypointStore = WaypointStore.holder.instance;
                if (waypointStore != null) {
                    waypointStore.removeListener(mapManager);
                }
                mapManager.waypointListenerRegistered = false;
            }
            if (mapManager.overlayListenerRegistered) {
                OverlayEvents overlayEvents = OverlayEvents.holder.instance;
                if (overlayEvents != null) {
                    overlayEvents.removeListener(mapManager);
                }
                mapManager.overlayListenerRegistered = false;
            }
            mapManager.preferences.unregisterOnSharedPreferenceChangeListener(mapManager);
        }
        if (isSplitLayout) {
            MapLegendFragment legendFragment = this.mapLegendFragment;
            if (legendFragment != null) {
                getWaypointStore().removeListener(legendFragment);
                getRouteHolder().removeListener(legendFragment);
                this.isSplitLayout = false;
            }
        }

        // The map view is released before the network callback and this activity's preference
        // listener are unregistered.
        this.getMapView().release();
        ConnectivityCallback cb = networkCallback;
        if (cb != null) {
            Object systemService = getSystemService("connectivity");
            ((ConnectivityManager) systemService).unregisterNetworkCallback(cb);
        }
        getPreferences().unregisterOnSharedPreferenceChangeListener(this);

        // Only a finishing activity deletes the cache directory on the IO dispatcher, and only
        // when AppGlobals.keepCacheDir is false.
        if (this.isFinishing()) {
            FreemiumMapAppSpecifics5 specifics = InitializerFactory.get(this);
            Application application = getApplication();
            specifics.getLicenseCheck(application);
            if (!AppGlobals.keepCacheDir) {
                File cacheDir = getCacheDir();
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new DeleteDirLoader(cacheDir, null, 0));
            }
        }

        AdConfig layerState = this.activeLayer;
        if (layerState != null) {
            layerState.detach(this);
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key (code 4) closes the topmost thing in order: tutorial, left drawer (3),
        // right drawer (5), the right embedded fragment, other embedded fragments and dialogs,
        // then action modes, navigation and measuring. Only then does the tracking state decide
        // between a two-press exit and default handling.
        if (keyCode == 4) {
            FragmentManager globalFm = getSupportFragmentManager();
            Fragment tutorialFrag = globalFm.findFragmentByTag("frg_tut");
            if (tutorialFrag != null) {
                FragmentTransaction fragTx = globalFm.beginTransaction();
                fragTx.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragTx.remove(tutorialFrag);
                fragTx.commit();
                return true;
            }
            if (getDrawerLayout().isDrawerOpen(3)) {
                getDrawerLayout().closeDrawer(3);
                return true;
            }
            if (getDrawerLayout().isDrawerOpen(5)) {
                getDrawerLayout().closeDrawer(5);
                return true;
            }
            Fragment rightFragment = globalFm.findFragmentByTag("emb.frag.right");
            if (rightFragment != null) {
                FragmentTransaction fragTx2 = globalFm.beginTransaction();
                fragTx2.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out);
                fragTx2.remove(rightFragment);
                fragTx2.commit();
                return true;
            }
            // The first fragment found among these tags is removed with a fade and the press is
            // consumed.
            for (String tag : new String[]{"emb.frag.left", "emb.frag", "emb.frag.right", "dialog", "layerToggle"}) {
                Fragment fm = globalFm.findFragmentByTag(tag);
                if (fm != null) {
                    FragmentTransaction fragTx3 = globalFm.beginTransaction();
                    fragTx3.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                    fragTx3.remove(fm);
                    fragTx3.commit();
                    return true;
                }
            }
            MapController actionModeHelper = this.actionModeHelper;
            if (actionModeHelper != null) {
                MallorcaMapsActivity activity = actionModeHelper.activity;
                // finishPendingMode consuming the press takes priority over the add-waypoint,
                // cache-area, route, search and other modes checked after it.
                if (actionModeHelper.finishPendingMode()) {
                    return true;
                }
                ActionMode addWaypointMode = actionModeHelper.addWaypointMode;
                if (addWaypointMode != null) {
                    if (addWaypointMode != null) {
                        addWaypointMode.finish();
                    }
                    actionModeHelper.addWaypointMode = null;
                    return true;
                }
                ActionMode trimBBoxMode = actionModeHelper.trimBBoxMode;
                if (trimBBoxMode != null) {
                    if (trimBBoxMode != null) {
                        trimBBoxMode.finish();
                    }
                    actionModeHelper.trimBBoxMode = null;
                    return true;
                }
                if (actionModeHelper.isRouteModeActive()) {
                    RouteEditHelper routeCallback = actionModeHelper.routeEditHelper;
                    if (routeCallback != null) {
                        ActionMode routeMode = routeCallback.actionMode;
                        if (routeMode != null) {
                            routeMode.finish();
                        }
                    }
                    actionModeHelper.routeEditHelper = null;
                    return true;
                }
                ActionMode searchMode = actionModeHelper.searchMode;
                if (searchMode != null) {
                    searchMode.finish();
                    actionModeHelper.searchMode = null;
                    return true;
                }
                if (actionModeHelper.handleBackPress()) {
                    return true;
                }
                TrackingServiceConnection serviceConnection = activity.trackingConnection;
                // navigation-related tracking flags
                if (((serviceConnection != null ? serviceConnection.service.stateFlags : 0) & 2112) > 0) {
                    FragmentManager fm2 = activity.getSupportFragmentManager();
                    Fragment frag = fm2.findFragmentByTag("frag_nav_sups_on_map");
                    if (frag != null) {
                        // Navigation running: the press removes its support fragment and stops
                        // navigation instead of leaving the screen.
                        FragmentUtils.removeFragment(fm2, frag);
                    }
                    TrackingServiceConnection tsc = activity.trackingConnection;
                    if (tsc != null) {
                        tsc.stopNavigation();
                    }
                    return true;
                }
                if (actionModeHelper.isMeasureModeActive()) {
                    MeasureActionCallback measureController = actionModeHelper.measureCallback;
                    // The press is taken only while the measure mode runs; its action mode stays
                    // set after it has ended.
                    if (measureController != null && measureController.active) {
                        FragmentManager fm3 = measureController.activity.getSupportFragmentManager();
                        Fragment measurementsFrag = fm3.findFragmentByTag("stored_measurements");
                        // Stored measurements shown over the measure mode close first; otherwise
                        // the measure action mode ends.
                        if (measurementsFrag != null) {
                            FragmentUtils.removeFragment(fm3, measurementsFrag);
                        } else {
                            ActionMode measureMode = measureController.actionMode;
                            if (measureMode != null) {
                                measureMode.finish();
                            }
                        }
                        return true;
                    }
                }
            }
            // isTaskBlocked shows TrackingActiveDialog and returns false while certain tracking
            // bits are set, so back falls to default handling. When it returns true, the first
            // press shows a toast and the second stops everything and finishes.
            if (isTaskBlocked()) {
                if (!backPressedOnce) {
                    Toast.makeText(this, R.string.press_back_once_more_to_finish, 0).show();
                    backPressedOnce = true;
                    return true;
                }
                stopTrackingAndExit();
                return true;
            }
            return false;
        }
        // KEYCODE_L opens the right drawer.
        if (keyCode == 40) {
            getDrawerLayout().openDrawer(5);
            return true;
        }
        switch (keyCode) {
            // KEYCODE_SEARCH starts search mode unless one runs. C (31) resumes following, D and R
            // (32, 46) toggle the left drawer, N (42) opens the tracking shortcuts, T (48) toggles
            // recording and W (51) adds a waypoint at the map center.
            case 84: {
                MapController actionModeHelper2 = this.actionModeHelper;
                if (actionModeHelper2 != null && actionModeHelper2.searchMode == null) {
                    actionModeHelper2.finishPendingMode();
                    MallorcaMapsActivity activity2 = actionModeHelper2.activity;
                    actionModeHelper2.searchMode = activity2.startSupportActionMode(new SearchActionCallback(activity2));
                }
                return true;
            }
            case 31:
                if (!followLocation) {
                    setFollowLocation(true);
                }
                return true;
            case 32:
            case 46:
                handleToolbarShortcut();
                return true;
            case 42:
                TrackingShortcuts.open(this, trackingConnection);
                return true;
            case 48:
                handleTrackShortcut();
                return true;
            case 51: {
                WaypointStore wps = WaypointStore.getInstance(this);
                GeoPoint mapCenter = getMapView().fillCenter(null);
                long currentTimeMillis = System.currentTimeMillis();
                String name = wps.nextAvailableName(getString(R.string.track_record));
                // The new waypoint sits at the map center with the next name the store reports
                // free for the track_record text, the current time and source 3.
                Waypoint waypoint = new Waypoint(-1L, name, mapCenter.latitude, mapCenter.longitude, false, currentTimeMillis, -1);
                waypoint.source = 3;
                ConnectivityManager cm = (ConnectivityManager) getSystemService("connectivity");
                // Transport codes 0, 1, 3, 4 and 6 are cellular, Wi-Fi, Ethernet, VPN and LoWPAN.
                NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
                // without a usable network the waypoint is saved right away
                if (nc == null || !nc.hasTransport(1) && !nc.hasTransport(0) && !nc.hasTransport(3)
                        && !nc.hasTransport(4) && !nc.hasTransport(6)) {
                    saveWaypoint(wps, this, waypoint);
                    return true;
                }
                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);
                // With a network, WaypointSaveCoroutine kind 24 saves the waypoint in the
                // lifecycle scope on the main dispatcher.
                BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new WaypointSaveCoroutine(waypoint, this, wps, null, 24));
                return true;
            }
            // Minus, media rewind and numpad minus zoom out; equals, plus, media fast forward and
            // numpad plus zoom in; the D-pad keys pan.
            case 69:
            case 89:
            case 156:
                getMapView().zoomOut();
                return true;
            case 70:
            case 81:
            case 90:
            case 157:
                getMapView().zoomIn(null);
                return true;
            case 19:
                panMapByDirection(PanDirection.UP);
                return true;
            case 20:
                panMapByDirection(PanDirection.DOWN);
                return true;
            case 21:
                panMapByDirection(PanDirection.LEFT);
                return true;
            case 22:
                panMapByDirection(PanDirection.RIGHT);
                return true;
            default:
                if (zoomWithVolumeButtons) {
                    if (keyCode == 24) {
                        getMapView().zoomIn(null);
                        return true;
                    }
                    if (keyCode == 25) {
                        getMapView().zoomOut();
                        return true;
                    }
                }
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Long press priority: start dragging a route point, then a measure point (each vibrates 50
     * ms), then swallow the press while the route calculation fragment is open, then, when enabled
     * and no route, waypoint or measure mode runs, drop point overlay 25 there and center on it.
     * Always returns true.
     */
    @Override
    public final boolean onLongPress(float x, float y) {
        MapController actionModeHelper2 = this.actionModeHelper;
        if (actionModeHelper2 != null) {
            ScreenTileMapView2 mapView2 = actionModeHelper2.mapView;
            MallorcaMapsActivity activity = actionModeHelper2.activity;
            Vibrator vibrator = actionModeHelper2.vibrator;
            boolean routeModeActive = actionModeHelper2.isRouteModeActive();
            if (routeModeActive) {
                RouteEditHelper routeCallback = actionModeHelper2.routeEditHelper;
                if (routeCallback != null && routeCallback.editing) {
                    EditRouteOverlay editRouteOverlay = routeCallback.editRouteOverlay;
                    ScreenTileMapView2 view = routeCallback.activity.getTileMapView();
                    if (editRouteOverlay.editable && !editRouteOverlay.points.isEmpty()) {
                        // Hit test against the route at the press; index -1 means nothing was hit,
                        // and the press goes on to the checks below.
                        SegmentHit<Integer, GeoPoint> index = editRouteOverlay.findSegment(x, y, view);
                        editRouteOverlay.selectedPoint = index != null ? index.point : null;
                        int selectedIndex = index != null ? index.index : -1;
                        editRouteOverlay.selectedIndex = selectedIndex;
                        if (selectedIndex != -1) {
                            editRouteOverlay.setDragging(true);
                            editRouteOverlay.updateDragPosition(view, x, y);
                            vibrator.vibrate(VibrationEffect.createOneShot(50L, -1));
                            return true;
                        }
                    }
                }
            }
            if (actionModeHelper2.isMeasureModeActive()) {
                MeasureActionCallback measureController = actionModeHelper2.measureCallback;
                if (measureController != null && measureController.active) {
                    MeasureState mco = measureController.measure;
                    if (mco != null) {
                        ScreenTileMapView2 view = measureController.activity.getTileMapView();
                        mco.selectedIndex = -1;
                        SegmentHit<Integer, GeoPoint> index2 = mco.findSegment(x, y, view);
                        if (index2 != null) {
                            mco.selectedIndex = index2.index;
                            mco.selectedPoint = index2.point;
                            mco.startX = (int) x;
                            mco.startY = (int) y;
                            mco.update(true);
                            view.invalidate();
                            vibrator.vibrate(VibrationEffect.createOneShot(50L, -1));
                            return true;
                        }
                    }
                }
            }
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            Fragment frag = supportFragmentManager.findFragmentByTag("frag_calc_route_on_map");
            if ((frag != null ? (CalcRouteFragment) frag : null) != null) {
                FragmentManager supportFragmentManager2 = activity.getSupportFragmentManager();
                Fragment frag2 = supportFragmentManager2.findFragmentByTag("frag_calc_route_on_map");
                if (frag2 != null) {
                    CalcRouteFragment calcRouteFragment = (CalcRouteFragment) frag2;
                }
                return true;
            }
            if (actionModeHelper2.longPressEnabled && !actionModeHelper2.isRouteModeActive()) {
                if (actionModeHelper2.addWaypointMode != null) {
                    return true;
                }
                if (!actionModeHelper2.isMeasureModeActive()) {
                    actionModeHelper2.longPressStartTime = System.currentTimeMillis();
                    MapContext mapContext = activity.getMapContext();
                    if (mapContext != null) {
                        GeoPoint gp = new GeoPoint();
                        mapView2.fromScreen(x, y, gp);
                        // Coordinates are rounded before overlay 25 and the controller receive the
                        // point; the two timestamps bracket the selection.
                        gp.roundCoordinates();
                        MapOverlay pointOverlay = mapContext.getOverlay(25);
                        ((PointOverlay) pointOverlay).point = gp;
                        mapView2.setCenter(gp.latitude, gp.longitude);
                        actionModeHelper2.onMapPointSelected(gp);
                    }
                    actionModeHelper2.longPressEndTime = System.currentTimeMillis();
                }
            }
        }
        return true;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleLaunchIntent(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return handleOptionsMenuItem(item);
    }

    /**
     * Unbinds the service, then stores the map state. Center, zoom and scale are stored only when
     * the map is ready, so a pause before mapViewInited keeps the previous values.
     */
    @Override
    public final void onPause() {
        super.onPause();
        unbindTrackingService();
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor ed = prefs.edit();
        if (mapReady) {
            GeoPoint gp = getMapView().fillCenter(null);
            // Degrees become integer millionths: 39.5696 is stored as 39569600, and onCreate reads
            // it back with getInt.
            ed.putInt("map.lat", (int) (gp.latitude * ((double) 1000000)));
            ed.putInt("map.lon", (int) (gp.longitude * ((double) 1000000)));
            ed.putInt("map.zoom", getMapView().getZoomLevel());
            ed.putFloat("map.scale", getMapView().getBaseScale());
        }
        ed.putLong("map.layer.id", this.layerId);
        TiledMapLayer layer = getMapView().getTiledMapLayer();
        if (layer != null) {
            ed.putString("map.layer.uuid", layer.getUuid());
        }
        TiledMapLayer tol = getMapView().getTiledOverlay();
        if (tol != null) {
            // A single overlay is written as a one-element JSON array and its uuid as a
            // one-element set; no overlay removes both keys, so the next start shows none.
            List tiledOverlayIds = ArraysKt.toList(new long[]{tol.id});
            JSONArray tiledOverlayIdsJSON = new JSONArray();
            Iterator it = tiledOverlayIds.iterator();
            while (it.hasNext()) {
                tiledOverlayIdsJSON.put(((Number) it.next()).longValue());
            }
            ed.putString("map.tiledoverlays.ids", tiledOverlayIdsJSON.toString());
            String tolUuid = tol.getUuid();
            if (tolUuid != null) {
                ed.putStringSet("map.tiledoverlays.uuids", Collections.singleton(tolUuid));
            }
        } else {
            ed.remove("map.tiledoverlays.ids");
            ed.remove("map.tiledoverlays.uuids");
        }
        MapContext mapContext = this.overlayManager;
        if (mapContext != null) {
            ArrayList vispids = new ArrayList<>();
            // Only the optional overlay, under id 12, is recorded as visible.
            MapOverlay toggleOverlay = mapContext.optionalOverlay;
            if (toggleOverlay != null && toggleOverlay.visible) {
                vispids.add(12);
            }
            if (!vispids.isEmpty()) {
                JSONArray jsArray = new JSONArray();
                Iterator it2 = vispids.iterator();
                while (it2.hasNext()) {
                    jsArray.put(((Number) it2.next()).intValue());
                }
                ed.putString("map.vis.overlays.ids", jsArray.toString());
            } else {
                ed.remove("map.vis.overlays.ids");
            }
        } else {
            ed.remove("map.vis.overlays.ids");
        }
        // scount counts pauses, starting from 2; getMapSettings treats its absence as a first
        // start.
        ed.putInt("scount", prefs.getInt("scount", 1) + 1);
        ed.apply();
        OnMapDatafieldContainer onMapDatafieldContainer = this.datafieldContainer;
        if (onMapDatafieldContainer != null) {
            // Datafield updates stop (handler message 1 removed) and the field layout is saved.
            onMapDatafieldContainer.handler.removeMessages(1);
            InfoFieldsManager infoFieldsManager = onMapDatafieldContainer.datafieldController;
            if (infoFieldsManager != null) {
                infoFieldsManager.saveFields();
            }
        }
        // A finishing activity unregisters the shared state receiver and clears it.
        if (isFinishing()) {
            ReceiverRegistry receiverRegistry = (ReceiverRegistry) ReceiverRegistry.Companion.instance;
            if (receiverRegistry != null) {
                Context context = receiverRegistry.context;
                if (context != null) {
                    StateReceiver receiver = receiverRegistry.receiver;
                    if (receiver != null) {
                        context.unregisterReceiver(receiver);
                        receiverRegistry.receiver = null;
                    }
                }
            }
            WaypointStore.holder.getClass();
            TrackRepositoryProvider.holder.getClass();
            RouteDatabase.holder.getClass();
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuItem2 = menu.findItem(15);
        if (menuItem2 != null) {
            TrackingServiceConnection serviceConnection = trackingConnection;
            boolean datafieldsVisible = false;
            if (serviceConnection != null) {
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    // The datafields item is visible only with a non-zero tracking state, an
                    // existing container and the panel not shown.
                    if (!(serviceConnection.service.stateFlags == 0 || datafieldContainer == null || datafieldContainer.getShown())) {
                        datafieldsVisible = true;
                    }
                } catch (RemoteException e) {
                }
            }
            menuItem2.setVisible(datafieldsVisible);
        }
        return true;
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        MapContext mapContext = this.overlayManager;
        if (mapContext != null) {
            LayerStack layerStack = mapContext.layerStack;
            // Overlay ids saved by onSaveInstanceState are fetched again and each restores its
            // state under layer plus id. A track overlay then reloads its track ids with the color
            // for each index, skipping -1.
            ArrayList<Integer> overlayIds = savedInstanceState.getIntegerArrayList("overlays");
            if (overlayIds != null) {
                Iterator<Integer> iterator = overlayIds.iterator();
                while (iterator.hasNext()) {
                    Integer overlayId = iterator.next();
                    MapOverlay overlay = mapContext.getOverlay(overlayId);
                    if (overlay != null) {
                        overlay.restoreState(this, savedInstanceState, "layer" + overlayId.intValue());
                        if (overlay instanceof TrackOverlay) {
                            TrackOverlay trackOverlay = (TrackOverlay) overlay;
                            ArrayList<Long> trackIds = trackOverlay.trackIds;
                            if (trackIds != null) {
                                TrackRepositoryProvider trackManager = TrackRepositoryProvider.getInstance(this);
                                int length = trackIds.size();
                                for (int i = 0; i < length; i++) {
                                    long trackId = trackIds.get(i);
                                    if (trackId != -1L) {
                                        TrackSegment track = trackManager.getTrack(trackId, -1);
                                        if (track != null) {
                                            trackOverlay.addTrack(track, MapUtils.trackColorAt(mapContext.trackColors, this, i), null);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The map context's stored placement and route overlays go back on the ground level
            // and its data overlay on top.
            OverlayState overlayState = mapContext.overlayState;
            if (overlayState != null) {
                PointOverlay placementOverlay = overlayState.placementOverlay;
                OverlayLevel ground = OverlayLevel.GROUND;
                if (placementOverlay != null) {
                    layerStack.addOverlay(placementOverlay, ground);
                }
                RouteOverlay routeOverlay = overlayState.routeOverlay;
                if (routeOverlay != null) {
                    layerStack.addOverlay(routeOverlay, ground);
                }
                MapOverlay dataOverlay = overlayState.dataOverlay;
                if (dataOverlay != null) {
                    layerStack.addTopOverlay(dataOverlay);
                }
            }
        }
        if (savedInstanceState.containsKey("bkey.prev.layer.id")) {
            this.prevLayerId = savedInstanceState.getLong("bkey.prev.layer.id");
        }
        // Follow and north-up come back only when the save marked them as needed; the assignment
        // inside the condition restores that mark too.
        if (savedInstanceState.containsKey("bkey.need_check_loc_sync") && (this.needCheckLocFeaturesInSync = savedInstanceState.getBoolean("bkey.need_check_loc_sync"))) {
            this.followLocation = savedInstanceState.getBoolean("bkey.map_in_sync");
            this.autoCenter = !savedInstanceState.getBoolean("bkey.map_northup");
        }
        MapController actionModeHelper2 = this.actionModeHelper;
        if (actionModeHelper2 != null) {
            MallorcaMapsActivity activity = actionModeHelper2.activity;
            // Action modes restore with priority cache-area, then add-waypoint, then route editing
            // for the saved route id; each first ends whatever mode is pending.
            if (!savedInstanceState.containsKey("am.trimbbox.active") || !savedInstanceState.getBoolean("am.trimbbox.active")) {
                if (!savedInstanceState.containsKey("am.addwp.active") || !savedInstanceState.getBoolean("am.addwp.active")) {
                    if (savedInstanceState.containsKey("am.route.active") && savedInstanceState.getBoolean("am.route.active")) {
                        long routeId = savedInstanceState.getLong("am.route.route_id");
                        actionModeHelper2.finishPendingMode();
                        RouteEditHelper cb = new RouteEditHelper(activity, routeId);
                        cb.actionMode = activity.startSupportActionMode(cb);
                        actionModeHelper2.routeEditHelper = cb;
                        return;
                    }
                    return;
                }
                actionModeHelper2.finishPendingMode();
                AddWaypointCallback cb2 = new AddWaypointCallback(activity);
                actionModeHelper2.addWaypointCallback = cb2;
                actionModeHelper2.addWaypointMode = activity.startSupportActionMode(cb2);
                return;
            }
            actionModeHelper2.finishPendingMode();
            actionModeHelper2.trimBBoxMode = activity.startSupportActionMode(new CacheMapController(activity, null));
            actionModeHelper2.mapView.postInvalidate();
        }
    }

    /**
     * Binds the tracking service if not bound, applies waypoint, track and item changes that
     * PendingMapChanges collected while the map was not shown, and handles a pending layer and a
     * removed tiled overlay.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!serviceBound) {
            bindService(new Intent(this, TrackingService.class), connectivityMonitor, Context.BIND_AUTO_CREATE);
        }

        // apply changes made to waypoints and tracks while the map was not visible
        MapContext mco = overlayManager;
        if (mco != null) {
            // -1 means no single waypoint changed.
            if (PendingMapChanges.changedWaypointId != -1L) {
                MarkerOverlay overlay = mco.markerOverlay;
                if (overlay != null) {
                    WaypointStore wps = WaypointStore.getInstance(this);
                    Waypoint wp = wps.getById(PendingMapChanges.changedWaypointId);
                    if (wp != null) {
                        overlay.updateLocation(wp);
                    }
                }
            }

            MarkerOverlay mrkO;
            if (PendingMapChanges.removedWaypointIds != null && (mrkO = mco.markerOverlay) != null) {
                mrkO.removeLocations(PendingMapChanges.removedWaypointIds);
            }

            if (PendingMapChanges.removedTrackIds != null) {
                TrackOverlay trackState = mco.trackOverlay;
                if (trackState != null) {
                    trackState.removeTracks(PendingMapChanges.removedTrackIds);
                    // When the last track has been removed, the track overlay is hidden and
                    // overlay 3 is taken off the map.
                    if (trackState.tracks.size() == 0) {
                        trackState.visible = false;
                        mco.removeOverlay(3);
                    }
                }
            }
        }

        long addedWpId = PendingMapChanges.addedWaypointId;
        if (addedWpId != -1L) {
            MapContext mapContext = overlayManager;
            if (mapContext != null) {

                WaypointStore wps = WaypointStore.getInstance(this);
                Waypoint wp = wps.getById(addedWpId);
                if (wp != null) {
                    ((MarkerOverlay) mapContext.getOverlay(2)).addItem(wp);
                    if (mapContext.hasOverlay(24)) {
                        mapContext.removeOverlay(24);
                    }
                    getMapView().postInvalidate();
                }
            }

            PendingMapChanges.addedWaypointId = -1L;
        }

        if (overlayManager != null) {
            if (!PendingMapChanges.addedWaypoints.isEmpty()) {
                MarkerOverlay mOverlay = (MarkerOverlay) overlayManager.getOverlay(2);
                Iterator it = PendingMapChanges.addedWaypoints.iterator();
                while (it.hasNext()) {
                    Waypoint wp = (Waypoint) it.next();
                    mOverlay.addItem(wp);
                }
            }

            if (!PendingMapChanges.removedWaypoints.isEmpty()) {
                MarkerOverlay mOverlay = (MarkerOverlay) overlayManager.getOverlay(2);
                Iterator it = PendingMapChanges.removedWaypoints.iterator();
                while (it.hasNext()) {
                    Waypoint wp = (Waypoint) it.next();
                    mOverlay.removeLocations(CollectionsKt.listOf(new Long[]{wp.id}));
                }
            }

            if (!PendingMapChanges.addedDatafieldItems.isEmpty()) {
                ShapeOverlay dfo = (ShapeOverlay) overlayManager.getOverlay(27);
                ShapeOverlay.addItems(dfo, this, CollectionsKt.toSet(PendingMapChanges.addedDatafieldItems),
                        new TapHandler(this, 0));
            }

            if (!PendingMapChanges.removedDatafieldItems.isEmpty()) {
                ShapeOverlay dfo = (ShapeOverlay) overlayManager.getOverlay(27);
            }
        }

        backPressedOnce = false;

        if (mapReady) {
            updateZoomControls(getMapView().getZoomLevel());
        }


        if (pendingLayerInfo != null) {
            LayerState layerInfo = pendingLayerInfo;

            String msg = layerInfo.message;
            String title = layerInfo.title;
            if (title != null && msg != null) {
                ActionDialogFragment dlg = new ActionDialogFragment();
                Bundle args = new Bundle();
                args.putString("title", title);
                args.putString("msg", msg);
                args.putInt("action", 2316);
                Intent ret = new Intent();
                ret.putExtra("layer_info", layerInfo);
                args.putParcelable("returnData", ret);
                dlg.setArguments(args);
                DialogShowHelper.showDialog(this, dlg, "dialog");
            } else {
                applyLayerState(layerInfo);
            }

            pendingLayerInfo = null;
        }

        // a tiled overlay was deleted elsewhere: drop it from the map or from the stored selection
        if (PendingMapChanges.removedOverlayUuid != null) {
            // With a ready map, a matching overlay uuid removes the overlay from the view. Before
            // that, the stored uuid and id preferences are removed instead, so mapViewInited does
            // not restore the deleted overlay.
            if (mapReady) {
                TiledMapLayer ml = getMapView().getTiledOverlay();
                String remUUID = ml != null ? ml.getUuid() : null;
                if (Intrinsics.areEqual(remUUID, PendingMapChanges.removedOverlayUuid.toString())) {
                    getMapView().setTiledOverlay(null);
                    updateOverlayOpacityControls(null);
                }
            } else {
                Set<String> uuids = getPreferences().getStringSet("map.tiledoverlays.uuids", null);
                if (uuids != null && !uuids.isEmpty()) {
                    String permUUID = CollectionsKt.first(uuids);

                    if (Intrinsics.areEqual(permUUID, PendingMapChanges.removedOverlayUuid.toString())) {
                        SharedPreferences.Editor ed = getPreferences().edit();
                        ed.remove("map.tiledoverlays.uuids");
                        ed.remove("map.tiledoverlays.ids");
                        ed.apply();
                    }
                }
            }

            PendingMapChanges.removedOverlayUuid = null;
        }
    }

    /**
     * Saves the ids of overlays that OverlayRegistry knows, each with its own state under layer
     * plus id. Scale bar and point overlays are skipped, a waypoint info overlay is reset instead
     * of saved, and id -1 is left out.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        MapContext mco = overlayManager;
        if (mco != null) {
            ScreenTileMapView2 mapView = mco.mapView;
            List mapOverlays = mapView.getMapOverlays();
            List viewOverlays = mapView.getViewOverlays();
            ArrayList allOverlays = new ArrayList<>();
            allOverlays.addAll(mapOverlays);
            allOverlays.addAll(viewOverlays);
            ArrayList<Integer> overlayIds = new ArrayList<>();
            Iterator it = allOverlays.iterator();
            while (it.hasNext()) {
                MapOverlay overlay = (MapOverlay) it.next();
                Class overlayClass = overlay.getClass();
                if (!ScaleBarOverlay.class.equals(overlayClass) && !PointOverlay.class.equals(overlayClass)) {
                    if (WaypointInfoOverlay.class.equals(overlayClass)) {
                        ((WaypointInfoOverlay) overlay).reset();
                        continue;
                    }
                    int overlayId = OverlayRegistry.getOverlayId(overlay.getClass());
                    if (overlayId != -1) {
                        overlay.saveState(bundle, "layer" + overlayId);
                        overlayIds.add(Integer.valueOf(overlayId));
                    }
                }
            }
            bundle.putIntegerArrayList("overlays", overlayIds);
        }

        TiledMapLayer tiledOverlay = getMapView().getTiledOverlay();
        if (tiledOverlay != null) {
            bundle.putLong("bkey.overlay.id", tiledOverlay.id);
        }

        // prevLayerId, the sync flags and the active action mode go into the bundle for
        // onRestoreInstanceState; the route id only when route mode runs.
        long prevId = prevLayerId;
        if (prevId != -1L) {
            bundle.putLong("bkey.prev.layer.id", prevId);
        }

        if (needCheckLocFeaturesInSync) {
            bundle.putBoolean("bkey.need_check_loc_sync", true);
            bundle.putBoolean("bkey.map_in_sync", followLocation);
            bundle.putBoolean("bkey.map_northup", !autoCenter);
        }

        MapController mah = actionModeHelper;
        if (mah != null) {
            bundle.putBoolean("am.addwp.active", mah.addWaypointMode != null);
            bundle.putBoolean("am.trimbbox.active", mah.trimBBoxMode != null);
            bundle.putBoolean("am.route.active", mah.isRouteModeActive());
            if (mah.isRouteModeActive()) {
                RouteEditHelper rsh = mah.routeEditHelper;
                bundle.putLong("am.route.route_id", rsh.routeId);
            }
        }
    }

    /**
     * Applies a changed preference to the live screen, then lets the action mode helper react to
     * coordinate format, marker long-click and navigation instruction keys. Every key except
     * map_tb_bottom ends with a redraw; null preferences or key do nothing.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (prefs != null && key != null) {
            boolean doPostInvalidate = true;

            switch (key) {
                case "cb_scale":
                    // Turning the scale bar off removes overlay 11; turning it on only recomputes
                    // the margin.
                    if (prefs.getBoolean(key, false)) {
                        updateScaleBarMargin();
                    } else {
                        MapContext mco = overlayManager;
                        if (mco != null) {
                            mco.removeOverlay(11);
                        }
                    }
                    break;
                case "map_tb_bottom":
                    compactLayout = prefs.getBoolean(key, false);
                    // The toolbar position needs another layout, so the activity is recreated and
                    // no redraw is posted.
                    recreate();
                    doPostInvalidate = false;
                    break;
                case "cb_overzoom":
                    getMapView().setFeatureEnabled(16, prefs.getBoolean(key, true));
                    break;
                case "cb_dovl_on_zoom":
                    getMapView().setFeatureEnabled(32, prefs.getBoolean(key, true));
                    break;
                case "cb_zoom_animation":
                    getMapView().setShowZoomAnimation(prefs.getBoolean("cb_zoom_animation", true));
                    break;
                case "cb_show_tile_loading_progress":
                    getMapView().setShowTileLoadingProgress(prefs.getBoolean("cb_show_tile_loading_progress", getResources().getBoolean(R.bool.default_value_cb_tile_loading_progress)));
                    break;
                case "cb_tap_zoom":
                    getMapView().setTapZoomEnabled(prefs.getBoolean("cb_tap_zoom", false));
                    break;
                case "cb_map_pinch_rotate":
                    getMapView().setFeatureEnabled(8, prefs.getBoolean("cb_map_pinch_rotate", true));
                    break;
                case "cb_zoom_with_volume_buttons":
                    zoomWithVolumeButtons = prefs.getBoolean("cb_zoom_with_volume_buttons", false);
                    break;
                case "cb_keep_display_active":
                    getMapView().setKeepScreenOn(prefs.getBoolean("cb_keep_display_active", false));
                    break;
                case "map.scale":
                    // A changed base scale is applied only when the view shows scale.
                    if (getMapView().showScale) {
                        applyBaseScale(prefs.getFloat("map.scale", 1.0F));
                    }
                    break;
                case "pref_list_map_orientation":
                    autoCenter = Intrinsics.areEqual(prefs.getString("pref_list_map_orientation", "track_up"), "track_up");
                    break;
                case "pref_list_map_zoombuttons_type": {
                    String type = prefs.getString("pref_list_map_zoombuttons_type", "normal");
                    if (type != null) {
                        switch (type) {
                            case "normal":
                                getZoomControls().setSize(ZoomSize.Normal);
                                View vx = getZoomControls();
                                if (vx.getVisibility() != View.VISIBLE) {
                                    vx.setVisibility(View.VISIBLE);
                                }
                                break;
                            case "large":
                                getZoomControls().setSize(ZoomSize.Large);
                                View v = getZoomControls();
                                if (v.getVisibility() != View.VISIBLE) {
                                    v.setVisibility(View.VISIBLE);
                                }
                                break;
                            case "none":
                                getZoomControls().setVisibility(View.GONE);
                        }
                    }

                    NorthUpButton nub = northUpButton;
                    if (nub == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("northUpButton");
                        throw null;
                    }

                    // The north-up button always takes the zoom controls' current size, even when
                    // the controls are hidden.
                    nub.setSize(getZoomControls().getSize());
                    break;
                }
                case "cb_units_compass_list":
                case "cb_units_list": {
                    // re-apply the shown waypoint so the info overlay picks up the new units
                    MapContext mco = overlayManager;
                    if (mco != null && mco.hasOverlay(24)) {
                        WaypointInfoOverlay infoOverlay = (WaypointInfoOverlay) mco.getOverlay(24);
                        if (infoOverlay != null) {
                            Waypoint wp = infoOverlay.waypoint;
                            if (wp != null) {
                                infoOverlay.setWaypoint(wp);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }

            MapController mah = actionModeHelper;
            if (mah != null) {
                switch (key) {
                    case "pref_def_coord_format":
                    case "pref_def_coord_ref":
                        // Coordinate format keys matter only while adding a waypoint: the
                        // handler's pending message 1 is dropped, it gets the new formatter, its
                        // last point is set to 0,0, and message 1 is sent again.
                        if (mah.addWaypointMode != null) {
                            CoordinateDisplay cm = mah.coordinateDisplay;
                            if (cm != null) {
                                CoordinateUpdateHandler lbh = cm.handler;
                                if (lbh != null) {
                                    CoordinateFormatter uf = cm.getFormatter();
                                    lbh.removeMessages(1);
                                    lbh.formatter = uf;
                                    GeoPoint lastPoint = lbh.lastPoint;
                                    lastPoint.latitude = 0.0;
                                    lastPoint.longitude = 0.0;
                                    lbh.sendMessage(lbh.obtainMessage(1));
                                }
                            }
                        }
                        break;
                    case "mrkr.lng_clck":
                        mah.longClickMarkers = prefs.getBoolean(key, false);
                        break;
                    case "cb_nav_show_instructions":
                        FragmentManager fm = mah.activity.getSupportFragmentManager();
                        NavSupsFragment navOverlay = (NavSupsFragment) fm.findFragmentByTag("frag_nav_sups_on_map");
                        if (navOverlay != null) {
                            navOverlay.showInstructions = prefs.getBoolean(key, true);
                        }
                        break;
                    default:
                        break;
                }
            }

            if (doPostInvalidate) {
                getMapView().postInvalidate();
            }
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent me) {
        // Tap handling follows a fixed priority: route editing, measuring, the own-location
        // marker, datafields, search results, closing a bottom sheet, a track, then the tile error check.
        // The first one that applies consumes the tap.
        MapController mah = actionModeHelper;
        if (mah != null) {
            ScreenTileMapView2 wmv = mah.mapView;
            MallorcaMapsActivity activity = mah.activity;
            Context ctx = mah.context;

            if (mah.isRouteModeActive()) {
                RouteEditHelper rsh = mah.routeEditHelper;
                if (rsh != null && rsh.editing) {
                    EditRouteOverlay erop = rsh.editRouteOverlay;
                    if (erop == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("editRouteOverlay");
                        throw null;
                    }
                    ScreenTileMapView2 mapV = rsh.activity.getMapView();

                    if (erop.editable) {
                        erop.dragIndex = -1;
                        // A tap on the route toggles the selection of the hit point, and tapping
                        // the selected point deselects it; a tap elsewhere adds a point through
                        // the edit history as a RoutePointCommand.
                        SegmentHit<Integer, GeoPoint> seg = erop.findSegment(me.getX(), me.getY(), mapV);
                        if (seg != null) {
                            GeoPoint waypoint = erop.selectedPoint;
                            if (waypoint != null && erop.points.indexOf(waypoint) == seg.index) {
                                erop.selectedPoint = null;
                            } else {
                                erop.selectedPoint = seg.point;
                            }
                            mapV.postInvalidate();
                        } else {
                            GeoPoint wp = mapV.fromScreen(me.getX(), me.getY(), null);
                            GeoPoint oldWP = erop.selectedPoint;
                            erop.selectedPoint = wp;
                            if (wp != null) {
                                RoutePointCommand cmd = new RoutePointCommand(erop, mapV, wp, oldWP);
                                erop.history.execute(cmd);
                            }
                        }

                        // With auto-routing and at least two points the route is recalculated
                        // instead of only refreshing the views.
                        if (rsh.autoRoute) {
                            EditRouteOverlay routeOverlay = rsh.editRouteOverlay;
                            if (routeOverlay == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("editRouteOverlay");
                                throw null;
                            }

                            if (routeOverlay.points.size() > 1) {
                                rsh.calculateRoute();
                                return true;
                            }
                        }
                        rsh.updateViews();
                        return true;
                    }
                }
            }

            if (mah.isMeasureModeActive()) {
                MeasureActionCallback measureAction = mah.measureCallback;
                if (measureAction != null && measureAction.active) {
                    MeasureState edrai = measureAction.measure;
                    if (edrai != null) {
                        ScreenTileMapView2 mapV = measureAction.activity.getMapView();

                        edrai.dragIndex = -1;
                        // Same selection and add-point rule as route editing, with a
                        // MeasurePointCommand and a view refresh.
                        SegmentHit<Integer, GeoPoint> seg = edrai.findSegment(me.getX(), me.getY(), mapV);
                        if (seg != null) {
                            GeoPoint waypoint = edrai.selectedPoint;
                            if (waypoint != null && edrai.points.indexOf(waypoint) == seg.index) {
                                edrai.selectedPoint = null;
                            } else {
                                edrai.selectedPoint = seg.point;
                            }
                            mapV.postInvalidate();
                        } else {
                            GeoPoint wp = mapV.fromScreen(me.getX(), me.getY(), null);
                            GeoPoint oldWP = edrai.selectedPoint;
                            edrai.selectedPoint = wp;
                            if (wp != null) {
                                MeasurePointCommand cmd = new MeasurePointCommand(edrai, mapV, wp, oldWP);
                                edrai.history.execute(cmd);
                            }
                        }

                        measureAction.refreshViews();
                        return true;
                    }
                }
            }

            MapContext mco = activity.getMapContext();
            if (mco != null) {
                LocationOverlay ll = mco.myLocationOverlay;
                // A tap on the own-location marker opens LocationInfoFragment with that location;
                // the tap is consumed even without a location.
                if (ll != null && ll.enabled && ll.isHit(me)) {
                    Location loc = ll.location;
                    if (loc != null) {
                        BaseBottomSheetFragment dlgFragment = new LocationInfoFragment();
                        dlgFragment.extraData = loc;
                        BaseBottomSheetFragment dialog = mah.showBottomSheet(dlgFragment);
                        if (dialog != null && (dialog instanceof LocationInfoFragment)) {
                            ((LocationInfoFragment) dialog).getLocationModel().setLocation(loc);
                            return true;
                        }
                    }
                    return true;
                }

                if (mco.hasOverlay(27)) {
                    ShapeOverlay lvInfo = (ShapeOverlay) mco.getOverlay(27);
                    DatafieldItem nisni = lvInfo.findItemAt(me.getX(), me.getY());
                    if (nisni != null) {
                        // Only ACTION_DOWN (0) opens the datafield item sheet; other actions on an
                        // item are consumed without opening it.
                        if ((me.getAction() & 255) != 0) {
                            return true;
                        }

                        DatafieldInfoFragment dlgFragment = new DatafieldInfoFragment();
                        Bundle args = new Bundle();
                        args.putParcelable("dfi", nisni);
                        dlgFragment.setArguments(args);

                        GeoPoint gp = nisni.position;
                        if (gp != null) {
                            wmv.setCenter(gp.latitude, gp.longitude);
                        }

                        BaseBottomSheetFragment dialog = mah.showBottomSheet(dlgFragment);
                        if (dialog != null && (dialog instanceof DatafieldInfoFragment)) {
                            ((DatafieldInfoFragment) dialog).bindItem(ctx, nisni);
                        }
                        return true;
                    }
                }
            }


            if (ctx.getResources().getBoolean(R.bool.show_search_results_on_map)) {
                FragmentManager fm = activity.getSupportFragmentManager();
                Fragment f = fm.findFragmentByTag("bottom_sheet_frag");
                if (f != null && f instanceof SearchResultsSheet) {
                    SearchResultsSheet bsf = (SearchResultsSheet) f;
                    bsf.hideSheet();
                    return true;
                }
            }

            // A tap closes a bottom sheet only when more than 2 s have passed since one was shown.
            if (System.currentTimeMillis() - mah.lastBottomSheetTime > 2000L && mah.closeBottomSheet()) {
                return true;
            }

            // a tap on a shown track's line: its overlay hands the track to onTrackTapped
            if (mco != null && mco.isOverlayEnabled(3) && mco.trackOverlay.onTap(wmv, me.getX(), me.getY())) {
                return true;
            }

            // when online, check whether tile loading of the current layer failed at the tapped position
            if (System.currentTimeMillis() - mah.lastErrorCheckTime > 3000L) {
                // At most every 3 s, and only with a cellular, Wi-Fi, Ethernet, VPN or LoWPAN
                // transport, the error source of the base layer, else of the overlay, goes to
                // RunChecksCoroutine kind 26 with the tap.
                Object connectivityService = ctx.getSystemService("connectivity");
                ConnectivityManager connectivityManager = (ConnectivityManager) connectivityService;
                Network network = connectivityManager.getActiveNetwork();
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                if (capabilities != null) {
                    if (!capabilities.hasTransport(1) && !capabilities.hasTransport(0) && !capabilities.hasTransport(3) && !capabilities.hasTransport(4) && !capabilities.hasTransport(6)) {
                        return false;
                    }

                    TiledMapLayer mlyr = wmv.getTiledMapLayer();
                    PointTarget errorSrc;
                    if (mlyr == null || (errorSrc = mlyr.getErrorSource()) == null) {
                        mlyr = wmv.getTiledOverlay();
                        errorSrc = mlyr != null ? mlyr.getErrorSource() : null;
                    }

                    if (errorSrc != null) {
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RunChecksCoroutine(mah, me, errorSrc, null, 26));
                        return true;
                    }
                }

                return false;
            }
        }

        return false;
    }

	@Override
	public final void overZoomFactorChanged(float factor) {
		updateZoomControls(getMapView().getZoomLevel());
		int overZoomStep = getMapView().getOverZoomStep();
		updateZoomLabel(overZoomStep, getMapView().getBaseScale());
		// Example: moving from over-zoom step 1 to 2 shows the hint if 15 s have passed; going
		// back to 1 and again to 2 does not, because lastOverZoomStep is still 2.
		long currentTimeMillis = System.currentTimeMillis();
		// hint once per deeper over-zoom step, at most every 15 seconds
		if (overZoomHintEnabled && overZoomStep > lastOverZoomStep && currentTimeMillis - lastOverZoomHintTime > 15000L) {
			hideTransientViews();
			View view = getRootView();
			Snackbar messageBar = Snackbar.make(view, view.getResources().getText(R.string.overzoom_active), 0);
			messageBar.setAction(R.string.more_info, new ActionClickListener(this, 8));
			messageBar.show();
			lastOverZoomHintTime = currentTimeMillis;
			lastOverZoomStep = overZoomStep;
		}
	}

	/**
	 * Scale bar offset while overlay 11 is enabled. Non-compact: base offset plus datafield height
	 * when the panel is visible and active, plus extraBottomOffset and the bottom inset, e.g. 24 +
	 * 180 + 0 + 48 = 252 px. Compact portrait: 8 or 64 dp by the width rule of
	 * updateScaleBarMargin, plus the inset. A redraw is posted only when setOffset reports a
	 * change.
	 */
	public final void updateOverlayPadding() {
		MapContext mapContext = overlayManager;
		if (mapContext != null && mapContext.isOverlayEnabled(11)) {
			MapContext current = overlayManager;
			MapOverlay overlay = current != null ? current.getOverlay(11) : null;
			ScaleBarOverlay paddingController = (ScaleBarOverlay) overlay;
			OnMapDatafieldContainer container = datafieldContainer;
			boolean datafieldsShown = container != null && container.getVisibility() == View.VISIBLE && container.active;
			Insets insets = mapInsets;
			int insetOffset = insets != null ? insets.bottom : 0;
			if (!compactLayout) {
				if (paddingController.setOffset(paddingController.baseOffset + (datafieldsShown ? datafieldHeight : 0.0F) + extraBottomOffset + insetOffset)) {
					getMapView().postInvalidate();
				}
			} else if (!getResources().getBoolean(R.bool.landscape)) {
				View view = getMapView();
				Resources resources = getResources();
				float dimension = resources.getDimension(R.dimen.dip8);
				if (compactLayout && !resources.getBoolean(R.bool.landscape)) {
					float dimension1 = resources.getDimension(R.dimen.dip72);
					// a narrow map leaves no room beside the toolbar, so keep clear of it
					dimension = view.getWidth() - resources.getDimension(R.dimen.toolbar_width) > 3.0F * dimension1
							? resources.getDimension(R.dimen.dip8) : resources.getDimension(R.dimen.dip64);
				}
				if (paddingController.setOffset(dimension + insetOffset)) {
					getMapView().postInvalidate();
				}
			}
		}
	}

	public final void showItemsIfAny(long[] ids, boolean z) {
		if (ids != null && ids.length != 0) {
			showTracks(ids, z);
		}
	}

	@Override
	public final void postOnTouchEvent(MotionEvent motionEvent) {
	}

	/**
	 * Runs before the map view handles a touch; true consumes it. In route or measure mode a down
	 * on the own-location marker or a waypoint adds that point, and a dragged point follows the
	 * finger until up commits it. Otherwise overlays get the touch in order: overlay touch
	 * handler, track ends, line items, point overlay 29, zones, markers.
	 */
	@Override
	public final boolean preOnTouchEvent(MotionEvent motionEvent) {
		MapController mapController = actionModeHelper;
		touchHandling:
		{
			if (mapController != null) {
				// Masked action: 0 down, 1 up, 2 move, 3 cancel, 5 pointer down.
				int action = motionEvent.getAction() & 255;
				if (mapController.isRouteModeActive()) {
					if (action == 0) {
						MapContext mapContext = mapController.host.getMapContext();
						Location location;
						LocationOverlay locationOverlay;
						if (mapContext != null && (locationOverlay = mapContext.locationOverlay) != null && locationOverlay.enabled && locationOverlay.isHit(motionEvent)) {
							location = locationOverlay.myLocation;
						} else {
							location = null;
						}
						if (location != null) {
							RouteEditHelper routeEditor = mapController.routeEditHelper;
							if (routeEditor != null) {
								routeEditor.addPoint(CoordinateFormatter.toGeoPoint(location), false);
							}
							return true;
						}
						Waypoint waypoint = mapController.findWaypoint(motionEvent);
						if (waypoint != null) {
							RouteEditHelper routeEditor = mapController.routeEditHelper;
							if (routeEditor != null) {
								routeEditor.addPoint(waypoint.getGeoPoint(), false);
							}
							mapController.touchedWaypoint = waypoint;
							return true;
						}
					} else if (mapController.touchedWaypoint != null) {
						if (action == 3 || action == 1) {
							mapController.touchedWaypoint = null;
							return true;
						}
						if (motionEvent.getAction() != 0) {
							return true;
						}
					}
					RouteEditHelper routeEditor = mapController.routeEditHelper;
					if (routeEditor != null && routeEditor.active) {
						EditRouteOverlay editRouteOverlay = routeEditor.editOverlay;
						ScreenTileMapView2 mapView = routeEditor.host.getMapView();
						if (editRouteOverlay.enabled && editRouteOverlay.selectedIndex != -1) {
							int action2 = motionEvent.getAction();
							// Up: the selected point's screen position plus the drag offset
							// becomes the new point, the offsets reset and a RouteMoveAction goes
							// on the history; a position off the map leaves the route unchanged.
							if (action2 == 1) {
								GeoPoint geoPoint2 = editRouteOverlay.points.get(editRouteOverlay.selectedIndex);
								ScreenPoint floatPoint = new ScreenPoint();
								mapView.mapToScreen(geoPoint2, floatPoint);
								floatPoint.x += (float) editRouteOverlay.dragDx;
								floatPoint.y += (float) editRouteOverlay.dragDy;
								GeoPoint poolPt = mapView.fromScreen(floatPoint.x, floatPoint.y, null);
								if (poolPt != null) {
									poolPt.setFrom(geoPoint2);
									int i2 = editRouteOverlay.selectedIndex;
									editRouteOverlay.selectedIndex = -1;
									editRouteOverlay.dragDx = 0;
									editRouteOverlay.dragDy = 0;
									editRouteOverlay.startX = 0;
									editRouteOverlay.startY = 0;
									editRouteOverlay.draggedPoint = poolPt;
									editRouteOverlay.history.push(new RouteMoveAction(editRouteOverlay, mapView, i2, poolPt));
									editRouteOverlay.update(false);
								}
							} else if (action2 == 2) {
								editRouteOverlay.dragDx = ((int) motionEvent.getX()) - editRouteOverlay.startX;
								editRouteOverlay.dragDy = ((int) motionEvent.getY()) - editRouteOverlay.startY;
								mapView.invalidate();
								editRouteOverlay.moveTo(mapView, editRouteOverlay.startX + editRouteOverlay.dragDx, editRouteOverlay.startY + editRouteOverlay.dragDy);
							} else if (action2 != 0) {
								break touchHandling;
							}
							// The gesture's up ends the edit: saved when a save is pending,
							// discarded otherwise.
							if (motionEvent.getAction() == 1) {
								if (routeEditor.pendingSave) {
									routeEditor.save();
								} else {
									routeEditor.discard();
								}
							}
							return true;
						}
					}
				} else if (mapController.isMeasureModeActive()) {
					// Measure mode mirrors route mode with MeasureActionCallback and
					// MeasureMoveAction; an up refreshes the measurement views.
					if (action == 0) {
						MapContext mapContext = mapController.host.getMapContext();
						Location location;
						LocationOverlay locationOverlay;
						if (mapContext != null && (locationOverlay = mapContext.locationOverlay) != null && locationOverlay.enabled && locationOverlay.isHit(motionEvent)) {
							location = locationOverlay.myLocation;
						} else {
							location = null;
						}
						if (location != null) {
							MeasureActionCallback measureActionCallback = mapController.measureCallback;
							if (measureActionCallback != null) {
								measureActionCallback.addPoint(CoordinateFormatter.toGeoPoint(location), false);
							}
							return true;
						}
						Waypoint waypoint = mapController.findWaypoint(motionEvent);
						if (waypoint != null) {
							MeasureActionCallback measureActionCallback = mapController.measureCallback;
							if (measureActionCallback != null) {
								measureActionCallback.addPoint(waypoint.getGeoPoint(), false);
							}
							mapController.touchedWaypoint = waypoint;
							return true;
						}
					} else if (mapController.touchedWaypoint != null) {
						if (action == 3 || action == 1) {
							mapController.touchedWaypoint = null;
							return true;
						}
						if (motionEvent.getAction() != 0) {
							return true;
						}
					}
					MeasureActionCallback measureActionCallback = mapController.measureCallback;
					if (measureActionCallback != null && measureActionCallback.active) {
						MeasureState measureState = measureActionCallback.measure;
						if (measureState != null) {
							ScreenTileMapView2 mapView2 = measureActionCallback.activity.getMapView();
							if (measureState.selectedIndex != -1) {
								int action3 = motionEvent.getAction();
								if (action3 == 1) {
									GeoPoint geoPoint4 = measureState.points.get(measureState.selectedIndex);
									ScreenPoint floatPoint2 = new ScreenPoint();
									mapView2.mapToScreen(geoPoint4, floatPoint2);
									floatPoint2.x += (float) measureState.dragDx;
									floatPoint2.y += (float) measureState.dragDy;
									GeoPoint poolPt2 = mapView2.fromScreen(floatPoint2.x, floatPoint2.y, null);
									if (poolPt2 != null) {
										poolPt2.setFrom(geoPoint4);
										int i3 = measureState.selectedIndex;
										measureState.selectedIndex = -1;
										measureState.dragDx = 0;
										measureState.dragDy = 0;
										measureState.startX = 0;
										measureState.startY = 0;
										measureState.history.push(new MeasureMoveAction(measureState, mapView2, i3, poolPt2));
										measureState.update(false);
									}
								} else if (action3 == 2) {
									measureState.dragDx = ((int) motionEvent.getX()) - measureState.startX;
									measureState.dragDy = ((int) motionEvent.getY()) - measureState.startY;
									mapView2.invalidate();
									measureState.moveTo(mapView2, measureState.startX + measureState.dragDx, measureState.startY + measureState.dragDy);
								} else if (action3 != 0) {
									break touchHandling;
								}
								if (motionEvent.getAction() == 1) {
									measureActionCallback.refreshViews();
								}
								return true;
							}
						}
					}
				} else {
					if (mapController.mapOverlays != null) {
						MapContext mapContext = mapController.host.getMapContext();
						OverlayTouchHandler overlayTouch = mapContext != null ? mapContext.overlayTouchHandler : null;
						if (overlayTouch != null && overlayTouch.handleTouch(motionEvent, mapController.mapView)) {
							return true;
						}
					}
					MapContext mapContext2 = mapController.host.getMapContext();
					if (mapContext2 != null) {
						if (mapContext2.isOverlayEnabled(3)) {
							TrackSelector trackSelector = mapContext2.trackSelector;
							if (trackSelector != null) {
								boolean z2 = false;
								// Track selection: a down on a visible, selectable track's start
								// or end point selects it and starts a drag, up ends the drag, and
								// move is consumed while dragging. A down with a selected id
								// selects that track in the controller.
								if (trackSelector.enabled && !trackSelector.tracks.isEmpty()) {
									int action4 = motionEvent.getAction();
									if (action4 == 0) {
										synchronized (trackSelector.tracks) {
											Iterator<TrackEntry> it = trackSelector.tracks.iterator();
											while (it.hasNext()) {
												TrackEntry trackEntry = it.next();
												if (trackEntry.visible && trackEntry.selectable) {
													// a track is picked at its start or end point
													TrackPoint trackPoint = trackEntry.startPoint;
													boolean startHit = trackPoint != null && trackSelector.hitTrack(trackPoint, motionEvent.getX(), motionEvent.getY());
													trackSelector.dragging = startHit;
													if (!startHit) {
														TrackPoint trackPoint2 = trackEntry.endPoint;
														boolean endHit = trackPoint2 != null && trackSelector.hitTrack(trackPoint2, motionEvent.getX(), motionEvent.getY());
														trackSelector.dragging = endHit;
														if (!endHit) {
															continue;
														}
													}
													trackSelector.selectedId = trackEntry.id;
													z2 = true;
													break;
												}
											}
										}
									} else if (action4 == 1) {
										if (trackSelector.dragging) {
											trackSelector.dragging = false;
											z2 = true;
										}
									} else if (action4 == 2) {
										z2 = trackSelector.dragging;
									}
								}
								if (z2) {
									if (action == 0) {
										long j = trackSelector.selectedId;
										if (j != -1L) {
											mapController.selectTrack(j);
											return true;
										}
									}
									return true;
								}
							}
						}
						if (mapContext2.isOverlayEnabled(10)) {
							ItemSelector itemSelector = mapContext2.lineSelector;
							if (itemSelector != null) {
								ArrayList<SelectableItem> items = itemSelector.items;
								boolean z3 = false;
								// Line items of overlay 10 work the same way, only while the
								// selector is enabled and armed, using each item's two hit box
								// points.
								if (itemSelector.enabled && itemSelector.armed && !items.isEmpty()) {
									int action5 = motionEvent.getAction();
									if (action5 == 0) {
										Iterator<SelectableItem> it2 = items.iterator();
										while (it2.hasNext()) {
											SelectableItem selectableItem = it2.next();
											HitBox hitBox = selectableItem.hitBox;
											if (hitBox != null && hitBox.enabled) {
												GeoPoint geoPoint5 = hitBox.point1;
												if (geoPoint5 != null && (itemSelector.dragging = itemSelector.hitItem(motionEvent.getX(), motionEvent.getY(), geoPoint5))) {
													itemSelector.selectedId = selectableItem.id;
													z3 = true;
													break;
												}
												GeoPoint geoPoint6 = hitBox.point2;
												if (geoPoint6 != null && (itemSelector.dragging = itemSelector.hitItem(motionEvent.getX(), motionEvent.getY(), geoPoint6))) {
													itemSelector.selectedId = selectableItem.id;
													z3 = true;
													break;
												}
											}
										}
									} else if (action5 == 1) {
										if (itemSelector.dragging) {
											itemSelector.dragging = false;
											z3 = true;
										}
									} else if (action5 == 2) {
										z3 = itemSelector.dragging;
									}
								}
								if (z3) {
									if (action == 0) {
										long j2 = itemSelector.selectedId;
										if (j2 != -1L) {
											mapController.selectShape(j2);
											return true;
										}
									}
									return true;
								}
							}
						}
						if (mapContext2.isOverlayEnabled(29)) {
							PointOverlay pointOverlay = (PointOverlay) mapContext2.getOverlay(29);
							if (pointOverlay != null) {
								PointHitBox pointHitBox = pointOverlay.hitBox;
								boolean z4 = false;
								// Point overlay 29: a down on either hit target opens a sheet for
								// its item, bound to the activity when it is a
								// WaypointSheetFragment.
								if (pointOverlay.enabled && pointOverlay.pointItem != null && pointHitBox.enabled) {
									int action6 = motionEvent.getAction();
									if (action6 == 0) {
										HitTarget hitTarget = pointHitBox.first;
										if (hitTarget != null && (pointOverlay.dragging = pointOverlay.hitTest(hitTarget, motionEvent.getX(), motionEvent.getY()))) {
											z4 = true;
										} else {
											HitTarget hitTarget2 = pointHitBox.second;
											z4 = hitTarget2 != null && (pointOverlay.dragging = pointOverlay.hitTest(hitTarget2, motionEvent.getX(), motionEvent.getY()));
										}
									} else if (action6 == 1) {
										if (pointOverlay.dragging) {
											pointOverlay.dragging = false;
											z4 = true;
										}
									} else if (action6 == 2) {
										z4 = pointOverlay.dragging;
									}
								}
								if (z4) {
									if (action == 0) {
										PointItem pointItem = pointOverlay.pointItem;
										if (pointItem != null) {
											PointArgs pointArgs = new PointArgs();
											PointArgs.item = pointItem;
											BaseBottomSheetFragment sheet = mapController.showSheet(pointArgs);
											if (sheet instanceof WaypointSheetFragment) {
												((WaypointSheetFragment) sheet).bind(mapController.activity, -1L);
											}
											return true;
										}
									}
									return true;
								}
							}
						}
						ListHolder listHolder = mapContext2.zoneList;
						if (listHolder != null && listHolder.enabled) {
							ArrayList zones = listHolder.zones;
							int action7 = motionEvent.getAction();
							boolean z5 = false;
							if (action7 == 0) {
								if (!zones.isEmpty()) {
									listHolder.dragging = false;
									// only fully drawn zones can be touched
									ArrayList<ZoneItem> arrayList = new ArrayList<>();
									for (Object next3 : zones) {
										if (((ZoneItem) next3).drawState == DrawState.DrawnFull) {
											arrayList.add((ZoneItem) next3);
										}
									}
									// The first fully drawn zone containing the point is selected
									// and its highlight moved from the previous selection; a down
									// then selects the zone's shape.
									for (ZoneItem zoneItem : arrayList) {
										if (zoneItem.region.contains(motionEvent.getX(), motionEvent.getY())) {
											listHolder.dragging = true;
											ZoneItem zoneItem2 = listHolder.selected;
											if (zoneItem2 != null) {
												Highlight highlight2 = zoneItem2.highlight;
												if (highlight2 != null) {
													highlight2.selected = false;
												}
											}
											listHolder.selected = zoneItem;
											Highlight highlight = zoneItem.highlight;
											if (highlight != null) {
												highlight.selected = true;
											}
											z5 = true;
											break;
										}
									}
								}
							} else if (action7 == 1) {
								if (listHolder.dragging) {
									listHolder.dragging = false;
									z5 = true;
								}
							} else if (action7 == 2) {
								z5 = listHolder.dragging;
							}
							if (z5) {
								ZoneItem zoneItem3 = listHolder.selected;
								MapShape shape = zoneItem3 != null ? zoneItem3.shape : null;
								if (shape != null && action == 0) {
									mapController.selectZone(shape);
								}
								return true;
							}
						}
						MarkerOverlay markerOverlay = mapContext2.markerOverlay;
						// Markers come last: a down on a marker selects its waypoint, calling
						// selectWaypoint only when it differs from the selected item.
						if (markerOverlay != null && markerOverlay.visible && markerOverlay.handleTouch(motionEvent)) {
							if (action == 0) {
								Waypoint waypoint = markerOverlay.focusedLocation;
								if (waypoint != null) {
									if (!waypoint.equals(mapController.selectedItem)) {
										mapController.selectWaypoint(waypoint.id);
									}
									mapController.selectedItem = waypoint;
									mapController.mapView.invalidate();
								}
							}
							return true;
						}
					}
				}
			}
		}
		// Fallback: an open zoom slider is closed; otherwise a down or pointer down in an
		// interactive mode stops following, and false lets the map pan.
		if (ZoomSliderFragment.isShowing) {
			dismissFragment("zscl");
		} else {
			int action8 = motionEvent.getAction() & 255;
			if ((action8 == 0 || action8 == 5) && interactive && followLocation) {
				setFollowLocation(false);
			}
		}
		return false;
	}

	public final void maybeShowRatingPrompt() {
		// The rating prompt is posted 1.5 s later only with the askForRating resource, a bound
		// service, a ready map and a tracking state of 0.
		if (getResources().getBoolean(R.bool.askForRating) && serviceBound && mapReady) {
			TrackingServiceConnection trackingServiceConnection = trackingConnection;
			if (trackingServiceConnection != null && trackingServiceConnection.service.stateFlags == 0) {
				getRootView().postDelayed(new RatingPromptRunnable(this, 18, (byte) 0), 1500L);
			}
		}
	}

	public final void showTutorialFragment() {
		// Adds the tutorial over mainlayout with a fade unless finishing or destroyed; the commit
		// allows state loss.
		if (!isFinishing() && !destroyed) {
			FragmentManager supportFragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = supportFragmentManager.beginTransaction();
			transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
			transaction.add(R.id.mainlayout, new TutorialFragment(), "frg_tut");
			transaction.commitAllowingStateLoss();
		}
	}

    /**
     * Checks before the cache-area mode, each failure showing one dialog and returning false:
     * cacheable layer, storage ready, cache root exists, no other cache task, no tracking state. A
     * Mapsforge layer then passes without network checks. Otherwise a data connection is required,
     * and without Wi-Fi the user is asked to continue with action 2315, which onActivityResult
     * answers with restartActionMode.
     */
    public final boolean canStartCacheDownload() {
        TiledMapLayer tiledLayer = getMapView().getTiledMapLayer();
        if (tiledLayer != null && !tiledLayer.getCacheEnabled()) {
            ActionDialogFragment dialog = new ActionDialogFragment();
            Bundle args = new Bundle();
            args.putString("msg", getString(R.string.dlg_layer_not_cacheable));
            String string2 = getString(android.R.string.ok);
            args.putString("bt.pos.txt", string2);
            args.putBoolean("bt.neg.visible", false);
            dialog.setArguments(args);
            DialogShowHelper.showDialog(this, dialog, "dialog");
            return false;
        }
        Application application = getApplication();
        if (!AppGlobals.isStorageReady(application)) {
            AppGlobals.showStorageNotReady(this, null);
            return false;
        }
        File baseFolder = AppGlobals.getCacheRoot(this);
        if (!baseFolder.exists()) {
            ActionDialogFragment dialog2 = new ActionDialogFragment();
            Bundle args2 = new Bundle();
            Object[] formatArgs = {baseFolder.getAbsolutePath()};
            args2.putBoolean("bt.pos.visible", false);
            String string3 = getString(R.string.error);
            args2.putString("title", string3);
            String string4 = getString(R.string.folder_0_not_existing, formatArgs);
            args2.putString("msg", string4);
            dialog2.setArguments(args2);
            DialogShowHelper.showDialog(this, dialog2, "dialog");
            return false;
        }
        if (CacheMapController.taskRunning) {
            ActionDialogFragment dialog3 = new ActionDialogFragment();
            Bundle args3 = new Bundle();
            args3.putBoolean("bt.neg.visible", false);
            String string5 = getString(R.string.another_task_running);
            args3.putString("msg", string5);
            args3.putInt("action", 2319);
            dialog3.setArguments(args3);
            DialogShowHelper.showDialog(this, dialog3, "dialog");
            return false;
        }
        try {
            // Keeps the RemoteException handler legal for the compiler.
            if (false) {
                throw (RemoteException) null;
            }
            TrackingServiceConnection trackingServiceConnection = this.trackingConnection;
            int statusFlags;
            if (trackingServiceConnection != null) {
                statusFlags = trackingServiceConnection.service.stateFlags;
            } else {
                statusFlags = 0;
            }
            if (statusFlags != 0) {
                ActionDialogFragment dialog4 = new ActionDialogFragment();
                Bundle args4 = new Bundle();
                String infoText = AppUtils.getTrackingStatusText(this, statusFlags);
                StringBuilder sb = new StringBuilder(infoText);
                sb.append("\n\n");
                String string6 = getString(R.string.please_stop_it_and_try_again);
                String stringBuilder = sb.append(string6).toString();
                args4.putString("msg", stringBuilder);
                args4.putBoolean("bt.pos.visible", false);
                String string7 = getString(android.R.string.ok);
                args4.putString("bt.neg.txt", string7);
                dialog4.setArguments(args4);
                DialogShowHelper.showDialog(this, dialog4, "dialog");
                return false;
            }
        } catch (RemoteException e) {
        }
        if (tiledLayer instanceof MapsforgeTileCacheInfo) {
            return true;
        }

        if (!AppUtils.hasDataConnection(this)) {
            ActionDialogFragment dialog5 = new ActionDialogFragment();
            Bundle args5 = new Bundle();
            String string8 = getString(R.string.dlg_no_data_connection_msg);
            args5.putString("msg", string8);
            String string9 = getString(android.R.string.cancel);
            args5.putString("bt.neg.txt", string9);
            args5.putBoolean("bt.pos.visible", false);
            dialog5.setArguments(args5);
            DialogShowHelper.showDialog(this, dialog5, "dialog");
            return false;
        }
        if (!AppUtils.isWifiConnected(this)) {
            Object systemService = getSystemService("connectivity");
            if (((ConnectivityManager) systemService).isActiveNetworkMetered()) {
                ActionDialogFragment dialog6 = new ActionDialogFragment();
                Bundle args6 = new Bundle();
                String string10 = getString(R.string.dlg_bulkdownload_data_roaming_msg);
                args6.putString("msg", string10);
                String string11 = getString(R.string.continue_anyway);
                args6.putString("bt.pos.txt", string11);
                args6.putInt("action", 2315);
                dialog6.setArguments(args6);
                DialogShowHelper.showDialog(this, dialog6, "dialog");
                return false;
            }
            ActionDialogFragment dialog7 = new ActionDialogFragment();
            Bundle args7 = new Bundle();
            String string12 = getString(R.string.dlg_bulkdownload_no_wifi_msg);
            args7.putString("msg", string12);
            String string13 = getString(R.string.continue_anyway);
            args7.putString("bt.pos.txt", string13);
            args7.putInt("action", 2315);
            dialog7.setArguments(args7);
            DialogShowHelper.showDialog(this, dialog7, "dialog");
            return false;
        }
        return true;
    }

    public final boolean showZoomSlider() {
        // The slider opens only with no pending edit, measure mode, editing, action mode or
        // selection; true is returned even when it was already open.
        boolean showZoomSlider = false;
        if (actionModeHelper != null && actionModeHelper.pendingEdit == null && !actionModeHelper.isMeasureModeActive() && !actionModeHelper.isEditing() && actionModeHelper.actionMode == null && actionModeHelper.activeSelection == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.findFragmentByTag("zscl") == null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(getRootView().getId(), new ZoomSliderFragment(), "zscl");
                fragmentTransaction.commit();
            }
            showZoomSlider = true;
        }
        return showZoomSlider;
    }

    /**
     * A non-zero tracking state turns following off without any other update.
     */
    public final void updateDialogFlag() {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            TrackingServiceConnection trackingServiceConnection = this.trackingConnection;
            if (trackingServiceConnection == null) {
                return;
            }
            int statusFlags = trackingServiceConnection.service.stateFlags;
            if (statusFlags != 0 && followLocation) {
                followLocation = false;
            }
        } catch (RemoteException e) {
        }
    }

    public final void restartActionMode() {
        TiledMapLayer tiledLayer = getMapView().getTiledMapLayer();
        // At the layer's maximum zoom any over-zoom is cleared and the map refreshed before the
        // cache-area mode starts.
        if (tiledLayer != null && getMapView().getZoomLevel() == tiledLayer.getMaxZoomLevel()) {
            getMapView().clearOverZoom();
            getMapView().refresh();
        }
        MapController overlayController = actionModeHelper;
        if (overlayController != null) {
            overlayController.reset();
            overlayController.actionMode = overlayController.activity.startSupportActionMode(new CacheMapController(overlayController.activity, null));
            overlayController.mapView.postInvalidate();
        }
    }

    @Override
    public final long getOverlayId() {
        TiledMapLayer overlay = getMapView().getTiledOverlay();
        return overlay != null ? overlay.id : -1L;
    }

    /**
     * Returns false after showing TrackingActiveDialog when the state has any of the bits 0x80,
     * 0x100, 0x200, 0x400 or 0x1000; returns true otherwise, including with no connection.
     */
    public final boolean isTaskBlocked() {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            TrackingServiceConnection trackingServiceConnection = this.trackingConnection;
            if (trackingServiceConnection != null) {
                int statusFlags = trackingServiceConnection.service.stateFlags;
                if ((statusFlags & 0x180) > 0 || (statusFlags & 0x1600) > 0) {
                    DialogShowHelper.showDialog(this, new TrackingActiveDialog(), "dialog");
                    return false;
                }
            }
        } catch (RemoteException e) {
            return true;
        }
        return true;
    }

    public final void showWaypointPicker(long j) {
        WaypointFolderDialog localDialogFragment = new WaypointFolderDialog();
        Bundle localBundle = new Bundle();
        localBundle.putBoolean("show_folders", true);
        localBundle.putLong("wpId", j);
        localDialogFragment.setArguments(localBundle);
        DialogShowHelper.showDialog(this, localDialogFragment, "dialog");
    }

    @Override
    public final boolean onTrackTapped(DetailsRequest geoFenceHandler) {
        // AdsHelper may take the tap, in which case false is returned; otherwise
        // RunChecksCoroutine kind 23 handles the request.
        if (getAdsHelper().handleTap(this, geoFenceHandler)) {
            return false;
        }
        DetailsRequest item = geoFenceHandler;
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RunChecksCoroutine(this, item, null, 23));
        return true;
    }

    public final void showResultDialog(ImportResult importResult) {
        // A dialog appears only when the import collected errors or warnings.
        if (!importResult.errors.isEmpty() || !importResult.warnings.isEmpty()) {
            DialogShowHelper.showDialog(this, DialogShowHelper.createDialog(importResult.source, importResult.getSummary()), "dialog");
        }
    }

    public final void openTripMaster() {
        Intent tripmasterIntent = new Intent(this, TripMasterActivity.class);
        // The trip master receives whether ads should show and opens with a push-left transition.
        tripmasterIntent.putExtra("show_ads", getAdsHelper().shouldShowAds());
        startActivity(tripmasterIntent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Inflates the datafield stub once: 1 dp top margin, the DatafieldUtils extent as width in
     * landscape or height in portrait, position left, top in compact layout or bottom otherwise,
     * then shows it.
     */
    public final void initDatafieldContainer() {
        if (datafieldContainer != null) {
            return;
        }
        ViewStub stubView = (ViewStub) findViewById(R.id.datafields);
        ViewGroup.LayoutParams rawParams = stubView.getLayoutParams();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rawParams;
        Resources resources = getResources();
        boolean landscape = resources.getBoolean(R.bool.landscape);
        DatafieldSize datafieldSize = DatafieldUtils.getDatafieldSize(this);
        params.topMargin = resources.getDimensionPixelOffset(R.dimen.dp1);
        if (landscape) {
            params.width = datafieldSize.extent;
        } else {
            params.height = datafieldSize.extent;
        }
        datafieldHeight = params.height;
        View inflated = stubView.inflate();
        datafieldContainer = (OnMapDatafieldContainer) inflated;
        OnMapDatafieldContainer onMapDatafieldContainer = datafieldContainer;
        if (onMapDatafieldContainer != null) {
            onMapDatafieldContainer.setPositionInfo$mapapp(landscape ? DatafieldPosition.Left : compactLayout ? DatafieldPosition.Top : DatafieldPosition.Bottom);
        }
        OnMapDatafieldContainer containerView = datafieldContainer;
        if (containerView != null) {
            containerView.setOnClickListener(new ActivityClickListener(this, 9));
        }
        setDataFieldsVisible(true);
    }

    @Override
    public final void updateTrackOverlay(int overlay, long... trackIds) {
        MapController mapController = this.actionModeHelper;
        if (mapController != null) {
            // The varargs array is copied before it is passed on.
            mapController.updateTrackOverlay(overlay, Arrays.copyOf(trackIds, trackIds.length));
        }
    }

    /**
     * Unless bit 128 is set, each active group of bits gets its stop call (2112 recording, 1056
     * guiding, 528 navigation, 4100 timer) before the state is cleared and the service may stop.
     * Then the service is unbound and stopped, and the activity finishes.
     */
    public final void stopTrackingAndExit() {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            TrackingServiceConnection trackingServiceConnection = this.trackingConnection;
            if (trackingServiceConnection != null) {
                TrackingService trackingService = trackingServiceConnection.service;
                if (!trackingService.hasState(128)) {
                    if (trackingService.hasState(2112)) {
                        trackingServiceConnection.stopTrackRecording();
                    }
                    if (trackingService.hasState(1056)) {
                        trackingServiceConnection.stopGuiding();
                    }
                    if (trackingService.hasState(528)) {
                        trackingServiceConnection.stopNavigation();
                    }
                    if (trackingService.hasState(4100)) {
                        trackingServiceConnection.stopTimer();
                    }
                    trackingServiceConnection.setState(trackingService.stateFlags, false);
                    trackingServiceConnection.stopIfIdle();
                }
            }
        } catch (RemoteException e) {
        }
        unbindTrackingService();
        Intent trackingService2 = new Intent(this, TrackingService.class);
        stopService(trackingService2);
        finish();
    }

    public final void showLayerToggleDialog() {
        DialogShowHelper.showDialog(this, new LayerToggleDialog(), "layerToggle");
    }

    /**
     * Pans by a fraction of the view size. If more than 500 ms have passed since the last pan, the
     * step is a quarter of the view and panBy gets true. Faster repeats use a sixteenth, pass
     * false and invalidate at once. On a 1080 px wide view that is 270 px versus 67.5 px. The
     * first call always takes the large step, because lastPanTime starts at 0.
     */
    public final void panMapByDirection(PanDirection direction) {
        boolean isLongClick;
        float cX;
        float cY;
        long stopWatchTime = System.currentTimeMillis();
        if (stopWatchTime - lastPanTime > 500) {
            isLongClick = true;
        } else {
            isLongClick = false;
        }
        float fraction;
        if (isLongClick) {
            fraction = 4.0f;
        } else {
            fraction = 16.0f;
        }
        float dx = ((float) getMapView().getWidth()) / fraction;
        float dy = ((float) getMapView().getHeight()) / fraction;
        // Ordinal 0 moves by -dy and 1 by +dy. Ordinal 2 moves by -dx and 3 by +dx. Any other
        // ordinal returns without panning and leaves lastPanTime unchanged.
        int offset = direction.ordinal();
        if (offset != 0) {
            if (offset != 1) {
                if (offset != 2) {
                    if (offset != 3) {
                        Errors.throwNoWhenBranch();
                        return;
                    } else {
                        cX = dx;
                        cY = 0.0f;
                    }
                } else {
                    cX = -dx;
                    cY = 0.0f;
                }
            } else {
                cX = 0.0f;
                cY = dy;
            }
        } else {
            cX = 0.0f;
            cY = -dy;
        }
        getMapView().panBy(cX, cY);
        if (!isLongClick) {
            getMapView().invalidate();
        }
        lastPanTime = stopWatchTime;
    }

    public final void unbindTrackingService() {
        // Removes this activity from the service's listeners before unbinding; serviceBound is
        // cleared only after unbindService returns.
        if (serviceBound && connectivityMonitor != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                TrackingServiceConnection trackingServiceConnection = trackingConnection;
                if (trackingServiceConnection != null) {
                    trackingServiceConnection.removeStatusListener(lifecycleHandler);
                    trackingServiceConnection.service.locationListeners.remove(this);
                }
                unbindService(connectivityMonitor);
                serviceBound = false;
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Sets the view's base scale and updates the scale label; 2.0 shows 2.0x.
     */
    public final void applyBaseScale(float f) {
        getMapView().setBaseScale(f);
        updateZoomLabel(getMapView().getOverZoomStep(), f);
    }

    /**
     * Slides in the ad configuration's own panel and the panel it keeps for this activity, each
     * only when it is GONE (8).
     */
    public final void showBottomPanels() {
        AdConfig overlay = activeLayer;
        if (overlay != null) {
            View view1 = overlay.panelView;
            if (view1 != null && view1.getVisibility() == 8) {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
                view1.startAnimation(anim);
                view1.setVisibility(0);
            }
            View view2 = (View) ((HashMap) overlay.panelsByActivity).get(this);
            if (view2 != null && view2.getVisibility() == 8) {
                Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
                view2.startAnimation(anim2);
                view2.setVisibility(0);
            }
        }
    }

    @Override
    public final void onOverlayCommand(int command) {
        // Both overlay commands remove the tiled overlay and its state fragment.
        switch (command) {
            case 623476:
            case 623477:
                setOverlayLayer(null);
                getMapView().postInvalidate();
                dismissFragment("frg_toverlay_state");
                break;
        }
    }

    /**
     * Out-of-range levels are ignored, not clamped: with maximum 16 a request for 18 does nothing,
     * and so do negative levels or a missing layer.
     */
    public final void setZoomLevelSafely(int newZoomLevel) {
        TiledMapLayer layer = getMapView().getTiledMapLayer();
        if (layer != null && newZoomLevel >= 0 && newZoomLevel <= layer.getMaxZoomLevel()) {
            getMapView().setZoomLevel(newZoomLevel);
        }
    }

    public final void showPendingDatafields() {
        // Acts only when refreshProgress hid the datafields and the container is not visible now.
        if (datafieldsPending) {
            OnMapDatafieldContainer onMapDatafieldContainer = datafieldContainer;
            if (onMapDatafieldContainer == null || onMapDatafieldContainer.getVisibility() != 0) {
                setDataFieldsVisible(true);
                OnMapDatafieldContainer onMapDatafieldContainer2 = datafieldContainer;
                if (onMapDatafieldContainer2 != null) {
                    onMapDatafieldContainer2.handler.sendEmptyMessage(1);
                }
                datafieldsPending = false;
            }
        }
    }

    @Override
    public final void zoomLevelChanged(int newZoomLevel) {
        // ZoomLevelRunnable kind 2 is posted to the zoom controls, so it runs on the UI thread
        // after the current work.
        getZoomControls().post(new ZoomLevelRunnable(newZoomLevel, 2, this));
    }

    // Members the pieces and the screen's helpers call that no piece declares.

    /** The north-up button was hidden while the zoom slider is shown (it comes back on close). */
    public boolean isLocationReady;
    /**
     * Set by setMeasuring, which also rebuilds the options menu.
     */
    public boolean measuring;

    public final AppState getAppState() {
        return AppState.INSTANCE;
    }

    public final AdsHelper getAdsHelper() {
        return AdsHelper.INSTANCE;
    }

    /** Before the first pause nothing of the map was stored: the map starts on the default area. */
    public final MapStartSettings getMapSettings() {
        return new MapStartSettings(!getPreferences().contains("scount"));
    }

    public final MapViewModel getMapViewModel() {
        return (MapViewModel) bboxTracker.getValue();
    }

    public final OverlayEvents getOverlayEvents() {
        return OverlayEvents.holder.getInstance(this);
    }

    /** The bottom panel (ad) configuration the licence check allowed. */
    public final void applyLayer(AdConfig adConfig) {
        this.activeLayer = adConfig;
    }

    public final void refreshOverlays() {
        getMapView().refresh();
    }

    /** Closes what lies over the map before a message bar: the zoom slider. */
    public final void hideTransientViews() {
        Fragment slider = getSupportFragmentManager().findFragmentByTag("zscl");
        if (slider != null) {
            getSupportFragmentManager().beginTransaction().remove(slider).commitAllowingStateLoss();
        }
    }

    /** Key D: opens or closes the navigation drawer. */
    public final void handleToolbarShortcut() {
        DrawerLayout drawer = getDrawerLayout();
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    /** Key T: starts track recording, or stops it when it runs. */
    public final void handleTrackShortcut() {
        TrackingServiceConnection connection = this.trackingConnection;
        if (connection == null) {
            return;
        }
        if (connection.service.hasState(0x80)) {
            connection.stopTrackRecording();
        } else {
            connection.startTrackRecording();
        }
    }

    public final void resetMapSelection() {
        MapController controller = this.actionModeHelper;
        if (controller != null) {
            controller.activeSelection = null;
            controller.selectedItem = null;
        }
        getMapView().postInvalidate();
    }

    /**
     * Used as throw rethrow$(th): runtime exceptions come back as they are, errors are thrown
     * directly, and checked exceptions are wrapped in a RuntimeException.
     */
    public static RuntimeException rethrow$(Throwable th) {
        if (th instanceof RuntimeException) {
            return (RuntimeException) th;
        }
        if (th instanceof Error) {
            throw (Error) th;
        }
        return new RuntimeException(th);
    }

    /** The info button (bt_info) over the map. */
    public final void showInfoView() {
        if (auxView != null) {
            auxView.setVisibility(View.VISIBLE);
        }
    }

    public final void hideInfoView() {
        if (auxView != null) {
            auxView.setVisibility(View.GONE);
        }
    }

    public final void hideNorthUpButton() {
        if (northUpButton != null) {
            northUpButton.setVisibility(View.GONE);
        }
    }

    /** The datafields and the bottom sheet make room for an action mode. */
    public final void hideBottomPanels() {
        setDataFieldsVisible(false);
        MapController controller = this.actionModeHelper;
        if (controller != null) {
            controller.closeBottomSheet();
        }
    }

    public final void setMeasuring(boolean measuring) {
        this.measuring = measuring;
        invalidateOptionsMenu();
    }

    /** The zoom slider opens: the north-up button is hidden until it closes. */
    public final void initMapState() {
        if (northUpButton != null && northUpButton.getVisibility() == View.VISIBLE) {
            northUpButton.setVisibility(View.GONE);
            isLocationReady = true;
        }
    }

    public final void updateLocationState() {
        updateLocationStatus();
    }

    /** The datafields are hidden while the zoom slider is shown; showPendingDatafields brings them back. */
    public final void refreshProgress() {
        OnMapDatafieldContainer container = this.datafieldContainer;
        if (container != null && container.getVisibility() == View.VISIBLE) {
            setDataFieldsVisible(false);
            datafieldsPending = true;
        }
    }

    /** Removes the progress shown by showProgressFragment. */
    public final void hideProgress() {
        // the add of showProgressFragment may still be queued when the job that showed it resumes
        // (its message can run first), so pending transactions are carried out and the panel found
        getSupportFragmentManager().executePendingTransactions();
        Fragment f = getSupportFragmentManager().findFragmentByTag("frg_pgr");
        if (f != null) {
            getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
        }
    }

    /** Search results (or other found items) in a list sheet over the map. */
    public final void showResults(List items) {
        MapController controller = this.actionModeHelper;
        if (controller != null) {
            ItemListPanel panel = new ItemListPanel();
            panel.setItems(items);
            panel.getViewModel().setItems(items);
            // no distances without a location: NaN each
            float[] distances = new float[items.size()];
            Arrays.fill(distances, Float.NaN);
            panel.getViewModel().getDistances().setValue(distances);
            controller.showBottomSheet(panel);
        }
    }

    /** Results in groups: shown as one list, group after group. */
    public final void showGroupedResults(String term, Location location, List groups) {
        // Groups are flattened in order into one list for showResults.
        ArrayList items = new ArrayList<>();
        for (Object g : groups) {
            items.addAll(((ResultGroup) g).items);
        }
        showResults(items);
    }

    public final void showDetails(ItemDetails details, boolean animate) {
        DialogShowHelper.showDialog(this, DialogShowHelper.createDialog(details.title, TextUtils.join("\n", details.lines)), "dialog");
    }

    /** The details request is done: a late answer to it is dropped. */
    public final void release(CancelSignal signal) {
        signal.cancel();
    }

    /** The route calculation fragment closed: long press and map moves come to this screen again. */
    public final void restoreTapAndHoldListenerAndMapMover() {
        getMapView().callback = this;
        MapController controller = this.actionModeHelper;
        if (controller != null) {
            controller.longPressEnabled = true;
        }
    }

    public final void restoreSwipeGestureListener() {
        getMapView().callback = this;
    }

    /** Route calculation for the sheets (the route button shows only when it is available). */
    public RoutingHelper routingHelper = new RoutingHelper(this);

    /** Fragments of the screen by slot (2: the route actions sheet); created on first use. */
    public HashMap<Integer, Fragment> fragmentRouting;

    public final HashMap<Integer, Fragment> getFragmentRouting() {
        return fragmentRouting;
    }

    /** Fits the map to the bounds (zoomOffset levels more, -1 one level out). */
    public final void zoomToBounds(BoundingBox bounds, int zoomOffset) {
        // Zooms first, then centers; null bounds do nothing. zoomOffset -1 shows one level further
        // out than the fitting zoom.
        if (bounds == null) {
            return;
        }
        getMapView().setZoomLevel(getMapView().getZoomLevelForBounds(bounds) + zoomOffset);
        getMapView().setMapCenter(BoundingBox.center(bounds));
        getMapView().postInvalidate();
    }
}
