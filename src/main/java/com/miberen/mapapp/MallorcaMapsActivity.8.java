/*
 * Keeps the map screen in step with edits made elsewhere, saves and restores its state, reacts to
 * settings changes and decides what a map tap does. On each resume it binds the tracking service
 * if needed and replays the static PendingMapChanges fields onto the marker, track and datafield
 * overlays. It then shows or applies a pending layer change and drops a deleted tiled overlay from
 * the live map or from saved preferences. onSaveInstanceState writes overlay state and flags under
 * fixed bundle keys. onSharedPreferenceChanged turns preference keys into map view flags and UI
 * updates. onSingleTapConfirmed passes a tap through route editing, measuring, location and
 * datafield hits, sheet handling and a tile-error check, in that order, stopping at the first
 * handler that consumes it.
 */
package com.miberen.mapapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.miberen.mallorca.R;
import com.miberen.mapapp.ui.NorthUpButton;
import com.miberen.mapapp.ui.SMZoomControls;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import unnamed.ActionDialogCallback;
import unnamed.ActionDialogFragment;
import unnamed.AppGlobals;
import unnamed.AppSpecificsProvider;
import unnamed.BaseBottomSheetFragment;
import unnamed.CollectionUtils;
import unnamed.ConfirmDialogCallback;
import unnamed.CoordinateDisplay;
import unnamed.CoordinateUpdateHandler;
import unnamed.CoroutineContextHolder;
import unnamed.CoroutineDispatchers;
import unnamed.CoroutineLaunchers;
import unnamed.DatafieldInfoFragment;
import unnamed.DatafieldItem;
import unnamed.DialogShowHelper;
import unnamed.DispatcherHolder;
import unnamed.EditRouteOverlay;
import unnamed.GeoPoint;
import unnamed.KotlinUtilsKt;
import unnamed.LayerErrorSource;
import unnamed.LayerInfo;
import unnamed.LayerManager;
import unnamed.LazyView;
import unnamed.ListDialogCallback;
import unnamed.ListFormatter;
import unnamed.LocationInfoFragment;
import unnamed.LocationUpdateListener;
import unnamed.MapContext;
import unnamed.MapController;
import unnamed.MapLayer;
import unnamed.MapLayerCallback;
import unnamed.MapOverlay;
import unnamed.MapPlacementHelper;
import unnamed.MarkerOverlay;
import unnamed.MeasureActionCallback;
import unnamed.MeasurePointCommand;
import unnamed.MeasureState;
import unnamed.MyLocationOverlay;
import unnamed.NavigationCallback;
import unnamed.NavigationOverlayFragment;
import unnamed.OverlayMapView;
import unnamed.OverlayRegistry;
import unnamed.PendingMapChanges;
import unnamed.TextEntryResultListener;
import unnamed.ResettableOverlay;
import unnamed.RouteEditHelper;
import unnamed.RoutePointCommand;
import unnamed.RunChecksCoroutine;
import unnamed.SearchResultsSheet;
import unnamed.SegmentHit;
import unnamed.SizedBuffer;
import unnamed.StatelessOverlay;
import unnamed.TapHandler;
import unnamed.TemporaryOverlay;
import unnamed.TiledOverlayCallback;
import unnamed.TrackDeleter;
import unnamed.TrackOverlay;
import unnamed.TrackingServiceConnection;
import unnamed.UnitFormatter;
import unnamed.Waypoint;
import unnamed.WaypointInfoOverlay;
import unnamed.WaypointStore;
import unnamed.ZoomControlSize;

/**
 * Works with overlays through overlayManager, identified by integer ids: 2 is cast to the marker
 * overlay, 3 is the track overlay, 11 is removed when the scale bar is off, 24 is cast to the
 * waypoint info overlay and 27 to the datafield placement helper.
 */
