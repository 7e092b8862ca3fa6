/*
 * Drives a map screen from an integer bitmask of tracking and navigation state, and handles zoom
 * controls, zoom labels and fragment results. Each call to applyLocationState updates, in order,
 * the overlays in the overlay manager, the status container, the map mode and zoom, the data
 * fields, the auxiliary button, the nav-sups fragment, the options menu, the north-up button and
 * the volume stream. It reads the bound tracking service through serviceConnection and the
 * datafield container; both may be null, and steps that need them are then skipped. The view
 * fields are assigned elsewhere before use, and reading one while null throws an
 * uninitialized-property exception carrying the label shown. onFragmentResult sends results to the
 * data-field manager, to a coroutine, or to the measure callback, depending on the request code.
 */
package com.miberen.mapapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.media.AudioManager;
import android.os.RemoteException;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import com.miberen.mallorca.R;
import com.miberen.mapapp.ui.AProgressbar;
import com.miberen.mapapp.ui.NorthUpButton;
import com.miberen.mapapp.ui.SMZoomControls;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Set;
import unnamed.TrackController;
import unnamed.CoroutineDispatchers;
import unnamed.InfoFieldsManager;
import unnamed.FadeOutListener;
import unnamed.FragmentResult;
import unnamed.TrackWatcher;
import unnamed.ValueResult;
import unnamed.ScreenListener;
import unnamed.FieldsConfig;
import unnamed.MapLayer;
import unnamed.StringResult;
import unnamed.Track;
import unnamed.ClickListener;
import unnamed.LocationState;
import unnamed.CoroutineDispatcherHolder;
import unnamed.MapMode;
import unnamed.TrackRepositoryProvider;
import unnamed.BaseTrackController;
import unnamed.NetworkCallback;
import unnamed.AppGlobals;
import unnamed.UnitResult;
import unnamed.RouteDatabase;
import unnamed.MeasureActionCallback;
import unnamed.LongClickListener;
import unnamed.TrackLayer;
import unnamed.LazyValue;
import unnamed.ViewFactory;
import unnamed.CoroutineLaunchers;
import unnamed.ViewModelLazy;
import unnamed.CoroutineContextHolder;
import unnamed.KotlinUtilsKt;
import unnamed.ActionQueue;
import unnamed.TextEntryResultListener;
import unnamed.TrackingServiceConnection;
import unnamed.ViewHolder;
import unnamed.GeoPoint;
import unnamed.NavSupsFragment;
import unnamed.Waypoint;
import unnamed.GotoOverlay;
import unnamed.TrackDeleter;
import unnamed.UnitSelection;
import unnamed.SensorListener;
import unnamed.MapContext;
import unnamed.UnitType;
import unnamed.RunChecksCoroutine;
import unnamed.MapController;
import unnamed.ShowViewRunnable;
import unnamed.TrackStarter;
import unnamed.ContextListener;
import unnamed.ViewListener;
import unnamed.MapEventListener;
import unnamed.TrackingListener;
import unnamed.ServiceCallbacks;

/**
 * Every lateinit-style view field here is read through a null check that throws
 * throwUninitializedPropertyAccessException with a label, so the layout must be bound before any
 * method below touches it.
 */
