/*
 * Runs the main map screen. It checks a fixed list of conditions before a bulk tile cache download
 * may start, and it binds to, reads and shuts down the tracking service. It also drives on-map UI:
 * the zoom slider, datafields, bottom panels, panning and overlays. Several methods read the
 * service's statusFlags through the inherited trackingConnection, and each of them treats a
 * missing connection as "no status". Most dialogs are shown through DialogShowHelper under the
 * shared tag "dialog", so a new dialog takes the place of the one on screen.
 */
package com.miberen.mapapp;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.miberen.mallorca.R;
import com.miberen.mapapp.mapsforge.MapsforgeTileCacheInfo;
import com.miberen.mapapp.ui.SMZoomControls;
import com.miberen.mapapp.view.WideSeekbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import unnamed.CoroutineDispatchers;
import unnamed.DialogShowHelper;
import unnamed.GeoFenceTapListener;
import unnamed.DialogActionListener;
import unnamed.MapLayer;
import unnamed.DatafieldSize;
import unnamed.GeoFenceHandler;
import unnamed.ActionDialogFragment;
import unnamed.BottomPanelHolder;
import unnamed.MapState;
import unnamed.BottomPanelView;
import unnamed.CacheMapController;
import unnamed.LayerToggleDialog;
import unnamed.CoroutineHelper;
import unnamed.gf1;
import unnamed.ActivityClickListener;
import unnamed.AppGlobals;
import unnamed.TrackingStatusListener;
import unnamed.MapLayerListener;
import unnamed.WaypointFolderDialog;
import unnamed.DatafieldPosition;
import unnamed.m46;
import unnamed.ZoomLevelRunnable;
import unnamed.PanDirection;
import unnamed.CoroutineLaunchers;
import unnamed.mx7;
import unnamed.CoroutineContextHolder;
import unnamed.TrackingServiceConnector;
import unnamed.ActionQueue;
import unnamed.TrackingActiveDialog;
import unnamed.TextEntryResultListener;
import unnamed.TrackingServiceConnection;
import unnamed.TrackDeleter;
import unnamed.TrackOverlayListener;
import unnamed.ZoomSliderFragment;
import unnamed.OverlayCommandListener;
import unnamed.MapContext;
import unnamed.RunChecksCoroutine;
import unnamed.DatafieldUtils;
import unnamed.ImportResult;
import unnamed.AppUtils;
import unnamed.MapController;
import unnamed.TileCacheListener;
import unnamed.OverlayIdProvider;

/**
 * Receives map, tile cache, overlay, dialog and geofence callbacks through the implemented
 * interfaces, and routes most of them to the map view or to actionModeHelper.
 */
public final class MallorcaMapsActivity extends TrackDeleter implements TileMapViewCallback, MapLayerListener, SharedPreferences.OnSharedPreferenceChangeListener, TrackOverlayListener, TextEntryResultListener, TileCacheListener, OverlayIdProvider, DialogActionListener, GeoFenceTapListener, OverlayCommandListener {

