/*
 * Activity that drives the map screen's input and lifecycle: hardware keys, long presses on the
 * map, options-menu preparation, saving map state on pause, and rebuilding overlays and action
 * modes after recreation. The back key unwinds visible UI in a fixed order: tutorial, drawers,
 * embedded fragments, then the action modes held by actionModeHelper, then navigation. Only after
 * all of those does it finish the activity. Long presses go through the same helper, which decides
 * whether a touch grabs a route or measure point or selects a new map point. onPause writes the
 * map center, zoom, layers and visible overlays to preferences, and onRestoreInstanceState reads
 * the instance bundle back into the overlay manager, location-sync flags and at most one action
 * mode.
 */
package com.miberen.mapapp;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a;

import com.miberen.mallorca.R;
import com.miberen.mapapp.ui.FadeButton;
import com.miberen.mapapp.ui.SMZoomControls;
import com.miberen.mapapp.view.WideSeekbar;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import unnamed.ActionModeHelper;
import unnamed.ActionQueue;
import unnamed.ActivityScope;
import unnamed.AddWaypointCallback;
import unnamed.AppLogger;
import unnamed.AppSpecificsProvider;
import unnamed.ArrayUtils;
import unnamed.BackgroundDispatcher;
import unnamed.BaseMapActivity;
import unnamed.CalcRouteFragment;
import unnamed.ConnectivityMonitor;
import unnamed.ContextListener;
import unnamed.CoroutineDispatchers;
import unnamed.CoroutineLaunchers;
import unnamed.DataOverlay;
import unnamed.EditRouteOverlay;
import unnamed.FragmentUtils;
import unnamed.GeoPoint;
import unnamed.IndexedItem;
import unnamed.InfoFieldsManager;
import unnamed.KotlinUtils;
import unnamed.LayerManager;
import unnamed.LayerStack;
import unnamed.MainDispatcherRef;
import unnamed.MapActivityListener;
import unnamed.MapContext;
import unnamed.MapEventListener;
import unnamed.MapInteractionListener;
import unnamed.MapOverlay;
import unnamed.MapPrefsHolder;
import unnamed.MapStateListener;
import unnamed.MapUtils;
import unnamed.MeasureController;
import unnamed.MeasureOverlay;
import unnamed.OverlayLevel;
import unnamed.OverlayListener;
import unnamed.OverlayState;
import unnamed.PanDirection;
import unnamed.TextEntryResultListener;
import unnamed.PlacementOverlay;
import unnamed.PointOverlay;
import unnamed.PrefsHolder;
import unnamed.ReceiverRegistry;
import unnamed.RepositoryHolder;
import unnamed.RouteActionCallback;
import unnamed.RouteDatabase;
import unnamed.RouteOverlay;
import unnamed.SearchActionCallback;
import unnamed.ServiceHolder;
import unnamed.SettingsListener;
import unnamed.StateReceiver;
import unnamed.SupportActionMode;
import unnamed.TiledMapLayer;
import unnamed.TrackInfo;
import unnamed.TrackManager;
import unnamed.TrackOverlay;
import unnamed.TrackingServiceConnection;
import unnamed.TrackingShortcuts;
import unnamed.TrimBBoxCallback;
import unnamed.Waypoint;
import unnamed.WaypointManager;
import unnamed.WaypointSaveCoroutine;

public final class MallorcaMapsActivity extends BaseMapActivity implements TileMapViewCallback, MapActivityListener, SharedPreferences.OnSharedPreferenceChangeListener, MapStateListener, TextEntryResultListener, SettingsListener, OverlayListener, ContextListener, MapEventListener, MapInteractionListener {