public final class MallorcaMapsActivity extends TrackDeleter implements
        TileMapViewCallback, MapEventListener, SharedPreferences.OnSharedPreferenceChangeListener,
        SensorListener, TextEntryResultListener, ServiceCallbacks, ScreenListener, ContextListener, ViewListener,
        TrackingListener {

    /**
     * Used by updateZoomLabel as the over-zoom label ("+N"); its null check reports "tvOverZoom".
     */
    public TextView statusText;
    /**
     * Used by updateZoomLabel to show the scale factor, e.g. "2.0x"; its null check reports
     * "tvZoomScale".
     */
    public TextView titleText;
    /**
     * Status line inside progressContainer, set to the waiting-for-location or track-paused text;
     * its null check reports "statusTV".
     */
    public TextView coordinatesText;

    /**
     * Spinner in the status container, indeterminate while waiting for a location and gone while
     * the track is paused.
     */
    public AProgressbar progressBar;

    /**
     * Shown when the state is interactive, and its north-up mode is set to the negation of
     * autoCenter.
     */
    public NorthUpButton northUpButton;
    /**
     * Hidden whenever any bit of 0x1e80 is set in the state and shown otherwise; its null check
     * reports "btInfo".
     */
    public View auxView;
    /**
     * Fades in when a status message appears; the tag "inFadeOut" marks a fade-out already
     * running.
     */
    public View progressContainer;
    public RelativeLayout rootView;

    public RelativeLayout mapContainer;

    public View overlayView;

    /**
     * Holds overlays by integer slot; applyLocationState casts slot 5 to TrackController, 7 to
     * LocationState and 10 to GotoOverlay.
     */
    public MapContext overlayManager;

    public final ViewModelLazy layerViewModel;

    public NetworkCallback networkCallback;

    public final ActionQueue actionQueue = new ActionQueue(6);

    /**
     * Supplies the hosting activity, the nav-sups fragment and the measure callback used by
     * applyLocationState and onFragmentResult.
     */
    public MapController actionModeHelper;

    public long layerId;
    /**
     * Reset to false at the start of every applyLocationState and set true only by the mode bits;
     * it then decides between the location-status and sync-button paths.
     */
    public boolean interactive;
    public Location lastLocation;
    public long lastFixTime;

    public boolean fullscreen;

    public long prevLayerId = -1L;

    public ViewHolder selectedOverlay;

    /**
     * Created by initDatafieldContainer; while null, onFragmentResult ignores data-field results.
     */
    public OnMapDatafieldContainer datafieldContainer;
    public final LazyValue coroutineScope;
    public final ViewModelLazy bboxTracker;

    /**
     * When interactive, true refreshes the location status and false shows the location-sync
     * button instead.
     */
    public boolean followLocation = true;
    /**
     * The north-up button mode is set to the opposite of this flag.
     */
    public boolean autoCenter = true;

    /**
     * Resolved on first use through getRouteHolder.
     */
    public final LazyValue lazyRouteDatabase;

    public boolean datafieldsPending;
    public long lastUpdateTime;


    /**
     * state is a bitmask; lastState is read only to tell whether the 0x840 bits changed, so the
     * nav-sups fragment is added or hidden once per change rather than on every call.
     */
    public final void applyLocationState(int state, int lastState) {
        Menu menu = this.optionsMenu;
        if (menu != null) {
            // The menu is closed here because invalidateOptionsMenu near the end rebuilds it for
            // the new state.
            menu.close();
        }
        interactive = false;

        MapMode mode = MapMode.Undefined;

        MapContext mgr = overlayManager;
        if (mgr != null) {
            TrackingServiceConnection btn = serviceConnection;

            // Bit 0x80 wins over 0x100: the track overlay is switched to live recording (from_db
            // false) and restarted through TrackStarter.
            if ((state & 0x80) > 0) {
                ViewHolder track = mgr.getOverlay(5);
                Objects.requireNonNull(track);
                BaseTrackController trackController = (TrackController) track;
                trackController.from_db = false;
                new TrackStarter(trackController, 0).start();
                mgr.getOverlay(6);
            } else if ((state & 0x100) > 0) {
                ViewHolder track = mgr.getOverlay(5);
                Objects.requireNonNull(track);
                TrackController trackController = (TrackController) track;
                Track t = ((TrackRepositoryProvider) TrackRepositoryProvider.instanceHolder
                        .getInstance(trackController.appContext)).getActiveTrack();
                if (t != null && t.isValid()) {
                    ((TrackLayer) trackController.trackLayer.getValue())
                            .showTrack(t, trackController.trackPaint.getColor(), null);
                    trackController.paused = true;
                    trackController.points.clear();
                    trackController.lastPoint = null;
                    trackController.lastLocation = null;
                }
            } else if ((state & 2) <= 0 && mgr.isOverlayVisible(5)) {
                mgr.hideOverlay(5);
            }

            // The goto overlay takes the service's target location only when both that location
            // and the track name are non-null; a RemoteException leaves the overlay as it was.
            if ((state & 0x200) > 0) {
                if (btn != null) {
                    try {
                        // lets the compiler accept the RemoteException handler
                        if (false) {
                            throw (RemoteException) null;
                        }
                        Waypoint lastTarget = btn.service.target;
                        Location loc = lastTarget != null ? lastTarget.location : null;
                        String name = btn.getTrackName();
                        if (loc != null && name != null) {
                            ViewHolder goTo = mgr.getOverlay(7);
                            Objects.requireNonNull(goTo);
                            LocationState gs = (LocationState) goTo;
                            gs.location = loc;
                        }
                        mgr.getOverlay(6);
                    } catch (RemoteException e) {
                    }
                }
            } else if ((state & 0x10) <= 0 && mgr.isOverlayVisible(7)) {
                mgr.hideOverlay(7);
            }

            // The route-goto overlay in slot 10 gets the service's goto point; nothing happens
            // when the point or the overlay is null.
            if ((state & 0x400) > 0) {

                if (btn != null) {
                    try {
                        // lets the compiler accept the RemoteException handler
                        if (false) {
                            throw (RemoteException) null;
                        }
                        GeoPoint gotoPoint = btn.service.gotoPoint;
                        if (gotoPoint != null) {
                            GotoOverlay l = (GotoOverlay) mgr.getOverlay(10);
                            if (l != null) {
                                l.setTarget(gotoPoint);
                            }
                        }
                    } catch (RemoteException e) {
                    }
                }
            } else if ((state & 0x20) <= 0 && mgr.isOverlayVisible(10)) {
                ViewHolder goToRoute = mgr.getOverlay(10);
                Objects.requireNonNull(goToRoute);
                GotoOverlay l = (GotoOverlay) goToRoute;
                GotoOverlay routeOverlay = mgr.routeOverlay;
                if (routeOverlay != null) {
                    routeOverlay.setTarget(null);
                }
            }

            if ((state & 0x1000) > 0) {
                mgr.getOverlay(6);
            }

            // Only an all-clear state (0) deactivates the track watcher.
            if (state == 0) {
                TrackWatcher tw = mgr.trackWatcher;
                if (tw != null) {
                    tw.active = false;
                }
            }
        }

        boolean stateGoto = false;
        // Track mode is set first; the branches from 327 overwrite mode, so with 0x80 and 0x200
        // both set the result is Goto.
        if ((state & 0x80) > 0) {
            mode = MapMode.Track;
            interactive = true;
            stateGoto = true;
        }

        // Any bit in 0x7e shows the waiting text with an indeterminate spinner, else 0x100 shows
        // the paused text without one, else the container fades out. Fade-ins start only when the
        // container is not already visible, so repeated calls do not restart the animation.
        if ((state & 0x7e) > 0) {
            TextView tv = coordinatesText;
            if (tv == null) {
                KotlinUtilsKt.throwUninitializedPropertyAccessException("statusTV");
                throw null;
            }
            tv.setText(R.string.waiting_for_location);
            tv.setVisibility(View.VISIBLE);

            AProgressbar bar = progressBar;
            if (bar == null) {
                KotlinUtilsKt.throwUninitializedPropertyAccessException("statusPgrBar");
                throw null;
            }
            bar.setVisibility(View.VISIBLE);
            bar.setIndeterminate(true);

            View statusContainer = progressContainer;
            if (statusContainer == null) {
                KotlinUtilsKt.throwUninitializedPropertyAccessException("statusContainer");
                throw null;
            }
            if (statusContainer.getVisibility() != View.VISIBLE) {
                statusContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
                statusContainer.setVisibility(View.VISIBLE);
            }
        } else if ((state & 0x100) > 0) {
            TextView tv = coordinatesText;
            if (tv == null) {
                KotlinUtilsKt.throwUninitializedPropertyAccessException("statusTV");
                throw null;
            }
            tv.setText(R.string.track_paused);
            tv.setVisibility(View.VISIBLE);

            AProgressbar bar = progressBar;
            if (bar == null) {
                KotlinUtilsKt.throwUninitializedPropertyAccessException("statusPgrBar");
                throw null;
            }
            bar.setVisibility(View.GONE);

            View statusContainer = progressContainer;
            if (statusContainer == null) {
                KotlinUtilsKt.throwUninitializedPropertyAccessException("statusContainer");
                throw null;
            }
            if (statusContainer.getVisibility() != View.VISIBLE) {
                statusContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
                statusContainer.setVisibility(View.VISIBLE);
            }
        } else {
            View statusContainer = progressContainer;
            if (statusContainer == null) {
                KotlinUtilsKt.throwUninitializedPropertyAccessException("statusContainer");
                throw null;
            }
            if (statusContainer.getVisibility() != View.GONE) {
                View fadeOutView = progressContainer;
                if (fadeOutView == null) {
                    KotlinUtilsKt.throwUninitializedPropertyAccessException("statusContainer");
                    throw null;
                }

                if (fadeOutView.getVisibility() != View.GONE) {
                    // A container that is not on screen is hidden at once; otherwise the tag is
                    // set before the fade-out starts, so a second call during the animation does
                    // not start another.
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
        boolean stateNavi = false, stateLocateMe = false;

        // Priority is 0x200, 0x400, 0x800, then 0x1000; only the first match picks the mode.
        if ((state & 0x200) > 0) {
            mode = MapMode.Goto;
            interactive = true;
            stateGoto = true;
        } else if ((state & 0x400) > 0) {
            mode = MapMode.P2PRouteNavigation;

            // Route navigation raises the zoom to 16 only when it is lower and the tiled layer
            // reaches 16: at zoom 13 with max 18 it becomes 16, but with max 15 it stays 13.
            if (getMapView().getZoomLevel() < 16) {
                MapLayer l = getMapView().getTiledMapLayer();
                if (l != null && l.getMaxZoomLevel() >= 16) {
                    setZoomLevelSafely(16);
                }
            }

            interactive = true;
            stateGoto = true;
        } else if ((state & 0x800) > 0) {
            mode = MapMode.Navigation;

            // Same zoom rule as route navigation, for plain navigation.
            if (getMapView().getZoomLevel() < 16) {
                MapLayer l = getMapView().getTiledMapLayer();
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

        // Track mode also sets stateGoto, so it gets this immediate update too; if the service is
        // unbound or has no location, the step is skipped.
        if (stateGoto || stateNavi) {
            // update fields with the last known location
            try {
                // lets the compiler accept the RemoteException handler
                if (false) {
                    throw (RemoteException) null;
                }
                TrackingServiceConnection connection = serviceConnection;
                Location loc = connection != null ? connection.service.lastLocation : null;
                if (loc != null) {
                    onLocationUpdate(loc, null, false, false);
                }
            } catch (RemoteException e) {
            }
        }

        // Data fields are wanted in every mode chosen above, including Track; if the preference
        // for the mode is off, the flag turns false again.
        boolean autoEnableDatafield = stateNavi || stateGoto || stateLocateMe;

        if (autoEnableDatafield) {
            // datafield preference key per map mode
            String defaultKey = "cb.df.record";
            String modeKey;
            // Ordinals outside 1 to 5 give null and fall back to "cb.df.record"; a missing
            // preference counts as true.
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

                initDatafieldContainer();

                // we have the prefs AND the service... load DFs
                TrackingServiceConnection connection = serviceConnection;
                // Without a bound service the container may still be created and shown, but its
                // fields are not rebuilt or wired to the service.
                if (connection != null) {
                    OnMapDatafieldContainer container = datafieldContainer;
                    if (container != null) {
                        container.callback = this;
                        InfoFieldsManager controller = container.datafieldController;
                        // The first time, the manager is built from the config for the current
                        // mode.
                        if (controller == null) {
                            FieldsConfig config = container.getConfig(mode);
                            container.datafieldController = new InfoFieldsManager(
                                    Objects.requireNonNull(container.getContext()),
                                    Objects.requireNonNull(getLayoutInflater()), config, container);
                        } else if (container.mode != mode) {
                            // rebuild the field views for the new mode, reusing views of the same type
                            FieldsConfig config = container.getConfig(mode);
                            // The field ids and view map are swapped under the controller's lock,
                            // so code that also synchronizes on it never sees a half-updated
                            // state. The new config must have as many fields as there are views,
                            // otherwise IllegalArgumentException; a config with another name also
                            // resets the stored values.
                            synchronized (controller) {
                                ArrayList newFieldIds = controller.getFieldIds(config);
                                Set keys = controller.views.keySet();
                                if (keys.size() != newFieldIds.size()) {
                                    throw new IllegalArgumentException("The given configuration does not have the same amount of views ("
                                            + keys.size() + " != " + newFieldIds.size() + ")!");
                                }
                                if (!KotlinUtilsKt.areEqual((String) config.name, (String) controller.config.name)) {
                                    controller.resetValues();
                                }
                                int size = newFieldIds.size();
                                LinkedHashMap map = new LinkedHashMap<>();
                                // Position by position: an unchanged id keeps its view; a changed
                                // id reuses the old view when its class matches the view class for
                                // the new id, otherwise a new view replaces it in the layout. For
                                // example, going from ids [A,B] to [A,C] where C uses B's view
                                // class rebinds B's view to C.
                                for (int i = 0; i < size; i++) {
                                    int oldId = ((Number) controller.fieldIds.get(i)).intValue();
                                    int newId = ((Number) newFieldIds.get(i)).intValue();
                                    View view = (View) controller.views.remove(Integer.valueOf(oldId));
                                    if (oldId != newId) {
                                        Class viewClass = ViewFactory.getViewClass(newId);
                                        if (view.getClass().equals(viewClass)) {
                                            map.put(newId, view);
                                            controller.bindView(view, newId);
                                        } else {
                                            View newView = controller.viewFactory.createView(controller.context, newId);
                                            controller.replaceView(view, newView);
                                            map.put(newId, newView);
                                            controller.bindView(newView, newId);
                                        }
                                    } else if (view != null) {
                                        map.put(newId, view);
                                    }
                                }
                                // Ids, map and config are replaced only after the loop;
                                // needsRelayout stays false because the field count did not
                                // change.
                                controller.fieldIds.clear();
                                controller.fieldIds.addAll(newFieldIds);
                                controller.views = map;
                                controller.config = config;
                                controller.needsRelayout = false;
                            }
                        }
                        // Recording the mode makes a later call with the same mode skip the
                        // rebuild.
                        container.mode = mode;
                        InfoFieldsManager currentController = container.datafieldController;
                        if (currentController != null) {
                            currentController.serviceConnection = connection;
                        }
                        // Every field view is made clickable and long-clickable; the long-click
                        // listener gets the container.
                        for (View view : (ArrayList<View>) container.fieldViews) {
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
        // The container must exist before setDataFieldsVisible(true), even when the service is not
        // bound.
        if (autoEnableDatafield && datafieldContainer == null) {
            initDatafieldContainer();
        }
        setDataFieldsVisible(autoEnableDatafield);


        // 0x1e80 is 0x80|0x200|0x400|0x800|0x1000, so the auxiliary button is hidden in every mode
        // state and shown when none is set.
        if ((state & 0x1e80) > 0) {
            // has view but hide...
            if (auxView == null) {
                KotlinUtilsKt.throwUninitializedPropertyAccessException("btInfo");
                throw null;
            }
            if (auxView.getVisibility() == View.VISIBLE) {
                if (auxView == null) {
                    KotlinUtilsKt.throwUninitializedPropertyAccessException("btInfo");
                    throw null;
                }
                auxView.setVisibility(View.GONE);
            }
        } else {
            // has no view but should have...
            if (auxView == null) {
                KotlinUtilsKt.throwUninitializedPropertyAccessException("btInfo");
                throw null;
            }
            if (auxView.getVisibility() == View.GONE) {
                if (auxView == null) {
                    KotlinUtilsKt.throwUninitializedPropertyAccessException("btInfo");
                    throw null;
                }
                auxView.setVisibility(View.VISIBLE);
            }
        }

        // When a 0x840 bit turns on, the tagged "frag_nav_sups_on_map" fragment is reused if
        // present, otherwise a new one is added to R.id.mainlayout with the show-instructions
        // preference (default true). When all 0x840 bits turn off, the fragment is hidden.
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
                        BackStackRecord transaction = new BackStackRecord(supportFragmentManager);
                        transaction.doAddOp(R.id.mainlayout, navSups, "frag_nav_sups_on_map", 1);
                        transaction.i();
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

        // The north-up button is shown through runOnUiThread only when it is not already visible,
        // then its mode is set from autoCenter.
        if (interactive) {
            if (followLocation) {
                updateLocationStatus();
            } else {
                showLocationSyncButton();
            }

            View northUp = northUpButton;
            if (northUp == null) {
                KotlinUtilsKt.throwUninitializedPropertyAccessException("northUpButton");
                throw null;
            }
            if (northUp.getVisibility() != View.VISIBLE) {
                runOnUiThread(new ShowViewRunnable(19, this, northUp));
            }
            NorthUpButton northUpBt = northUpButton;
            if (northUpBt == null) {
                KotlinUtilsKt.throwUninitializedPropertyAccessException("northUpButton");
                throw null;
            }
            northUpBt.setNorthUpMode(!autoCenter);
        } else {
            updateLocationStatus();
        }

        // With the beep preference on (default true), volume keys control the ring stream when the
        // state is 0 and the notification stream otherwise.
        if (getPreferences().getBoolean("cb_beep_on_fix", true)) {
            setVolumeControlStream(state == 0 ? AudioManager.STREAM_RING : AudioManager.STREAM_NOTIFICATION);
        }
    }

    /**
     * Empty; state changes reach the screen through applyLocationState instead.
     */
    @Override
    public final void onStateChanged(int state) {}

    /**
     * Returns the bound root layout, or throws with the label "rootView" if it is not yet set.
     */
    public final RelativeLayout getRootView() {
        RelativeLayout layout = this.rootView;
        if (layout == null) {
            KotlinUtilsKt.throwUninitializedPropertyAccessException("rootView");
            throw null;
        }
        return layout;
    }

    /**
     * Runs only when a tiled layer exists. Zoom-in is allowed below the max zoom, or at the max
     * with over-zoom enabled and fewer than 3 over-zoom steps: at max 18 and zoom 18, over-zoom 2
     * allows it and 3 does not. Zoom-out is allowed while over-zoomed or above max(max(0,
     * uniqueTileZoom − 1), minZoom): with unique zoom 5 and min 3 the floor is 4, so zoom 4
     * disables it.
     */
    public final void updateZoomControls(int zoomLevel) {
        MapLayer tiledLayer = getMapView().getTiledMapLayer();
        if (tiledLayer != null) {
            SMZoomControls zoomControls = getLazyInfoView();
            zoomControls.setZoomLevel(zoomLevel);
            ScreenTileMapView2 mv = getMapView();
            MapLayer tl = mv.mapLayer;
            zoomControls.setIsZoomInEnabled(tl != null && (mv.getZoomLevel() < tl.getMaxZoomLevel()
                    || mv.overZoomEnabled && mv.getZoomLevel() == tl.getMaxZoomLevel() && mv.overZoomLevel < 3));
            ScreenTileMapView2 mv1 = getMapView();
            MapLayer tl1 = mv1.mapLayer;
            zoomControls.setIsZoomOutEnabled(tl1 != null && (mv1.overZoomLevel > 0
                    || mv1.getZoomLevel() > Math.max(Math.max(0, mv1.getUniqueTileZoomLevel() - 1), tl1.getMinZoomLevel())));
        }
    }

    @Override
    public final void onFragmentResult(int requestCode, FragmentResult result, Intent intent) {
        if (requestCode != 2310) {
            if (requestCode == 2317) {
                String s = null;
                if (result instanceof StringResult) {
                    s = ((StringResult) result).value;
                }

                if (s != null) {
                    CoroutineContextHolder coroutineContextHolder = CoroutineDispatcherHolder.defaultContext;
                    final String finalS = s;
                    CoroutineLaunchers.launch(AppGlobals.createScope(CoroutineDispatchers.dispatcher), null, null,
                            new RunChecksCoroutine(this, intent, finalS, null, 22), 3);
                }
            }
        } else {
            OnMapDatafieldContainer datafieldContainer2 = datafieldContainer;
            if (datafieldContainer2 == null) {
                return;
            }
            InfoFieldsManager dfManager = datafieldContainer2.getDatafieldController();
            if (dfManager == null) {
                return;
            }
            if (intent != null && intent.hasExtra("used_field")) {
                dfManager.assignField(intent.getIntExtra("used_field", -1), ((ValueResult) result).value);
            }
        }

        MapController amh = actionModeHelper;
        if (amh != null) {
            switch (requestCode) {
                // An area unit of CUSTOM clears the selection to null; any other unit is wrapped
                // in a UnitSelection before the callback refreshes. Nothing happens when no
                // measure callback is active.
                case 4565:
                    if (amh.measureCallback != null) {
                        MeasureActionCallback callback = amh.measureCallback;
                        UnitType unitType = ((UnitResult) result).value;
                        callback.areaShape = (unitType == UnitType.CUSTOM) ? null : new UnitSelection(unitType);
                        callback.refresh();
                        break;
                    }
                    break;
                // The same rule as for 4565, applied to the path unit.
                case 4566:
                    if (amh.measureCallback != null) {
                        MeasureActionCallback callback = amh.measureCallback;
                        UnitType unitType = ((UnitResult) result).value;
                        callback.pathShape = (unitType == UnitType.CUSTOM) ? null : new UnitSelection(unitType);
                        callback.refresh();
                        break;
                    }
                    break;
            }
        }
    }

    /**
     * The route database is created on first call by the lazy holder and returned from then on.
     */
    public final RouteDatabase getRouteHolder() {
        return (RouteDatabase) lazyRouteDatabase.getValue();
    }

    /**
     * Any scale above 1 is shown as text, e.g. 2.0f gives "2.0x"; a scale of 1 or less makes the
     * label invisible, so it still keeps its layout space.
     */
    public final void updateZoomLabel(int overZoom, float scale) {
        TextView tv;
        if (scale > 1.0f) {
            tv = titleText;
            if (tv == null) {
                KotlinUtilsKt.throwUninitializedPropertyAccessException("tvZoomScale");
                throw null;
            }
            tv.setText(scale + "x");
            TextView tv2 = titleText;
            if (tv2 == null) {
                KotlinUtilsKt.throwUninitializedPropertyAccessException("tvZoomScale");
                throw null;
            }
            tv2.setVisibility(View.VISIBLE);
        } else {
            tv = titleText;
            if (tv == null) {
                KotlinUtilsKt.throwUninitializedPropertyAccessException("tvZoomScale");
                throw null;
            }
            tv.setVisibility(View.INVISIBLE);
        }
        // A positive over-zoom shows "+N", e.g. 2 gives "+2", fading in only when not already
        // visible; zero or less hides the label as invisible.
        if (overZoom > 0) {
            tv = statusText;
            if (tv == null) {
                KotlinUtilsKt.throwUninitializedPropertyAccessException("tvOverZoom");
                throw null;
            }
            tv.setText("+" + overZoom);
            TextView tv2 = statusText;
            if (tv2 == null) {
                KotlinUtilsKt.throwUninitializedPropertyAccessException("tvOverZoom");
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
            KotlinUtilsKt.throwUninitializedPropertyAccessException("tvOverZoom");
            throw null;
        }
        tv.setVisibility(View.INVISIBLE);
    }
}