    /**
     * Time in milliseconds of the previous panMapByDirection call. That method uses it to tell a
     * fresh press from a rapid repeat.
     */
    public long lastFixTime;
    public BottomPanelHolder activeLayer;
    public final TrackingStatusListener lifecycleHandler;
    public final m46 lazyInfoView;
    public final mx7 bboxTracker;
    public ImageButton imageButton;
    public RelativeLayout mapContainer;
    public RelativeLayout mainLayout;
    public final mx7 layerViewModel;
    public WideSeekbar overlayOpacitySeekbar;
    public TextView statusText;
    public long prevLayerId = -1L;
    public SMZoomControls zoomControls;
    public MapController actionModeHelper;
    /**
     * Starts true and is cleared by updateDialogFlag once the tracking service reports any status.
     * No shown code sets it back to true.
     */
    public boolean followLocation = true;
    public boolean compactLayout;
    public final ActionQueue actionQueue = new ActionQueue(6);
    public MapContext overlayManager;
    public long lastUpdateTime;
    public final boolean hasLocationPermission;
    public Location lastLocation;
    /**
     * Guards unbindTrackingService so the connection is unbound at most once per bind.
     */
    public boolean serviceBound;
    public long lastFixTimeMillis;
    public boolean isRecreate;
    public final ArrayList listeners = new ArrayList<>();
    public boolean initialZoomDone;
    /**
     * Stays null until initDatafieldContainer inflates the view stub. Callers must allow for null
     * before that.
     */
    public OnMapDatafieldContainer datafieldContainer;
    /**
     * Consumed by showPendingDatafields, which clears it only after it has actually shown the
     * container.
     */
    public boolean datafieldsPending;
    /**
     * Set from the stub's layout height before inflation. In portrait this is the datafield
     * extent; in landscape it is whatever height the stub already had.
     */
    public float baseScale;
    /**
     * The ServiceConnection that is handed to unbindService. It must be the same object that was
     * used for binding, or the unbind does not match.
     */
    public final TrackingServiceConnector connectivityMonitor;
    public final MapState mapStateHolder;

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing a dialog that
     * explains it and returning false. The order is: layer is cacheable, storage is ready, cache
     * root exists, no other cache task, no tracking status, then the network checks. It returns
     * true only when every check passes, or when a Mapsforge layer passes the checks before the
     * network ones.
     */
    public final boolean canStartCacheDownload() {
        MapLayer tiledLayer = getMapView().getTiledMapLayer();
        // A null layer passes this check. Since null is not a MapsforgeTileCacheInfo, it still
        // goes through the network checks below.
        if (tiledLayer != null && !tiledLayer.cacheable) {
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
            // The absolute path is formatted into the message so the user can see which folder is
            // missing.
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
        // A static flag, so a task started from any instance blocks a new download here.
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
            // A missing connection counts as status 0, so only a bound service that reports a
            // status can block the download.
            if (trackingServiceConnection != null) {
                statusFlags = trackingServiceConnection.service.statusFlags;
            } else {
                statusFlags = 0;
            }
            // Any nonzero flag blocks. The message lists the current tracking state and then asks
            // the user to stop it first.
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
        // Mapsforge layers return true here without the data connection or Wi-Fi checks.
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
        // Off Wi-Fi, this method never returns true. Both branches show a "continue anyway" dialog
        // with action 2315 and return false; only the message depends on whether the active
        // network is metered.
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
        // Reached only with a data connection on Wi-Fi.
        return true;
    }

    /**
     * Returns false, without touching fragments, when actionModeHelper is null or busy with a
     * pending edit, measuring, editing, an action mode or a selection. Otherwise it returns true,
     * and it adds the slider fragment only when none tagged "zscl" exists, so repeated calls do
     * not stack sliders.
     */
    public final boolean showZoomSlider() {
        boolean showZoomSlider = false;
        if (actionModeHelper != null && actionModeHelper.pendingEdit == null && !actionModeHelper.isMeasuring() && !actionModeHelper.isEditing() && actionModeHelper.actionMode == null && actionModeHelper.activeSelection == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.findFragmentByTag("zscl") == null) {
                BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
                // The slider is attached to the root view's container under the tag that the check
                // above looks up.
                fragmentTransaction.doAddOp(getRootView().getId(), new ZoomSliderFragment(), "zscl", 1);
                fragmentTransaction.i();
            }
            showZoomSlider = true;
        }
        return showZoomSlider;
    }

    /**
     * One-way switch: it can only turn followLocation off. It returns early without a service
     * connection.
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
            int statusFlags = trackingServiceConnection.service.statusFlags;
            if (statusFlags != 0 && followLocation) {
                followLocation = false;
            }
        } catch (RemoteException e) {
        }
    }

    /**
     * At the layer's maximum zoom, the over-zoom is cleared and the tiles are refreshed before the
     * controller restarts. The controller is then reset and given a new support action mode, and
     * the redraw is posted so it runs after the current frame.
     */
    public final void restartActionMode() {
        MapLayer tiledLayer = getMapView().getTiledMapLayer();
        if (tiledLayer != null && getMapView().getZoomLevel() == tiledLayer.getMaxZoomLevel()) {
            getMapView().clearOverZoom();
            getMapView().refreshTiles();
        }
        MapController overlayController = actionModeHelper;
        if (overlayController != null) {
            overlayController.reset();
            overlayController.actionMode = overlayController.activity.startSupportActionMode(new CacheMapController(overlayController.activity, null));
            overlayController.mapView.postInvalidate();
        }
    }

    /**
     * Returns -1 when no tiled overlay is set.
     */
    @Override
    public final long getOverlayId() {
        MapLayer overlay = getMapView().getTiledOverlay();
        return overlay != null ? overlay.id : -1L;
    }

