/*
 * Turns launch intents into map actions, switches base and overlay layers, and relays results from
 * the route, measurement and search screens. handleLaunchIntent reads the extras and hands each
 * recognised request to runWhenInitialized, so the work is deferred rather than done on the spot.
 * Layer changes go through applyLayerState, setActiveLayer and setOverlayLayer, which share
 * layerId, prevLayerId and the view returned by getMapView(), clamp zoom to the layer's range and
 * may show annotation notices. Fields such as layerManager, northUpButton, viewSwitcher and
 * locationSyncButton must be assigned before the methods that read them run; a null there throws
 * through throwUninitialized rather than being skipped.
 */
package com.miberen.mapapp;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.miberen.mallorca.R;
import com.miberen.mapapp.ui.FadeButton;
import com.miberen.mapapp.ui.NorthUpButton;
import com.miberen.mapapp.view.WideSeekbar;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionMode2;
import unnamed.ActionQueue;
import unnamed.AnnotationInfo;
import unnamed.AppGlobals;
import unnamed.AppInitializer;
import unnamed.ArgRunnable;
import unnamed.ColorUtils;
import unnamed.ComposeSlotKey;
import unnamed.CoordinateInputCoroutine;
import unnamed.CoroutineDispatcher;
import unnamed.CoroutineDispatchers;
import unnamed.CoroutineLaunchers;
import unnamed.DeleteTrackListener;
import unnamed.DialogShowHelper;
import unnamed.GeoPoint;
import unnamed.IdActionRunnable;
import unnamed.IdsActionRunnable;
import unnamed.KotlinUtilsKt;
import unnamed.LayerFactory;
import unnamed.LayerManager;
import unnamed.LayerState;
import unnamed.LayerSwitchDialogFragment;
import unnamed.LayerType;
import unnamed.MapActionCoroutine;
import unnamed.MapActionListener;
import unnamed.MapArchive;
import unnamed.MapContext;
import unnamed.MapController;
import unnamed.MapHeadingListener;
import unnamed.MapInsetsListener;
import unnamed.MapLayer;
import unnamed.MapLayerHolder;
import unnamed.MapScaleListener;
import unnamed.MapViewUtils;
import unnamed.MeasureActionCallback;
import unnamed.MeasureState;
import unnamed.MeasurementRepository;
import unnamed.MeasurementSaveListener;
import unnamed.OpacityMapper;
import unnamed.ParcelableListRunnable;
import unnamed.TextEntryResultListener;
import unnamed.Route;
import unnamed.RouteEditListener;
import unnamed.RouteHolder;
import unnamed.RouteHolderStore;
import unnamed.RunChecksCoroutine;
import unnamed.RunnableQueue;
import unnamed.SearchProvider;
import unnamed.SimpleRunnable;
import unnamed.TileLayer;
import unnamed.TileMath;
import unnamed.TileTarget;
import unnamed.TrackDeleter;
import unnamed.TrackNavigator;
import unnamed.TrackSegmentRunnable;
import unnamed.TrackingServiceConnection;
import unnamed.UiDispatchers;
import unnamed.ValueMapper;
import unnamed.ViewModelLazy;
import unnamed.ViewStateListener;

/**
 * The Activity that handles the maps.
 */