public final class MallorcaMapsActivity
        extends TrackDeleter
        implements TileMapViewCallback, MapLayerCallback, SharedPreferences.OnSharedPreferenceChangeListener,
        ActionDialogCallback, TextEntryResultListener, ListDialogCallback, ConfirmDialogCallback,
        LocationUpdateListener, NavigationCallback, TiledOverlayCallback {
    /**
     * Static so a layer change can be requested while this activity is not resumed; onResume
     * handles it once and then sets it back to null.
     */
    public static LayerInfo pendingLayerInfo;
    /**
     * When true, onSaveInstanceState stores this flag together with followLocation and the inverse
     * of autoCenter.
     */
    public boolean needCheckLocFeaturesInSync;
    public boolean interactive;
    /**
     * Reset to false on every resume, so a back press made before leaving the screen does not
     * count toward a later one.
     */
    public boolean backPressedOnce;
    public boolean isResumed;
    public boolean datafieldsPending;
    public MapOverlay selectedOverlay;
    public LinearLayout attributionContainer;
    public boolean zoomWithVolumeButtons;
    public RelativeLayout mainLayout;
    public RelativeLayout mapContainer;
    public SMZoomControls zoomControls;
    public DrawerLayout drawerLayout;
    public View overlayView;
    public NorthUpButton northUpButton;
    public View auxView;
    public long layerId;
    public boolean isSplitLayout;
    public OnMapDatafieldContainer datafieldContainer;
    public LayerManager layerManager;
    public MapContext overlayManager;
    /**
     * Set from the "map_tb_bottom" preference right before the activity is recreated.
     */
    public boolean compactLayout;
    public MapController actionModeHelper;
    /**
     * Gates the zoom control refresh in onResume and decides whether a deleted tiled overlay is
     * removed from the live map view or from stored preferences.
     */
    public boolean mapReady;
    /**
     * While false, onResume binds TrackingService through connectivityMonitor.
     */
    public boolean serviceBound;
    public boolean isDrawerOpen;
    /**
     * -1 means there is no previous layer; only other values are written to the saved state.
     */
    public long prevLayerId = -1L;
    public final SizedBuffer recentEntries = new SizedBuffer(6);
    public final ArrayList listeners = new ArrayList<>();
    /**
     * Saved as "bkey.map_in_sync" when needCheckLocFeaturesInSync is set.
     */
    public boolean followLocation = true;
    /**
     * True only while the orientation preference is "track_up"; saved inverted as
     * "bkey.map_northup".
     */
    public boolean autoCenter = true;
    /**
     * Passed as the ServiceConnection when onResume binds TrackingService.
     */
    public final TrackingServiceConnection connectivityMonitor;
    public final LazyView lazyInfoView;

    @Override
    public void onResume() {
        super.onResume();

        if (!serviceBound) {
            // BIND_AUTO_CREATE starts the service if it is not running yet.
            bindService(new Intent(this, TrackingService.class), connectivityMonitor, Context.BIND_AUTO_CREATE);
        }

        // apply changes made to waypoints and tracks while the map was not visible
        MapContext mco = overlayManager;
        if (mco != null) {
            // -1 is the sentinel for no changed waypoint. The waypoint is read again from the
            // store, so the marker moves to its stored location; a waypoint that is no longer
            // stored is skipped.
            if (PendingMapChanges.changedWaypointId != -1L) {
                MarkerOverlay overlay = mco.markerOverlay;
                if (overlay != null) {
                    WaypointStore wps = (WaypointStore) WaypointStore.instanceHolder.getInstance(this);
                    Waypoint wp = wps.getById(PendingMapChanges.changedWaypointId);
                    if (wp != null) {
                        overlay.updateLocation(wp);
                    }
                }
            }

            MarkerOverlay mrkO;
            // The marker overlay is read inside the condition, so the removal runs only when both
            // the id list and the overlay exist.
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

        // The id is reset to -1 even when there is no map context or the waypoint is missing, so a
        // pending addition is used at most once.
        long addedWpId = PendingMapChanges.addedWaypointId;
        if (addedWpId != -1L) {
            MapContext mapContext = overlayManager;
            if (mapContext != null) {

                WaypointStore wps = (WaypointStore) WaypointStore.instanceHolder.getInstance(this);
                Waypoint wp = wps.getById(addedWpId);
                if (wp != null) {
                    ((MarkerOverlay) mapContext.getOverlay(2)).addItem(wp);
                    // Overlay 24 is dropped after the new marker is added, which closes any
                    // waypoint info display shown at that moment.
                    if (mapContext.hasOverlay(24)) {
                        mapContext.removeOverlay(24);
                    }
                    // postInvalidate queues a redraw of the map view so the new marker appears.
                    getMapView().postInvalidate();
                }
            }

            PendingMapChanges.addedWaypointId = -1L;
        }

        // The bulk lists are applied on top of the single-id fields above; waypoints are added to
        // or removed from marker overlay 2.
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
                    // Each removed waypoint is wrapped in a one-element id list, because
                    // removeLocations takes a list of ids.
                    mOverlay.removeLocations(ListFormatter.listOf(new Long[]{wp.id}));
                }
            }

            if (!PendingMapChanges.addedDatafieldItems.isEmpty()) {
                MapPlacementHelper dfo = (MapPlacementHelper) overlayManager.getOverlay(27);
                // New datafield items go to overlay 27 as a set built by CollectionUtils.toSet,
                // together with a TapHandler for this activity.
                ListFormatter.addItems(dfo, this, CollectionUtils.toSet(PendingMapChanges.addedDatafieldItems),
                        new TapHandler(this, 0));
            }

            if (!PendingMapChanges.removedDatafieldItems.isEmpty()) {
                MapPlacementHelper dfo = (MapPlacementHelper) overlayManager.getOverlay(27);
            }
        }

        backPressedOnce = false;

        if (mapReady) {
            // The zoom controls are refreshed from the current zoom level only after the map is
            // ready.
            updateZoomControls(getMapView().getZoomLevel());
        }

        AppSpecificsProvider.update(this);

        // A layer change with both a title and a message is confirmed through a dialog first;
        // otherwise it is applied at once through applyLayerState.
        if (pendingLayerInfo != null) {
            LayerInfo layerInfo = pendingLayerInfo;

            String msg = layerInfo.message;
            String title = layerInfo.title;
            if (title != null && msg != null) {
                ActionDialogFragment dlg = new ActionDialogFragment();
                Bundle args = new Bundle();
                args.putString("title", title);
                args.putString("msg", msg);
                // Action code 2316 tags the dialog, and the layer info travels in the returnData
                // intent under "layer_info" inside the dialog arguments.
                args.putInt("action", 2316);
                Intent ret = new Intent();
                ret.putExtra("layer_info", layerInfo);
                args.putParcelable("returnData", ret);
                dlg.setArguments(args);
                DialogShowHelper.showDialog(this, dlg, "dialog");
            } else {
                applyLayerState(layerInfo);
            }

            // Cleared whichever branch ran, so the same layer change is never handled twice.
            pendingLayerInfo = null;
        }

        // a tiled overlay was deleted elsewhere: drop it from the map or from the stored selection
        if (PendingMapChanges.removedOverlayUuid != null) {
            if (mapReady) {
                MapLayer ml = getMapView().getTiledOverlay();
                String remUUID = ml != null ? ml.getUuid() : null;
                // With the map ready, the tiled overlay on screen is cleared, together with its
                // opacity controls, only when its uuid matches the removed one.
                if (KotlinUtilsKt.areEqual(remUUID, PendingMapChanges.removedOverlayUuid.toString())) {
                    getMapView().setTiledOverlay(null);
                    updateOverlayOpacityControls(null);
                }
            } else {
                Set<String> uuids = getPreferences().getStringSet("map.tiledoverlays.uuids", null);
                if (uuids != null && !uuids.isEmpty()) {
                    // Only the first uuid in the stored set is compared. On a match both the
                    // "uuids" and "ids" keys are removed together so the two preferences stay
                    // consistent.
                    String permUUID = CollectionUtils.first(uuids);

                    if (KotlinUtilsKt.areEqual(permUUID, PendingMapChanges.removedOverlayUuid.toString())) {
                        SharedPreferences.Editor ed = getPreferences().edit();
                        ed.remove("map.tiledoverlays.uuids");
                        ed.remove("map.tiledoverlays.ids");
                        ed.apply();
                    }
                }
            }

            // Cleared whether or not a match was found, so the removal is checked on one resume
            // only.
            PendingMapChanges.removedOverlayUuid = null;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        MapContext mco = overlayManager;
        if (mco != null) {
            OverlayMapView mapView = mco.mapView;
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
                if (!StatelessOverlay.class.equals(overlayClass) && !TemporaryOverlay.class.equals(overlayClass)) {
                    if (ResettableOverlay.class.equals(overlayClass)) {
                        ((ResettableOverlay) overlay).reset();
                        continue;
                    }
                    List overlayTypes = MapContext.overlayTypes;
                    int overlayId = OverlayRegistry.getOverlayId(overlay.getClass());
                    // -1 means the class has no registry id, so the overlay is neither saved nor
                    // listed.
                    if (overlayId != -1) {
                        overlay.saveState(bundle, "layer" + overlayId);
                        overlayIds.add(Integer.valueOf(overlayId));
                    }
                }
            }
            bundle.putIntegerArrayList("overlays", overlayIds);
        }

        MapLayer tiledOverlay = getMapView().getTiledOverlay();
        if (tiledOverlay != null) {
            // Only the id of the tiled overlay is stored, under "bkey.overlay.id", and only when
            // one is shown.
            bundle.putLong("bkey.overlay.id", tiledOverlay.id);
        }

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
            bundle.putBoolean("am.addwp.active", mah.addWaypointAction != null);
            bundle.putBoolean("am.trimbbox.active", mah.trimBBoxAction != null);
            // The route id is written only when a route action is active, so "am.route.route_id"
            // is absent otherwise.
            bundle.putBoolean("am.route.active", mah.isRouteActive());
            if (mah.isRouteActive()) {
                RouteEditHelper rsh = mah.routeEditHelper;
                bundle.putLong("am.route.route_id", rsh.routeId);
            }
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (prefs != null && key != null) {
            boolean doPostInvalidate = true;

            switch (key) {
                case "cb_scale":
                    // Turning the scale bar on recomputes its margin; turning it off removes
                    // overlay 11 if there is a map context.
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
                    // The layout setting takes effect only through recreate, and the redraw is
                    // skipped because this map view is about to be replaced.
                    recreate();
                    doPostInvalidate = false;
                    break;
                case "cb_overzoom":
                    // Each of these preferences toggles a single map view flag bit, using the
                    // preference's own default when it is unset.
                    getMapView().setFlag(16, prefs.getBoolean(key, true));
                    break;
                case "cb_dovl_on_zoom":
                    getMapView().setFlag(32, prefs.getBoolean(key, true));
                    break;
                case "cb_zoom_animation":
                    getMapView().setShowZoomAnimation(prefs.getBoolean("cb_zoom_animation", true));
                    break;
                case "cb_show_tile_loading_progress":
                    // The default comes from a boolean resource rather than a literal, unlike the
                    // neighbouring settings.
                    getMapView().setShowTileLoadingProgress(prefs.getBoolean("cb_show_tile_loading_progress", getResources().getBoolean(R.bool.default_value_cb_tile_loading_progress)));
                    break;
                case "cb_tap_zoom":
                    getMapView().setTapZoomEnabled(prefs.getBoolean("cb_tap_zoom", false));
                    break;
                case "cb_map_pinch_rotate":
                    getMapView().setFlag(8, prefs.getBoolean("cb_map_pinch_rotate", true));
                    break;
                case "cb_zoom_with_volume_buttons":
                    zoomWithVolumeButtons = prefs.getBoolean("cb_zoom_with_volume_buttons", false);
                    break;
                case "cb_keep_display_active":
                    getMapView().setKeepScreenOn(prefs.getBoolean("cb_keep_display_active", false));
                    break;
                case "map.scale":
                    // The base scale is applied only while the map view adjusts itself to screen
                    // density; otherwise the new value is ignored here.
                    if (getMapView().autoAdjustToDpi) {
                        applyBaseScale(prefs.getFloat("map.scale", 1.0F));
                    }
                    break;
                case "pref_list_map_orientation":
                    autoCenter = KotlinUtilsKt.areEqual(prefs.getString("pref_list_map_orientation", "track_up"), "track_up");
                    break;
                case "pref_list_map_zoombuttons_type": {
                    // "normal" and "large" set the control size and make the control visible again
                    // if it was hidden; "none" hides it; any other value leaves it unchanged.
                    String type = prefs.getString("pref_list_map_zoombuttons_type", "normal");
                    if (type != null) {
                        switch (type) {
                            case "normal":
                                getLazyInfoView().setSize(ZoomControlSize.Normal);
                                View vx = getLazyInfoView();
                                if (vx.getVisibility() != View.VISIBLE) {
                                    vx.setVisibility(View.VISIBLE);
                                }
                                break;
                            case "large":
                                getLazyInfoView().setSize(ZoomControlSize.Large);
                                View v = getLazyInfoView();
                                if (v.getVisibility() != View.VISIBLE) {
                                    v.setVisibility(View.VISIBLE);
                                }
                                break;
                            case "none":
                                getLazyInfoView().setVisibility(View.GONE);
                        }
                    }

                    NorthUpButton nub = northUpButton;
                    if (nub == null) {
                        // An unset northUpButton ends in an exception, either from the helper or
                        // from the throw null that follows.
                        KotlinUtilsKt.throwUninitializedProperty("northUpButton");
                        throw null;
                    }

                    // The north-up button always takes the zoom controls' size, even when they are
                    // hidden.
                    nub.setSize(getLazyInfoView().getSize());
                    break;
                }
                case "cb_units_compass_list":
                // Both unit keys share one handler: the waypoint shown in overlay 24 is set again
                // so its info is formatted with the new units.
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
                        // The coordinate readout is refreshed only while the add-waypoint action
                        // is active. Queued message 1 is dropped before the formatter is swapped,
                        // so no queued update runs with the old formatter, and a fresh message 1
                        // is sent after lastPoint is set to 0,0.
                        if (mah.addWaypointAction != null) {
                            CoordinateDisplay cm = mah.coordinateDisplay;
                            if (cm != null) {
                                CoordinateUpdateHandler lbh = (CoordinateUpdateHandler) cm.handler;
                                if (lbh != null) {
                                    UnitFormatter uf = cm.getFormatter();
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
                        // Read with a default of false.
                        mah.longClickMarkers = prefs.getBoolean(key, false);
                        break;
                    case "cb_nav_show_instructions":
                        FragmentManager fm = mah.activity.getSupportFragmentManager();
                        // The navigation overlay is found by its fragment tag; when it is not
                        // attached, the setting is not stored here.
                        NavigationOverlayFragment navOverlay = (NavigationOverlayFragment) fm.findFragmentByTag("frag_nav_sups_on_map");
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
        MapController mah = actionModeHelper;
        if (mah != null) {
            ScreenTileMapView2 wmv = mah.mapView;
            MallorcaMapsActivity activity = mah.activity;
            Context ctx = mah.context;

            if (mah.isRouteActive()) {
                RouteEditHelper rsh = mah.routeEditHelper;
                // Route taps are handled only while editing and while the overlay is editable;
                // otherwise the tap falls through to the handlers below.
                if (rsh != null && rsh.editing) {
                    EditRouteOverlay erop = rsh.editRouteOverlay;
                    if (erop == null) {
                        KotlinUtilsKt.throwUninitializedProperty("editRouteOverlay");
                        throw null;
                    }
                    ScreenTileMapView2 mapV = rsh.activity.getScreenMapView();

                    if (erop.editable) {
                        // Any drag in progress is cancelled first, so the tap is treated purely as
                        // a selection or an insertion.
                        erop.dragIndex = -1;
                        SegmentHit<Integer, GeoPoint> seg = erop.findSegment(me.getX(), me.getY(), mapV);
                        if (seg != null) {
                            GeoPoint waypoint = erop.selectedPoint;
                            // A tap on the segment of the point that is already selected clears
                            // the selection; any other hit selects that segment's point. For
                            // example, with the point at index 2 selected, another tap resolving
                            // to index 2 leaves nothing selected.
                            if (waypoint != null && erop.points.indexOf(waypoint) == seg.index) {
                                erop.selectedPoint = null;
                            } else {
                                erop.selectedPoint = seg.point;
                            }
                            mapV.postInvalidate();
                        } else {
                            GeoPoint wp = mapV.pixelToGeoPoint(me.getX(), me.getY(), null);
                            GeoPoint oldWP = erop.selectedPoint;
                            // A tap away from the route adds a point there through the command
                            // stack, which also receives the previous selection. selectedPoint is
                            // set before that, and it becomes null when the pixel does not convert
                            // to a location.
                            erop.selectedPoint = wp;
                            if (wp != null) {
                                RoutePointCommand cmd = new RoutePointCommand(erop, mapV, wp, oldWP);
                                erop.commandStack.execute(cmd);
                            }
                        }

                        if (rsh.autoRoute) {
                            EditRouteOverlay routeOverlay = rsh.editRouteOverlay;
                            if (routeOverlay == null) {
                                KotlinUtilsKt.throwUninitializedProperty("editRouteOverlay");
                                throw null;
                            }

                            // With auto-routing and at least two points the route is recalculated;
                            // with fewer points only the views are updated.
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

            // Works like route editing, on the measurement state and without auto-routing. A
            // missing state lets the tap fall through.
            if (mah.isMeasureActive()) {
                MeasureActionCallback measureAction = mah.measureAction;
                if (measureAction != null && measureAction.editing) {
                    MeasureState edrai = measureAction.measureState;
                    if (edrai != null) {
                        ScreenTileMapView2 mapV = measureAction.activity.getScreenMapView();

                        edrai.dragIndex = -1;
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
                            GeoPoint wp = mapV.pixelToGeoPoint(me.getX(), me.getY(), null);
                            GeoPoint oldWP = edrai.selectedPoint;
                            edrai.selectedPoint = wp;
                            if (wp != null) {
                                MeasurePointCommand cmd = new MeasurePointCommand(edrai, mapV, wp, oldWP);
                                edrai.commandStack.execute(cmd);
                            }
                        }

                        measureAction.refreshViews();
                        return true;
                    }
                }
            }

            MapContext mco = activity.getMapContext();
            if (mco != null) {
                MyLocationOverlay ll = mco.myLocationOverlay;
                // A tap on the enabled location marker is always consumed, even when no fix is
                // available to show.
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
                    MapPlacementHelper lvInfo = (MapPlacementHelper) mco.getOverlay(27);
                    DatafieldItem nisni = lvInfo.findItemAt(me.getX(), me.getY());
                    if (nisni != null) {
                        // Masking with 255 (ACTION_MASK) leaves the action code, and 0 is
                        // ACTION_DOWN; for any other action the tap is consumed without opening
                        // the sheet.
                        if ((me.getAction() & 255) != 0) {
                            return true;
                        }

                        DatafieldInfoFragment dlgFragment = new DatafieldInfoFragment();
                        Bundle args = new Bundle();
                        args.putParcelable("dfi", nisni);
                        dlgFragment.setArguments(args);

                        GeoPoint gp = nisni.position;
                        if (gp != null) {
                            // The map is centred on the item before its sheet opens, but only when
                            // the item has a position.
                            wmv.centerMap(gp.latitude, gp.longitude, true);
                        }

                        BaseBottomSheetFragment dialog = mah.showBottomSheet(dlgFragment);
                        if (dialog != null && (dialog instanceof DatafieldInfoFragment)) {
                            ((DatafieldInfoFragment) dialog).bindItem(ctx, nisni);
                        }
                        return true;
                    }
                }
            }


            // Only when the resource flag is set, an open search results sheet is hidden and the
            // tap goes no further.
            if (ctx.getResources().getBoolean(R.bool.show_search_results_on_map)) {
                FragmentManager fm = activity.getSupportFragmentManager();
                Fragment f = fm.findFragmentByTag("bottom_sheet_frag");
                if (f != null && f instanceof SearchResultsSheet) {
                    SearchResultsSheet bsf = (SearchResultsSheet) f;
                    bsf.hideSheet();
                    return true;
                }
            }

            // A sheet is closed only if more than 2000 ms have passed since lastBottomSheetTime.
            // The && short-circuits, so within that time closeBottomSheet is not even called.
            if (System.currentTimeMillis() - mah.lastBottomSheetTime > 2000L && mah.closeBottomSheet()) {
                return true;
            }

            // when online, check whether tile loading of the current layer failed at the tapped position
            if (System.currentTimeMillis() - mah.lastErrorCheckTime > 3000L) {
                Object connectivityService = ctx.getSystemService("connectivity");
                ConnectivityManager connectivityManager = (ConnectivityManager) connectivityService;
                Network network = connectivityManager.getActiveNetwork();
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                if (capabilities != null) {
                    // Transports 1, 0, 3, 4 and 6 are Wi-Fi, cellular, Ethernet, VPN and LoWPAN;
                    // without any of them the tile error check is skipped. Null capabilities, for
                    // example with no active network, also reach return false.
                    if (!capabilities.hasTransport(1) && !capabilities.hasTransport(0) && !capabilities.hasTransport(3) && !capabilities.hasTransport(4) && !capabilities.hasTransport(6)) {
                        return false;
                    }

                    MapLayer mlyr = wmv.getTiledMapLayer();
                    LayerErrorSource errorSrc;
                    // The error source of the base tile layer is preferred; the tiled overlay's
                    // source is used only when the base layer or its source is missing.
                    if (mlyr == null || (errorSrc = mlyr.getErrorSource()) == null) {
                        mlyr = wmv.getTiledOverlay();
                        errorSrc = mlyr != null ? mlyr.getErrorSource() : null;
                    }

                    if (errorSrc != null) {
                        CoroutineContextHolder unconfined = DispatcherHolder.unconfined;
                        // The checks run in a coroutine on the main dispatcher, and the tap is
                        // reported as consumed at once without waiting for their result.
                        CoroutineLaunchers.launch(AppGlobals.createScope(CoroutineDispatchers.main), null, null, new RunChecksCoroutine(mah, me, errorSrc, null, 26), 3);
                        return true;
                    }
                }

                return false;
            }
        }

        return false;
    }
}