    public View overlayView;
    public SMZoomControls zoomControls;
    public TextView titleText;
    public RelativeLayout mainLayout;
    public RelativeLayout mapContainer;
    public TextView statusText;
    public LinearLayout attributionContainer;
    public WideSeekbar overlayOpacitySeekbar;
    public ImageButton overlayOpacityClose;
    public FadeButton locationSyncButton;
    public View auxView;
    public ViewSwitcher viewSwitcher;
    public ScreenTileMapView2 mapView;
    /**
     * Stays -1 until a saved bundle holds "bkey.prev.layer.id", which onRestoreInstanceState
     * copies in.
     */
    public long prevLayerId = -1L;
    /**
     * Only when true do volume up (24) and volume down (25) fall into the zoom branch of
     * onKeyDown; otherwise those keys go to the superclass.
     */
    public boolean zoomWithVolumeButtons;
    public final ActionQueue actionQueue = new ActionQueue(6);
    public boolean isDrawerOpen;
    /**
     * Written to "map.layer.id" on every pause, whether or not the map is ready.
     */
    public long layerId;
    public LayerManager layerManager;
    /**
     * Overlay registry consulted by onPause (optional overlay visibility) and
     * onRestoreInstanceState (overlay ids, track reloading, placement/route/data overlays); both
     * skip their overlay work when it is null.
     */
    public MapContext overlayManager;
    public boolean datafieldsPending;
    public OnMapDatafieldContainer datafieldContainer;
    public MapOverlay selectedOverlay;
    /**
     * Central holder of the add-waypoint, trim, route, search and measure action modes; key,
     * long-press and restore handling all check it for null first.
     */
    public ActionModeHelper actionModeHelper;
    /**
     * Set on the first back press while the task is blocked, so the second press exits instead of
     * showing the toast again.
     */
    public boolean backPressedOnce;
    /**
     * Gates saving the map center, zoom and scale in onPause, so an unready map does not overwrite
     * stored values.
     */
    public boolean mapReady;
    public boolean initialZoomDone;
    public boolean compactLayout;
    public final ArrayList listeners = new ArrayList<>();
    /**
     * Both default to true and are replaced from the bundle only when "bkey.need_check_loc_sync"
     * was saved as true.
     */
    public boolean followLocation = true;
    public boolean autoCenter = true;
    public final ConnectivityMonitor connectivityMonitor;
    public Runnable pendingAction;
    public boolean needCheckLocSync;
    public boolean isResumed;
    public boolean serviceBound;

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK; each branch below closes one layer of UI and consumes the
        // key, so one press dismisses only the topmost item.
        if (keyCode == 4) {
            FragmentManager globalFm = getSupportFragmentManager();
            Fragment tutorialFrag = globalFm.findFragmentByTag("frg_tut");
            if (tutorialFrag != null) {
                a fragTx = new a(globalFm);
                fragTx.f(R.anim.fade_in, R.anim.fade_out);
                fragTx.l(tutorialFrag);
                fragTx.i();
                return true;
            }
            // Gravity 3 (LEFT) is tried before 5 (RIGHT), so the left drawer closes first when
            // both are involved.
            if (getDrawerLayout().l(3)) {
                getDrawerLayout().b(3);
                return true;
            }
            if (getDrawerLayout().l(5)) {
                getDrawerLayout().b(5);
                return true;
            }
            // The right embedded fragment is removed with push animations, unlike the fade used
            // for the other tags in the loop below.
            Fragment rightFragment = globalFm.findFragmentByTag("emb.frag.right");
            if (rightFragment != null) {
                a fragTx2 = new a(globalFm);
                fragTx2.f(R.anim.push_left_in, R.anim.push_right_out);
                fragTx2.l(rightFragment);
                fragTx2.i();
                return true;
            }
            // Tags are tried in array order and only the first fragment found is removed.
            for (String tag : new String[]{"emb.frag.left", "emb.frag", "emb.frag.right", "dialog", "layerToggle"}) {
                Fragment fm = globalFm.findFragmentByTag(tag);
                if (fm != null) {
                    a fragTx3 = new a(globalFm);
                    fragTx3.f(R.anim.fade_in, R.anim.fade_out);
                    fragTx3.l(fm);
                    fragTx3.i();
                    return true;
                }
            }
            ActionModeHelper actionModeHelper = this.actionModeHelper;
            if (actionModeHelper != null) {
                MallorcaMapsActivity activity = actionModeHelper.activity;
                // A pending mode takes priority over every other mode; if finishing it handles the
                // press, nothing else is closed.
                if (actionModeHelper.finishPendingMode()) {
                    return true;
                }
                SupportActionMode addWaypointMode = actionModeHelper.addWaypointMode;
                if (addWaypointMode != null) {
                    // The mode is finished and its reference cleared, so a later back press moves
                    // on to the next check.
                    if (addWaypointMode != null) {
                        addWaypointMode.finish();
                    }
                    actionModeHelper.addWaypointMode = null;
                    return true;
                }
                SupportActionMode trimBBoxMode = actionModeHelper.trimBBoxMode;
                if (trimBBoxMode != null) {
                    if (trimBBoxMode != null) {
                        trimBBoxMode.finish();
                    }
                    actionModeHelper.trimBBoxMode = null;
                    return true;
                }
                // In route mode the helper's reference is cleared even when the callback or its
                // action mode is null, so the key is still consumed.
                if (actionModeHelper.isRouteModeActive()) {
                    RouteActionCallback routeCallback = actionModeHelper.routeCallback;
                    if (routeCallback != null) {
                        SupportActionMode routeMode = routeCallback.actionMode;
                        if (routeMode != null) {
                            routeMode.finish();
                        }
                    }
                    actionModeHelper.routeCallback = null;
                    return true;
                }
                SupportActionMode searchMode = actionModeHelper.searchMode;
                if (searchMode != null) {
                    searchMode.finish();
                    actionModeHelper.searchMode = null;
                    return true;
                }
                if (actionModeHelper.handleBackPress()) {
                    return true;
                }
                TrackingServiceConnection serviceConnection = activity.trackingServiceConnection;
                // navigation-related tracking flags
                if (((serviceConnection != null ? serviceConnection.service.activeFlags : 0) & 2112) > 0) {
                    FragmentManager fm2 = activity.getSupportFragmentManager();
                    Fragment frag = fm2.findFragmentByTag("frag_nav_sups_on_map");
                    if (frag != null) {
                        FragmentUtils.removeFragment(fm2, frag);
                    }
                    TrackingServiceConnection tsc = activity.trackingServiceConnection;
                    if (tsc != null) {
                        TrackingService service = tsc.service;
                        int serviceState = TrackingService.serviceState;
                        service.stopNavigation();
                    }
                    return true;
                }
                // In measure mode a stored-measurements fragment is closed first; the measure
                // action mode finishes only when that fragment is absent.
                if (actionModeHelper.isMeasureModeActive()) {
                    MeasureController measureController = actionModeHelper.measureController;
                    if (measureController != null) {
                        FragmentManager fm3 = measureController.activity.getSupportFragmentManager();
                        Fragment measurementsFrag = fm3.findFragmentByTag("stored_measurements");
                        if (measurementsFrag != null) {
                            FragmentUtils.removeFragment(fm3, measurementsFrag);
                        } else {
                            SupportActionMode measureMode = measureController.actionMode;
                            if (measureMode != null) {
                                measureMode.finish();
                            }
                        }
                    }
                    return true;
                }
            }
            // A blocked task needs two presses: the first shows a toast and arms backPressedOnce,
            // the second stops tracking and exits.
            if (isTaskBlocked()) {
                if (!backPressedOnce) {
                    Toast.makeText(this, R.string.press_back_once_more_to_finish, 0).show();
                    backPressedOnce = true;
                    return true;
                }
                stopTrackingAndExit();
                return true;
            }
            // Returning false lets the system do its default back handling, such as finishing the
            // activity.
            return false;
        }
        // KEYCODE_L (40) opens the right-side drawer (gravity 5).
        if (keyCode == 40) {
            getDrawerLayout().p(5);
            return true;
        }
        switch (keyCode) {
            // KEYCODE_SEARCH starts the search action mode only if none is running; an earlier
            // pending mode is finished first, and the key is consumed either way.
            case 84: {
                ActionModeHelper actionModeHelper2 = this.actionModeHelper;
                if (actionModeHelper2 != null && actionModeHelper2.searchMode == null) {
                    actionModeHelper2.finishPendingMode();
                    MallorcaMapsActivity activity2 = actionModeHelper2.activity;
                    actionModeHelper2.searchMode = activity2.startSupportActionMode(new SearchActionCallback(activity2));
                }
                return true;
            }
            // KEYCODE_C turns on follow-location only when it is off; pressing it again does
            // nothing.
            case 31:
                if (!followLocation) {
                    setFollowLocation(true);
                }
                return true;
            // KEYCODE_D and KEYCODE_R share one handler.
            case 32:
            case 46:
                handleToolbarShortcut();
                return true;
            case 42:
                // KEYCODE_N opens tracking shortcuts; KEYCODE_T below goes to the track shortcut
                // handler.
                TrackingShortcuts.open(this, trackingServiceConnection);
                return true;
            case 48:
                handleTrackShortcut();
                return true;
            // KEYCODE_W drops a waypoint at the current map center, named uniquely from the
            // track-record string, timestamped now, with id -1 and source 3.
            case 51: {
                WaypointManager wps = (WaypointManager) WaypointManager.Companion.getInstance(this);
                GeoPoint mapCenter = LayerStack.getMapCenter(getMapView());
                long currentTimeMillis = System.currentTimeMillis();
                String name = wps.createUniqueName(getString(R.string.track_record));
                Waypoint waypoint = new Waypoint(-1L, name, mapCenter.latitude, mapCenter.longitude, false, currentTimeMillis, -1);
                waypoint.source = 3;
                ConnectivityManager cm = (ConnectivityManager) getSystemService("connectivity");
                NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
                // without a usable network the waypoint is saved right away
                if (nc == null || !nc.hasTransport(1) && !nc.hasTransport(0) && !nc.hasTransport(3)
                        && !nc.hasTransport(4) && !nc.hasTransport(6)) {
                    saveWaypoint(wps, this, waypoint);
                    return true;
                }
                ActivityScope scope = KotlinUtils.getLifecycleScope(this);
                BackgroundDispatcher defaultDispatcher = CoroutineDispatchers.defaultDispatcher;
                CoroutineLaunchers.launch(scope, MainDispatcherRef.instance, null, new WaypointSaveCoroutine(waypoint, this, wps, null, 24), 2);
                return true;
            }
            // Zoom out on KEYCODE_MINUS, MEDIA_REWIND and NUMPAD_SUBTRACT.
            case 69:
            case 89:
            case 156:
                getMapView().zoomOut();
                return true;
            // Zoom in on KEYCODE_EQUALS, PLUS, MEDIA_FAST_FORWARD and NUMPAD_ADD.
            case 70:
            case 81:
            case 90:
            case 157:
                getMapView().zoomIn(null);
                return true;
            // D-pad codes 19 to 22 (UP, DOWN, LEFT, RIGHT) pan the map one step in that direction.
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

    @Override
    public final boolean onLongPress(float x, float y) {
        ActionModeHelper actionModeHelper2 = this.actionModeHelper;
        if (actionModeHelper2 != null) {
            ScreenTileMapView2 mapView2 = actionModeHelper2.mapView;
            MallorcaMapsActivity activity = actionModeHelper2.activity;
            Vibrator vibrator = actionModeHelper2.vibrator;
            boolean routeModeActive = actionModeHelper2.isRouteModeActive();
            if (routeModeActive) {
                RouteActionCallback routeCallback = actionModeHelper2.routeCallback;
                // A route point can be grabbed only while its callback is editing, editing is
                // enabled on the overlay, and the overlay has points.
                if (routeCallback != null && routeCallback.editing) {
                    EditRouteOverlay editRouteOverlay = routeCallback.editRouteOverlay;
                    ScreenTileMapView2 view = routeCallback.activity.getTileMapView();
                    if (editRouteOverlay.editEnabled && !editRouteOverlay.points.isEmpty()) {
                        IndexedItem index = editRouteOverlay.findPointAt(x, y, view);
                        // A miss stores a null point and index -1, so no drag starts and handling
                        // falls through to the measure check.
                        editRouteOverlay.selectedPoint = index != null ? (GeoPoint) index.value : null;
                        int selectedIndex = index != null ? index.index : -1;
                        editRouteOverlay.selectedIndex = selectedIndex;
                        if (selectedIndex != -1) {
                            editRouteOverlay.setDragging(true);
                            // The drag starts from the overlay's last recorded touchX/touchY, not
                            // from the x/y passed in, and a 50 ms one-shot vibration at default
                            // amplitude (-1) confirms the grab.
                            editRouteOverlay.updateDragPosition(view, editRouteOverlay.touchX, editRouteOverlay.touchY);
                            vibrator.vibrate(VibrationEffect.createOneShot(50L, -1));
                            return true;
                        }
                    }
                }
            }
            if (actionModeHelper2.isMeasureModeActive()) {
                MeasureController measureController = actionModeHelper2.measureController;
                if (measureController != null && measureController.editing) {
                    MeasureOverlay mco = measureController.measureOverlay;
                    if (mco != null) {
                        ScreenTileMapView2 view = measureController.activity.getTileMapView();
                        // The selection is cleared before the hit test, so a miss leaves no stale
                        // measure point selected.
                        mco.selectedIndex = -1;
                        IndexedItem index2 = mco.findPointAt(x, y, view);
                        if (index2 != null) {
                            mco.selectedIndex = index2.index;
                            mco.selectedPoint = (GeoPoint) index2.value;
                            mco.setDragging(true);
                            mco.updateDragPosition(view, mco.touchX, mco.touchY);
                            // The view is invalidated right away so the grabbed point is redrawn
                            // as dragged.
                            view.invalidate();
                            vibrator.vibrate(VibrationEffect.createOneShot(50L, -1));
                            return true;
                        }
                    }
                }
            }
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            Fragment frag = supportFragmentManager.findFragmentByTag("frag_calc_route_on_map");
            // While the route-calculation fragment is shown, the long press is consumed with no
            // map action.
            if ((frag != null ? (CalcRouteFragment) frag : null) != null) {
                FragmentManager supportFragmentManager2 = activity.getSupportFragmentManager();
                Fragment frag2 = supportFragmentManager2.findFragmentByTag("frag_calc_route_on_map");
                if (frag2 != null) {
                    CalcRouteFragment calcRouteFragment = (CalcRouteFragment) frag2;
                }
                return true;
            }
            if (actionModeHelper2.longPressEnabled && !actionModeHelper2.isRouteModeActive()) {
                // An add-waypoint mode already in progress absorbs the press.
                if (actionModeHelper2.addWaypointMode != null) {
                    return true;
                }
                if (!actionModeHelper2.isMeasureModeActive()) {
                    // The start and end times surround the point selection; in measure mode
                    // neither is updated.
                    actionModeHelper2.longPressStartTime = System.currentTimeMillis();
                    MapContext mapContext = activity.getMapContext();
                    if (mapContext != null) {
                        GeoPoint gp = new GeoPoint();
                        // Screen x/y are converted to coordinates and rounded, then stored on
                        // overlay 25 before the map centers on them and the helper is told of the
                        // selection.
                        mapView2.screenToGeoPoint(x, y, gp);
                        gp.roundCoordinates();
                        MapOverlay pointOverlay = mapContext.getOverlay(25);
                        ((PointOverlay) pointOverlay).point = gp;
                        mapView2.centerOn(gp.latitude, gp.longitude, true);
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
        // A new intent reuses the same launch handling as a fresh start.
        super.onNewIntent(intent);
        handleLaunchIntent(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return handleMenuItem(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        int logLevel = AppLogger.level;
        MapPrefsHolder.cachedId = -1L;
        MapPrefsHolder.cachedEntry = null;
        MapPrefsHolder.cachedInfo = null;
        unbindTrackingService();
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor ed = prefs.edit();
        if (mapReady) {
            GeoPoint gp = LayerStack.getMapCenter(getMapView());
            // Coordinates are stored as microdegrees truncated toward zero, e.g. latitude 39.5696
            // becomes 39569600 and -2.6502 becomes -2650200.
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
        // The tiled overlay's layer ids go in as a JSON array and its uuid as a one-element set;
        // without an overlay both keys are removed, so a stale selection is not restored.
        TiledMapLayer tol = getMapView().getTiledOverlay();
        if (tol != null) {
            List tiledOverlayIds = ArrayUtils.toList(tol.layerIds);
            JSONArray tiledOverlayIdsJSON = new JSONArray();
            Iterator it = tiledOverlayIds.iterator();
            while (it.hasNext()) {
                tiledOverlayIdsJSON.put(((Number) it.next()).longValue());
            }
            ed.putString("map.tiledoverlays.ids", tiledOverlayIdsJSON.toString());
            String tolUuid = tol.getUuid();
            if (tolUuid != null) {
                ed.putStringSet("map.tiledoverlays.uuids", MapUtils.singletonSet(tolUuid));
            }
        } else {
            ed.remove("map.tiledoverlays.ids");
            ed.remove("map.tiledoverlays.uuids");
        }
        MapContext mapContext = this.overlayManager;
        if (mapContext != null) {
            ArrayList vispids = new ArrayList<>();
            MapOverlay toggleOverlay = mapContext.optionalOverlay;
            // Only overlay id 12 is tracked here, and only when the optional overlay exists and is
            // visible; otherwise the key is removed.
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
        // The session counter starts from 1 when absent, so the first pause stores 2; all edits
        // are committed together by apply().
        ed.putInt("scount", prefs.getInt("scount", 1) + 1);
        ed.apply();
        OnMapDatafieldContainer onMapDatafieldContainer = this.datafieldContainer;
        if (onMapDatafieldContainer != null) {
            // Pending messages of type 1 are dropped before the info fields are saved, so no
            // queued update runs after the save.
            onMapDatafieldContainer.handler.removeMessages(1);
            InfoFieldsManager infoFieldsManager = onMapDatafieldContainer.fieldsManager;
            if (infoFieldsManager != null) {
                infoFieldsManager.saveFields();
            }
        }
        // These teardown steps run only when the activity is really finishing, not on an ordinary
        // pause.
        if (isFinishing()) {
            int finishLogLevel = AppLogger.level;
            ReceiverRegistry receiverRegistry = (ReceiverRegistry) ReceiverRegistry.Companion.instance;
            if (receiverRegistry != null) {
                Context context = receiverRegistry.context;
                if (context != null) {
                    StateReceiver receiver = receiverRegistry.receiver;
                    // The receiver reference is cleared after unregistering, so a later finish
                    // does not unregister it twice.
                    if (receiver != null) {
                        context.unregisterReceiver(receiver);
                        receiverRegistry.receiver = null;
                    }
                }
            }
            WaypointManager.Companion.getClass();
            TrackManager.Companion.getClass();
            RouteDatabase.Companion.getClass();
            RepositoryHolder.Companion.getClass();
            ServiceHolder.Companion.getClass();
            PrefsHolder.Companion.getClass();
            // The shared provider instance is cleared under the class lock, so threads that
            // synchronize on the class see the reset.
            synchronized (AppSpecificsProvider.class) {
                if (AppSpecificsProvider.instance != null) {
                    AppSpecificsProvider.instance = null;
                }
            }
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Menu item 15 is hidden by default and shown only when tracking has active flags, a
        // datafield container exists, and that container is not already shown.
        MenuItem menuItem2 = menu.findItem(15);
        if (menuItem2 != null) {
            TrackingServiceConnection serviceConnection = trackingServiceConnection;
            boolean datafieldsVisible = false;
            if (serviceConnection != null) {
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    if (!(serviceConnection.service.activeFlags == 0 || datafieldContainer == null || datafieldContainer.getShown())) {
                        datafieldsVisible = true;
                    }
                } catch (RemoteException e) {
                    int logLevel = AppLogger.level;
                }
            }
            menuItem2.setVisible(datafieldsVisible);
        }
        return true;
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int logLevel = AppLogger.level;
        // Overlays listed under "overlays" restore themselves from keys prefixed "layer" plus
        // their id, e.g. overlay 7 reads "layer7"; ids with no matching overlay are skipped.
        MapContext mapContext = this.overlayManager;
        if (mapContext != null) {
            LayerStack layerStack = mapContext.layerStack;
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
                            long[] trackIds = trackOverlay.trackIds;
                            if (trackIds != null) {
                                TrackManager trackManager = (TrackManager) TrackManager.Companion.getInstance(this);
                                int length = trackIds.length;
                                // Entries of -1 are skipped, and each remaining track gets the
                                // color for its index i, so colors match the saved positions even
                                // when tracks are missing.
                                for (int i = 0; i < length; i++) {
                                    long trackId = trackIds[i];
                                    if (trackId != -1L) {
                                        TrackInfo track = trackManager.getTrack(trackId, -1);
                                        if (track != null) {
                                            List defaultOverlayIds = MapContext.defaultOverlayIds;
                                            trackOverlay.addTrack(track, MapUtils.trackColorAt(mapContext.trackColors, this, i), null);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            OverlayState overlayState = mapContext.overlayState;
            if (overlayState != null) {
                PlacementOverlay placementOverlay = overlayState.placementOverlay;
                // Placement and route overlays go back on the GROUND level, while the data overlay
                // is placed on top.
                OverlayLevel ground = OverlayLevel.GROUND;
                if (placementOverlay != null) {
                    layerStack.addOverlay(placementOverlay, ground);
                }
                RouteOverlay routeOverlay = overlayState.routeOverlay;
                if (routeOverlay != null) {
                    layerStack.addOverlay(routeOverlay, ground);
                }
                DataOverlay dataOverlay = overlayState.dataOverlay;
                if (dataOverlay != null) {
                    layerStack.addTopOverlay(dataOverlay);
                }
            }
        }
        if (savedInstanceState.containsKey("bkey.prev.layer.id")) {
            this.prevLayerId = savedInstanceState.getLong("bkey.prev.layer.id");
        }
        // The saved flag is assigned inside the condition; follow-location and auto-center are
        // restored only when it was saved as true, with auto-center being the inverse of the saved
        // north-up flag.
        if (savedInstanceState.containsKey("bkey.need_check_loc_sync") && (this.needCheckLocSync = savedInstanceState.getBoolean("bkey.need_check_loc_sync"))) {
            this.followLocation = savedInstanceState.getBoolean("bkey.map_in_sync");
            this.autoCenter = !savedInstanceState.getBoolean("bkey.map_northup");
        }
        ActionModeHelper actionModeHelper2 = this.actionModeHelper;
        if (actionModeHelper2 != null) {
            MallorcaMapsActivity activity = actionModeHelper2.activity;
            // At most one action mode is restored, in priority order: trim bounding box, then add
            // waypoint, then route. Each one finishes any pending mode before it starts.
            if (!savedInstanceState.containsKey("am.trimbbox.active") || !savedInstanceState.getBoolean("am.trimbbox.active")) {
                if (!savedInstanceState.containsKey("am.addwp.active") || !savedInstanceState.getBoolean("am.addwp.active")) {
                    if (savedInstanceState.containsKey("am.route.active") && savedInstanceState.getBoolean("am.route.active")) {
                        // The route mode is rebuilt for the saved route id, and the new callback
                        // keeps its own action mode reference.
                        long routeId = savedInstanceState.getLong("am.route.route_id");
                        actionModeHelper2.finishPendingMode();
                        RouteActionCallback cb = new RouteActionCallback(activity, routeId);
                        cb.actionMode = activity.startSupportActionMode(cb);
                        actionModeHelper2.routeCallback = cb;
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
            actionModeHelper2.trimBBoxMode = activity.startSupportActionMode(new TrimBBoxCallback(activity, null));
            // An invalidate is posted so the restored trim mode is drawn on the next frame.
            actionModeHelper2.mapView.postInvalidate();
        }
    }
}