public final class MallorcaMapsActivity extends TrackDeleter
        implements TileMapViewCallback, MapScaleListener, SharedPreferences.OnSharedPreferenceChangeListener, MapActionListener,
        TextEntryResultListener, RouteEditListener, MeasurementSaveListener, MapHeadingListener, MapInsetsListener,
        ViewStateListener {

  /**
   * Used by applyLayerState, which casts it to LayerFactory to build both base and overlay layers;
   * a null value makes applyLayerState throw.
   */
  public LayerManager layerManager;

  /**
   * Passed to CoordinateInputCoroutine by showTracks; while it is null, showTracks does nothing.
   */
  public MapContext overlayManager;

  public final ActionQueue actionQueue = new ActionQueue(6);

  /**
   * Shown or hidden by setDataFieldsVisible, which tolerates a null container and only skips that
   * step.
   */
  public OnMapDatafieldContainer datafieldContainer;

  public boolean interactive;
  public ScreenTileMapView2 mapView;

  public RelativeLayout mapContainer;
  /**
   * Shown only while the overlay is of type BaseLayerAndOverlay; updateOverlayOpacityControls
   * reports it as "viewSwitcherOverlayOpacity" when it is missing.
   */
  public ViewSwitcher viewSwitcher;
  public View overlayView;
  /**
   * Its label and its OpacityMapper's opacity are loaded from the current overlay whenever the
   * overlay's opacity controls are shown.
   */
  public WideSeekbar overlayOpacitySeekbar;
  public FadeButton locationSyncButton;

  public NavigationDrawerFragment navigationDrawerFragment;
  public MapLayerHolder activeLayer;

  /**
   * Id of the layer last passed to setActiveLayer, also returned by getLayerId.
   */
  public long layerId;
  /**
   * Stays -1 until setActiveLayer finds the map centre outside the new layer's tiles; it then
   * holds the layer id that was active before the switch.
   */
  public long prevLayerId = -1L;

  public final ViewModelLazy bboxTracker;

  public Location lastLocation;

  public boolean datafieldsPending;

  /**
   * Supplies the map context for showSearchResults and the measure callback for
   * onSaveMeasurementResult; when it is null, both do nothing.
   */
  public MapController actionModeHelper;

  public boolean fullscreen;

  public boolean backPressedOnce;

  public final RunnableQueue lifecycleHandler;

  /**
   * Read on every path of headingChanged, so it must be set before any heading update arrives.
   */
  public NorthUpButton northUpButton;

  public boolean destroyed;

  public boolean serviceBound;

  @Override
  public final long getLayerId() {
    return layerId;
  }

  /**
   * Returns true when the intent was consumed, even when bad or missing data means no action is
   * queued. For example, a "calc_route" request with one point returns true and queues nothing.
   * Every queued action goes through runWhenInitialized instead of running at once.
   */
  public final boolean handleLaunchIntent(Intent intent) {
    final Bundle extras = intent.getExtras();
    // Requests carrying "as_action" are checked first. An unknown action value does not return
    // here and falls through to the VIEW handling below.
    if (extras != null && extras.containsKey("as_action")) {
      String action = extras.getString("as_action");
      if (action != null) {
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
      // Returns true whenever the key is present, whether or not the parcelable point could be
      // read.
      if (extras != null && extras.containsKey("map_start_location")) {
        GeoPoint geoPoint = (GeoPoint) extras.getParcelable("map_start_location");
        if (geoPoint != null) {
          runWhenInitialized(new ArgRunnable(18, this, geoPoint));
          return true;
        }
        return true;
      }
      // The "dl_go_pro" request is queued, but the method then goes on to check for a VIEW intent,
      // so one intent can trigger both.
      if (extras != null && extras.containsKey("dl_go_pro")) {
        runWhenInitialized(new SimpleRunnable(this, 20, (byte) 0));
      }
    }
    if ("android.intent.action.VIEW".equals(intent.getAction())) {
      // Without extras the type is null and the method returns false, so the cases below can read
      // extras without a null check.
      String type = extras != null ? extras.getString("com.miberen.view.what") : null;
      if (type != null) {
        long[] trackIds = null;
        // String switch done by hash: each case matches the hash first and then confirms with
        // equals, so a different string with the same hash still returns false.
        switch (type.hashCode()) {
          case -1941822591:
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
              // The type is consumed even when no ids were supplied, unlike the waypoint-id and
              // route cases below, which return false for empty arrays.
              return true;
            }
            return false;
          case -1812800580:
            if (type.equals("measurement")) {
              // -1 is treated as "no id": such a request is consumed without queuing anything.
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
                if (agPoints.size() < 2) {
                  return true;
                }
                runWhenInitialized(new ArgRunnable(21, this, agPoints));
                return true;
              }
              return true;
            }
            return false;
          case -1690930171:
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
          case -857504010:
            if (type.equals("com.miberen.view.track_segment")) {
              long trackId = intent.getLongExtra("trackId", -1);
              int segmentIdx = intent.getIntExtra("track.segment", -1);
              // Both the track id and the segment index must be present; a missing one consumes
              // the intent with no action.
              if (trackId == -1 || segmentIdx == -1) {
                return true;
              }
              // Centring defaults to true when the extra is absent; the same default applies to
              // the track lists below.
              boolean center = intent.getBooleanExtra("centerMapOnTrack", true);
              runWhenInitialized(new TrackSegmentRunnable(this, trackId, segmentIdx, center));
              return true;
            }
            return false;
          case -462021238:
            if (type.equals("com.miberen.view.wpoints_ids") && intent.hasExtra("wps_ids")) {
              long[] ids = intent.getLongArrayExtra("wps_ids");
              if (ids != null && ids.length != 0) {
                runWhenInitialized(new IdsActionRunnable(this, ids, 2));
                return true;
              }
              return false;
            }
            return false;
          case -411187183:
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
          case 317914545:
            if (!type.equals("com.miberen.view.tracks")) {
              return false;
            }
            // Both track types break out of the switch to the shared "trackIds" handling that
            // follows.
            break;
          case 1447822738:
            if (type.equals("com.miberen.view.bbox")) {
              if (extras.containsKey("bbox")) {
                runWhenInitialized(new ArgRunnable(17, extras, this));
                return true;
              }
              return true;
            }
            return false;
          case 1454864293:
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
          case 1554883124:
            if (type.equals("com.miberen.cached_layer")) {
              long id = intent.getLongExtra("blkDlId", -1);
              runWhenInitialized(new IdActionRunnable(this, id, 1));
              return true;
            }
            return false;
          case 1948001280:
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
          case 1949917954:
            if (!type.equals("com.miberen.view.track")) {
              return false;
            }
            break;
          default:
            return false;
        }
        trackIds = intent.getLongArrayExtra("trackIds");
        if (trackIds != null && trackIds.length != 0) {
          // Copied into an effectively final local so the lambda can capture it.
          final long[] trackIdsCopy = trackIds;
          boolean center = intent.getBooleanExtra("centerMapOnTrack", true);
          runWhenInitialized(() -> {
            selectIds(trackIdsCopy, center);
          });
          return true;
        }
      }
    }
    return false;
  }

  public final void showSearchResults(String title, Location location, List resultList) {
    MapController helper;
    // The resource flag chooses between opening a separate result list screen and drawing the
    // results on the map.
    if (!getResources().getBoolean(R.bool.show_search_results_on_map)) {
      Intent openResultList = new Intent(this, SearchResultFragmentActivity2.class);
      openResultList.putExtra("title", title);
      if (location != null) {
        // The location is added only when known, so the list screen must cope with no "loc.prc"
        // extra.
        openResultList.putExtra("loc.prc", location);
      }
      startActivity(openResultList);
      return;
    }
    helper = this.actionModeHelper;
    // Without an action mode helper or a map context, the results are silently dropped.
    if (helper != null) {
      MapContext mapContext = helper.host.getMapContext();
      if (mapContext != null) {
        CoroutineDispatcher ioDispatcher = CoroutineDispatchers.io;
        // The RunChecksCoroutine is given the map context, the helper and the result list, and is
        // launched in the scope obtained for the main UI dispatcher.
        CoroutineLaunchers.launch(AppGlobals.getScope(UiDispatchers.main), null, null,
          new RunChecksCoroutine(mapContext, helper, resultList, null, 27), 3);
      }
    }
  }

  @Override
  public final void baseScaleChanged(float scale) {
    // The label combines the view's over-zoom step with the new base scale.
    int overZoomStep = getMapView().getOverZoomStep();
    updateZoomLabel(overZoomStep, scale);
  }

  @Override
  public final void onRouteEditResult(int requestCode, String name, long[] ids, Bundle bundle) {
    // Throws a NullPointerException when no name was returned.
    name.getClass();
    // Nothing happens unless the result bundle names a route info id.
    if (bundle != null && bundle.containsKey("routeInfoId")) {
      long routeInfoId = bundle.getLong("routeInfoId");
      // The route is looked up in order: the route held by the shared RouteHolderStore, then the
      // route holder by id, and finally a new Route built from the name and id.
      RouteHolder holder = RouteHolderStore.current;
      Route route = null;
      if (holder != null) {
        route = holder.route;
      }
      if (route == null) {
        route = getRouteHolder().getRoute(routeInfoId);
        if (route == null) {
          route = new Route(name, routeInfoId);
        }
      }
      route.name = name;
      // Description and parent folder change only when their keys are present; a present folder
      // key with no value reads as -1.
      if (bundle.containsKey("desc")) {
        route.description = bundle.getString("desc");
      }
      if (bundle.containsKey("parentFolderId")) {
        route.parentFolderId = bundle.getLong("parentFolderId", -1);
      }
      // Request code 2311 launches MapActionCoroutine with true and 2312 with false. Any other
      // code updates the route object but launches nothing.
      if (requestCode != 2311) {
        if (requestCode == 2312) {
          CoroutineDispatcher ioDispatcher = CoroutineDispatchers.io;
          CoroutineLaunchers.launch(AppGlobals.getScope(UiDispatchers.main), null, null,
            new MapActionCoroutine(this, false, route, null), 3);
          // Soft input mode 2 is the stated hidden mode, which keeps the keyboard from showing
          // once the edit dialog is gone.
          getWindow().setSoftInputMode(2);
        }
      } else {
        CoroutineDispatcher ioDispatcher = CoroutineDispatchers.io;
        CoroutineLaunchers.launch(AppGlobals.getScope(UiDispatchers.main), null, null,
          new MapActionCoroutine(this, true, route, null), 3);
        getWindow().setSoftInputMode(2);
      }
    }
  }

  public final void dismissFragment(String tag) {
    FragmentManager supportFragmentManager = getSupportFragmentManager();
    supportFragmentManager.getClass();
    Fragment fragment = supportFragmentManager.findFragmentByTag(tag);
    // A tag with no matching fragment is a no-op.
    if (fragment != null) {
      AppInitializer.removeFragment(supportFragmentManager, fragment);
    }
  }

  public final void applyLayerState(LayerState layerState) {
    // A base layer is rebuilt only when the layer id or the key differs from the current tiled
    // layer. An overlay is always rebuilt. A null key is compared as null, not as the text "null".
    if (!layerState.overlay) {
      MapLayer tiledLayer = getMapView().getTiledMapLayer();
      if (tiledLayer == null || tiledLayer.id != layerState.spec.layerId || !KotlinUtilsKt.areEqual(tiledLayer.getLayerKey(), layerState.spec.key != null ? String.valueOf(layerState.spec.key) : null)) {
        LayerManager layerManager = this.layerManager;
        if (layerManager == null) {
          KotlinUtilsKt.throwUninitialized("layerManager");
          throw null;
        }
        MapLayer createLayer = ((LayerFactory) layerManager).createLayer(this, layerState.spec, null);
        if (createLayer != null) {
          setActiveLayer(createLayer, false);
        }
      }
    } else {
      LayerManager layerManager = this.layerManager;
      if (layerManager == null) {
        KotlinUtilsKt.throwUninitialized("layerManager");
        throw null;
      }
      MapLayer createLayer = ((LayerFactory) layerManager).createLayer(this, layerState.spec, null);
      if (createLayer != null) {
        setOverlayLayer(createLayer);
      }
    }
    MapArchive center = layerState.center;
    if (center != null) {
      // The zoom is computed before moving the centre and is then raised by one level; for
      // example, a fit zoom of 12 is set as 13.
      int zoom = getMapView().getZoomFor(center);
      getMapView().setMapCenter(MapArchive.toGeoPoint(center));
      getMapView().setZoomLevel(zoom + 1);
    }
    // postInvalidate asks for a redraw without requiring the UI thread.
    getMapView().postInvalidate();
  }

  public final void centerOnPoint(MapArchive mapArchive, int zoomLevel) {
    mapArchive.getClass();
    // getTileAt derives both the centre and the zoom level applied below.
    TileTarget tileAt = getTileAt(mapArchive, zoomLevel);
    ScreenTileMapView2 mapView = getMapView();
    mapView.setMapCenter(tileAt.center);
    mapView.setZoomLevel(tileAt.zoom);
    mapView.postInvalidate();
  }

  public final void setActiveLayer(MapLayer activeLayer, boolean autoSwitch) {
    activeLayer.getClass();
    long oldLayerId = layerId;
    layerId = activeLayer.id;
    getMapView().setTiledMapLayer(activeLayer);
    // This zoom is read before any clamping and is also the level used for the tile bounds check
    // below.
    int zoom = getMapView().getZoomLevel();
    // Clamps the zoom to the layer's range. With a range of 5 to 17, a zoom of 18 becomes 17, a
    // zoom of 3 becomes 5, and a zoom of 10 is left alone.
    if (zoom <= activeLayer.getMaxZoom()) {
      if (zoom < activeLayer.getMinZoom()) {
        getMapView().setZoomLevel(activeLayer.getMinZoom());
      }
    } else {
      getMapView().setZoomLevel(activeLayer.getMaxZoom());
    }
    getMapView().postInvalidate();
    showAttribution(activeLayer);
    updateZoomControls(getMapView().getZoomLevel());

    FragmentManager supportFragmentManager = getSupportFragmentManager();
    supportFragmentManager.getClass();
    // Any fragment under the "dialog" tag is removed before a new layer dialog may be shown under
    // that same tag, so at most one is left open.
    Fragment chooserDialog = supportFragmentManager.findFragmentByTag("dialog");
    if (chooserDialog instanceof DialogFragment) {
      // If dismissAllowingStateLoss throws, the fragment is removed through a BackStackRecord on
      // the same manager instead.
      try {
        ((DialogFragment) chooserDialog).dismissAllowingStateLoss();
      } catch (Exception e) {
        BackStackRecord transaction = new BackStackRecord(supportFragmentManager);
        transaction.l(chooserDialog);
        transaction.j(true, true);
      }
    } else if (chooserDialog != null) {
      BackStackRecord transaction = new BackStackRecord(supportFragmentManager);
      transaction.l(chooserDialog);
      transaction.j(true, true);
    }
    // The bounds check runs only for automatic switches to tile layers.
    if (autoSwitch && activeLayer instanceof TileLayer) {
      GeoPoint mapCenter = MapViewUtils.getMapCenter(getMapView());
      TileLayer tileLayer = (TileLayer) activeLayer;
      TileMath projection = tileLayer.projection;
      long tileX = TileMath.lonToTileX(projection, mapCenter.longitude, zoom, tileLayer.tileSize);
      int tileSize = tileLayer.tileSize;
      // tile row, clamped to the rows that exist at this zoom level
      long tileY = (long) Math.min(Math.max(TileMath.latToPixelY(mapCenter.latitude, zoom, tileSize) / tileSize, 0.0),
              Math.pow(2.0, zoom) - 1.0);
      // Example: at zoom 3 rows run from 0 to 7, so a pixel row above the map clamps to tile row 0
      // rather than a negative one. If the centre tile lies outside the layer, the old id is kept
      // in prevLayerId and a dialog is shown with the layer's box, zoom range and that old id.
      if (!tileLayer.isTileInBounds(zoom, tileX, tileY)) {
        prevLayerId = oldLayerId;
        LayerSwitchDialogFragment dialog = new LayerSwitchDialogFragment();
        Bundle dialogArgs = new Bundle();
        dialogArgs.putParcelable("bbox", tileLayer.getBoundingBox());
        dialogArgs.putInt("minz", activeLayer.getMinZoom());
        dialogArgs.putInt("maxz", activeLayer.getMaxZoom());
        dialogArgs.putLong("prevLayerId", oldLayerId);
        dialogArgs.putBoolean("showSwitchBt", true);
        dialog.setArguments(dialogArgs);
        DialogShowHelper.showDialog(getSupportFragmentManager(), dialog, true, "dialog");
      }
    }
    // Annotation notices use the "annotations" preferences under the layer's key; a key not yet
    // stored counts as true, so each notice shows until it is switched off.
    AnnotationInfo annotationInfo = activeLayer.getAnnotationInfo(this);
    if (annotationInfo != null) {
      String key = overlayPrefKey(activeLayer);
      key.getClass();
      boolean show = false;
      // Preferences are not read while the activity is finishing or destroyed, so no notice is
      // shown then.
      if (!isFinishing() && !isDestroyed()) {
        show = getSharedPreferences("annotations", 0).getBoolean(key, true);
      }
      if (show) {
        KotlinUtilsKt.showAnnotations(this, activeLayer.getLabel(this), annotationInfo, key);
      }
    }
  }

  public final void setOverlayLayer(MapLayer overlay) {
    // A null overlay clears the overlay from the view, and the call below then hides the opacity
    // controls.
    getMapView().setTiledOverlay(overlay);
    if (overlay != null) {
      AnnotationInfo annotationInfo = overlay.getAnnotationInfo(this);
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

  @Override
  public final void onSaveMeasurementResult(int requestCode, String[] titleAndDesc, Bundle bundle) {
    // Saves only for request code 34542 and when both a title and a description came back.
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
          // Without a measure state nothing is saved, no toast appears and the action mode stays
          // open.
          if (measureState != null) {
            ArrayList wps = measureState.points;
            MeasurementRepository repo = (MeasurementRepository) MeasurementRepository.factory.create(activity);
            MapArchive companion = MapArchive.Companion;
            // The stored position is the centre of the measured points, taken together with the
            // current zoom level.
            GeoPoint geoPoint = MapArchive.toGeoPoint(ComposeSlotKey.centerOf(wps));
            // A new record is built with id -1 and the current time, then inserted into the
            // "measurements" table.
            SearchProvider measurement = new SearchProvider(-1L, title, desc, System.currentTimeMillis(),
                    measureState.type.code, geoPoint.latitude, geoPoint.longitude,
                    activity.getMap().getZoomLevel(), wps);
            repo.getClass();
            repo.db.insert("measurements", "_id", repo.toValues(measurement));
            Toast.makeText(activity, R.string.changes_saved, Toast.LENGTH_LONG).show();
            // After saving, the measure mode is finished and the stored measurements screen is
            // opened.
            ActionMode2 actionMode = measureCallback.actionMode;
            if (actionMode != null) {
              actionMode.finish();
            }
            ColorUtils.openActivity(activity, StoredMeasurementsFragmentActivity.class);
          }
        }
      }
    }
  }

  public final void centerAndClampZoom(MapArchive mapArchive, int minZoom, int maxZoom) {
    mapArchive.getClass();
    getMapView().setMapCenter(MapArchive.toGeoPoint(mapArchive));
    // The fitting zoom is clamped to the given range; with a range of 4 to 15, a fit of 17 becomes
    // 15.
    setZoomLevelSafely(Math.min(maxZoom, Math.max(minZoom, getMapView().getZoomFor(mapArchive))));
    getMapView().postInvalidate();
  }

  @Override
  public final void headingChanged(float heading) {
    // Any heading other than zero turns off north-up mode. A heading of exactly zero only updates
    // the drawn heading.
    if (heading != 0.0f) {
      NorthUpButton northUpButton = this.northUpButton;
      if (northUpButton != null) {
        northUpButton.setNorthUpMode(false);
      } else {
        KotlinUtilsKt.throwUninitialized("northUpButton");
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
            // Visibility 0 is VISIBLE, so a hidden button is revealed through the UI thread only
            // when a rotation is in effect.
            if (view2.getVisibility() != 0) {
              runOnUiThread(new SimpleRunnable(this, 15, (byte) 0));
              return;
            }
            return;
          }
          KotlinUtilsKt.throwUninitialized("northUpButton");
          throw null;
        }
        return;
      }
      KotlinUtilsKt.throwUninitialized("northUpButton");
      throw null;
    }
    KotlinUtilsKt.throwUninitialized("northUpButton");
    throw null;
  }

  public final void showTracks(long[] trackIds, boolean center) {
    // An empty id array or a missing overlay manager makes this a no-op.
    if (trackIds.length != 0) {
      MapContext tempMap = overlayManager;
      if (tempMap != null) {
        CoroutineDispatcher ioDispatcher = CoroutineDispatchers.io;
        CoroutineLaunchers.launch(AppGlobals.getScope(UiDispatchers.main), null, null,
            new CoordinateInputCoroutine(this, center, tempMap, trackIds, null), 3);
      }
    }
  }

  public final void showLocationSyncButton() {
    FadeButton fadeButton = this.locationSyncButton;
    if (fadeButton != null) {
      // An already visible button returns early, so the fade-in is not restarted.
      if (fadeButton.getVisibility() == 0) {
        return;
      }
      // Fades from fully transparent to opaque over the button's own fadeDuration.
      Animation animation = new AlphaAnimation(0.0f, 1.0f);
      animation.setDuration(fadeButton.fadeDuration);
      fadeButton.startAnimation(animation);
      fadeButton.setVisibility(0);
    } else {
      KotlinUtilsKt.throwUninitialized("locationSyncButton");
      throw null;
    }
  }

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
    // Map insets are recomputed only when the landscape resource flag is false.
    if (!isLandscape) {
      updateMapInsets();
    }
  }

  public final void updateOverlayOpacityControls(MapLayer overlay) {
    // Only overlays of type BaseLayerAndOverlay get the opacity slider; for any other type or a
    // null overlay, the switcher is set to 8, which is GONE.
    if (overlay != null && overlay.type == LayerType.BaseLayerAndOverlay) {
      WideSeekbar wideSeekbar = this.overlayOpacitySeekbar;
      if (wideSeekbar != null) {
        wideSeekbar.setLabel(overlay.getLabel(this));
        WideSeekbar wideSeekbar2 = this.overlayOpacitySeekbar;
        if (wideSeekbar2 != null) {
          ValueMapper valueMapper = wideSeekbar2.getValueMapper();
          valueMapper.getClass();
          ((OpacityMapper) valueMapper).opacity = overlay.opacity;
          View view = this.viewSwitcher;
          if (view != null) {
            // 0 is VISIBLE; this is done after the slider has the overlay's label and opacity, so
            // the slider is up to date when it appears.
            view.setVisibility(0);
          } else {
            KotlinUtilsKt.throwUninitialized("viewSwitcherOverlayOpacity");
            throw null;
          }
        } else {
          KotlinUtilsKt.throwUninitialized("seekbarOverlayOpacity");
          throw null;
        }
      } else {
        KotlinUtilsKt.throwUninitialized("seekbarOverlayOpacity");
        throw null;
      }
    } else {
      View view = this.viewSwitcher;
      if (view != null) {
        view.setVisibility(8);
      } else {
        KotlinUtilsKt.throwUninitialized("viewSwitcherOverlayOpacity");
        throw null;
      }
    }
  }

  @Override
  public final void openMapDetails(long id) {
    TrackingServiceConnection trackingServiceConnection = serviceConnection;
    // Nothing opens while the tracking service connection is null.
    if (trackingServiceConnection != null) {
      TrackNavigator.open(this, trackingServiceConnection, false, id, new DeleteTrackListener(this, 1));
    }
  }

}