    /**
     * Returns false, after showing TrackingActiveDialog, when statusFlags has any bit of 0x180 or
     * 0x1600 set. Otherwise it returns true, including with no connection or after a
     * RemoteException. Example: flags 0x200 give 0x200 & 0x1600 = 0x200 > 0, so false; flags 0x40
     * match neither mask, so true.
     */
    public final boolean isTaskBlocked() {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            TrackingServiceConnection trackingServiceConnection = this.trackingConnection;
            if (trackingServiceConnection != null) {
                int statusFlags = trackingServiceConnection.service.statusFlags;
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

    /**
     * Opens the waypoint folder picker with folders shown, passing the waypoint id under "wpId".
     */
    public final void showWaypointPicker(long j) {
        WaypointFolderDialog localDialogFragment = new WaypointFolderDialog();
        Bundle localBundle = new Bundle();
        localBundle.putBoolean("show_folders", true);
        localBundle.putLong("wpId", j);
        localDialogFragment.setArguments(localBundle);
        DialogShowHelper.showDialog(this, localDialogFragment, "dialog");
    }

    /**
     * The ads helper gets the first chance at the tap. If it handles it, false is returned and no
     * checks run. Otherwise RunChecksCoroutine is launched in a scope on the main dispatcher, and
     * true is returned right away, before the coroutine finishes.
     */
    @Override
    public final boolean onTrackTapped(GeoFenceHandler geoFenceHandler) {
        if (getAdsHelper().handleTap(this, geoFenceHandler)) {
            return false;
        }
        GeoFenceHandler item = geoFenceHandler;
        CoroutineContextHolder coroutineContextHolder = gf1.a;
        CoroutineLaunchers.launch(AppGlobals.createScope(CoroutineDispatchers.main), null, null, new RunChecksCoroutine(this, item, null, 23), 3);
        return true;
    }

    /**
     * A clean import with no errors and no warnings shows nothing.
     */
    public final void showResultDialog(ImportResult importResult) {
        if (!importResult.errors.isEmpty() || !importResult.warnings.isEmpty()) {
            DialogShowHelper.showDialog(this, DialogShowHelper.createImportResultDialog(importResult.source, importResult.getSummary()), "dialog");
        }
    }

    /**
     * Passes the current show-ads decision to TripMasterActivity. The transition is overridden
     * right after startActivity so the screen slides in from the right.
     */
    public final void openTripMaster() {
        Intent tripmasterIntent = new Intent(this, TripMasterActivity.class);
        tripmasterIntent.putExtra("show_ads", getAdsHelper().shouldShowAds());
        startActivity(tripmasterIntent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Idempotent: once the container exists, later calls return at once. The stub is sized before
     * inflation. In landscape its width becomes the datafield extent and the fields sit on the
     * Left; in portrait its height does, and they sit at the Top when compactLayout is set,
     * otherwise at the Bottom. The new container is then made visible.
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
        int defaultFieldCount = OnMapDatafieldContainer.DEFAULT_FIELD_COUNT;
        DatafieldSize datafieldSize = DatafieldUtils.getDatafieldSize(this);
        params.topMargin = resources.getDimensionPixelOffset(R.dimen.dp1);
        if (landscape) {
            params.width = datafieldSize.extent;
        } else {
            params.height = datafieldSize.extent;
        }
        baseScale = params.height;
        // ViewStub.inflate can only run once, which is why the null check at the top matters.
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

    /**
     * The varargs array is copied before it is forwarded, so the controller never holds the
     * caller's array. Nothing happens without a controller.
     */
    @Override
    public final void updateTrackOverlay(int overlay, long... trackIds) {
        MapController mapController = this.actionModeHelper;
        if (mapController != null) {
            mapController.updateTrackOverlay(overlay, Arrays.copyOf(trackIds, trackIds.length));
        }
    }

    /**
     * Unless status bit 128 is set, each running activity whose bits show in the flags is stopped,
     * then the flags are cleared and the service may stop itself. Whatever the flags, the service
     * is then unbound, stopped with stopService, and the activity finishes.
     */
    public final void stopTrackingAndExit() {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            TrackingServiceConnection trackingServiceConnection = this.trackingConnection;
            if (trackingServiceConnection != null) {
                TrackingService trackingService = trackingServiceConnection.service;
                int idleStatus = TrackingService.STATUS_IDLE;
                if (!trackingService.hasStatus(128)) {
                    if (trackingService.hasStatus(2112)) {
                        trackingService.stopTrackRecording();
                    }
                    if (trackingService.hasStatus(1056)) {
                        trackingServiceConnection.stopGuiding();
                    }
                    if (trackingService.hasStatus(528)) {
                        trackingServiceConnection.stopNavigation();
                    }
                    if (trackingService.hasStatus(4100)) {
                        trackingServiceConnection.stopTimer();
                    }
                    trackingService.statusFlags = 0;
                    trackingService.stopIfIdle();
                }
            }
        } catch (RemoteException e) {
        }
        // Unbinding comes before stopService so this activity's binding no longer keeps the
        // service alive.
        unbindTrackingService();
        Intent trackingService2 = new Intent(this, TrackingService.class);
        stopService(trackingService2);
        finish();
    }

    /**
     * Uses its own tag, "layerToggle", so it does not share the "dialog" slot with other dialogs.
     */
    public final void showLayerToggleDialog() {
        DialogShowHelper.showDialog(this, new LayerToggleDialog(), "layerToggle");
    }

    /**
     * A press more than 500 ms after the previous one moves a quarter of the view and passes true
     * to panBy. Presses within 500 ms move a sixteenth, pass false and force an invalidate.
     * Example: on a 1080 px wide view, a first right pan moves 270 px and rapid repeats move 67.5
     * px each.
     */
    public final void panMapByDirection(PanDirection direction) {
        boolean isLongClick;
        float cX;
        float cY;
        long stopWatchTime = System.currentTimeMillis();
        if (stopWatchTime - lastFixTime > 500) {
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
        // Ordinal 0 gives a negative y offset, 1 a positive y, 2 a negative x and 3 a positive x.
        // Any other ordinal leaves without panning and without updating lastFixTime.
        int offset = direction.ordinal();
        if (offset != 0) {
            if (offset != 1) {
                if (offset != 2) {
                    if (offset != 3) {
                        CoroutineHelper.unexpectedBranch();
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
        getMapView().panBy(cX, cY, isLongClick);
        if (!isLongClick) {
            getMapView().invalidate();
        }
        // Stored after every completed pan, so each call is timed against the previous one.
        lastFixTime = stopWatchTime;
    }

    /**
     * The status listener is removed before unbinding so the service stops calling back into this
     * activity. If removal throws RemoteException, unbindService is skipped and serviceBound stays
     * true.
     */
    public final void unbindTrackingService() {
        if (serviceBound && connectivityMonitor != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                TrackingServiceConnection trackingServiceConnection = trackingConnection;
                if (trackingServiceConnection != null) {
                    trackingServiceConnection.removeStatusListener(lifecycleHandler);
                }
                unbindService(connectivityMonitor);
                serviceBound = false;
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Keeps the zoom label in step with the new scale, using the map's current over-zoom step.
     */
    public final void applyBaseScale(float f) {
        getMapView().setBaseScale(f);
        updateZoomLabel(getMapView().getOverZoomStep(), f);
    }

    /**
     * Slides in only panels that are GONE (visibility 8) and makes them VISIBLE (0). Panels that
     * are already visible or INVISIBLE are left as they are. The second panel is looked up by this
     * activity in the holder's map, so it may be absent.
     */
    public final void showBottomPanels() {
        BottomPanelHolder overlay = activeLayer;
        if (overlay != null) {
            View view1 = (View) overlay.panelView;
            if (view1 != null && view1.getVisibility() == 8) {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
                view1.startAnimation(anim);
                view1.setVisibility(0);
            }
            View view2 = (BottomPanelView) ((HashMap) overlay.panelsByActivity).get(this);
            if (view2 != null && view2.getVisibility() == 8) {
                Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
                view2.startAnimation(anim2);
                view2.setVisibility(0);
            }
        }
    }

    /**
     * Both command codes clear the overlay layer, post a redraw and dismiss the overlay-state
     * fragment. Other codes are ignored.
     */
    @Override
    public final void onOverlayCommand(int command) {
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
     * Accepts levels from 0 to the layer's maximum, inclusive. Out-of-range levels or a missing
     * layer are ignored without error; for example, with maximum 18, a request for 19 does
     * nothing.
     */
    public final void setZoomLevelSafely(int newZoomLevel) {
        MapLayer layer = getMapView().getTiledMapLayer();
        if (layer != null && newZoomLevel >= 0 && newZoomLevel <= layer.getMaxZoomLevel()) {
            getMapView().setZoomLevel(newZoomLevel);
        }
    }

    /**
     * Acts only while datafields are pending and the container is missing or not VISIBLE. The flag
     * is cleared only then, so with the container already visible it stays set. After showing the
     * fields, message 1 is sent to the container's handler.
     */
    public final void showPendingDatafields() {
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

    /**
     * Posting to the zoom controls' view moves the label update onto the UI thread, after the work
     * already queued there.
     */
    @Override
    public final void zoomLevelChanged(int newZoomLevel) {
        getZoomControls().post(new ZoomLevelRunnable(newZoomLevel, 2, this));
    }
}
