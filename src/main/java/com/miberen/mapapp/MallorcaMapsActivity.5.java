/*
 * Hosts a tiled map screen, restores its saved map state from preferences and routes results from
 * other activities. When the map view reports it is initialised, mapViewInited restores the stored
 * tiled overlay and visible overlays, runs the Runnables queued in listeners, then applies scale,
 * centring, zoom controls, tutorial and insets before setting mapReady. Restoring overlays from id
 * arrays or lists is handed to coroutines launched on an IO scope or the lifecycle scope. The
 * overlayManager field can be null, so each use checks it first and skips the overlay work when it
 * is absent.
 */
package com.miberen.mapapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.miberen.mallorca.R;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import unnamed.ActivityResultDispatcher;
import unnamed.AppGlobals;
import unnamed.BackgroundDispatcher;
import unnamed.BackgroundJob;
import unnamed.CancelFlag;
import unnamed.ComponentHolder;
import unnamed.Constants;
import unnamed.CoroutineDispatchers;
import unnamed.CoroutineLaunchers;
import unnamed.DispatcherProvider;
import unnamed.FileCopier;
import unnamed.LayerKey;
import unnamed.LayerManager;
import unnamed.LayerManagerImpl;
import unnamed.LayerType;
import unnamed.LazyValue;
import unnamed.ListUtils;
import unnamed.MapActionHandler;
import unnamed.MapContext;
import unnamed.MapInteractionListener;
import unnamed.MapLayer;
import unnamed.MapLoadCallback;
import unnamed.MapProjection;
import unnamed.MapUpdateContinuation;
import unnamed.MapViewInfo;
import unnamed.MessageBar;
import unnamed.OnLayerSelectedListener;
import unnamed.OnMapClickListener;
import unnamed.OnMapEventListener;
import unnamed.OnOverlayListener;
import unnamed.OnProgressListener;
import unnamed.OverlayStyle;
import unnamed.TextEntryResultListener;
import unnamed.ProgressFragment;
import unnamed.ResultHandler;
import unnamed.RuntimeHelpers;
import unnamed.TileError;
import unnamed.TileErrorListener;
import unnamed.TrackDeleter;
import unnamed.TrackState;
import unnamed.TutorialRunnable;

public final class MallorcaMapsActivity extends TrackDeleter implements TileMapViewCallback, MapInteractionListener, SharedPreferences.OnSharedPreferenceChangeListener, OnProgressListener, TextEntryResultListener, OnLayerSelectedListener, OnMapClickListener, OnOverlayListener, OnMapEventListener, TileErrorListener {

  /**
   * One of the request codes that onActivityResult hands to ActivityResultDispatcher once
   * FileCopier declines the result.
   */
  private static final int RC_CAMERA_CAPTURE = 4700;

  public Runnable pendingAction;
  /**
   * When true, mapViewInited skips restoring the stored tiled overlay and launching the background
   * job.
   */
  public boolean isResumed;
  public boolean isSplitLayout;
  /**
   * When true, mapViewInited does not centre the map on the default position.
   */
  public boolean isDrawerOpen;
  public ComponentHolder activeOverlay;
  public long lastUpdateTime;
  public float baseScale;
  public MapLegendFragment mapLegendFragment;
  public boolean datafieldsPending;
  public MapActionHandler mapActionHandler;
  public OnMapDatafieldContainer datafieldContainer;
  /**
   * Must be set before mapViewInited restores a stored overlay; if it is null there, an
   * uninitialized-property exception is thrown.
   */
  public LayerManager layerManager;
  public MapContext overlayManager;
  /**
   * Read by updateScaleBarMargin to choose between the narrow and wide margin in portrait.
   */
  public boolean compactLayout;
  /**
   * Set to true only as the last step of mapViewInited, after all restoration has run.
   */
  public boolean mapReady;
  public boolean resumeWithCheck;
  // Runnables queued until the map view has been initialised
  public final ArrayList listeners = new ArrayList<>();
  public boolean autoCenter = true;
  public final LazyValue coroutineScope;

  /**
   * Builds a ProgressFragment whose arguments carry the message and lck_or=true, then adds it to
   * R.id.mainlayout under the tag "frg_pgr"; any fragment already returned for that tag is first
   * passed to a separate BackStackRecord. A null msg falls back to R.string.op_in_progress.
   */
  public final void showProgressFragment(String msg) {
    FragmentManager fragmentMgr = getSupportFragmentManager();
    Fragment f = fragmentMgr.E("frg_pgr");
    if (f != null) {
      BackStackRecord fragmentTransaction = new BackStackRecord(fragmentMgr);
      fragmentTransaction.l(f);
      fragmentTransaction.j(true, true);
    }
    Fragment results = new ProgressFragment();
    Bundle bundle = new Bundle();
    if (msg == null) {
      msg = getString(R.string.op_in_progress);
    }
    bundle.putString("msg", msg);
    bundle.putBoolean("lck_or", true);
    results.setArguments(bundle);
    BackStackRecord fragmentTransaction2 = new BackStackRecord(fragmentMgr);
    fragmentTransaction2.doAddOp(R.id.mainlayout, results, "frg_pgr", 1);
    fragmentTransaction2.j(true, true);
  }

  /**
   * Resets the style of overlay 11, when present, to id -1, longitude -180, mode 0 and alpha 0,
   * then updates overlay state with no argument, refreshes overlays and shows a short MessageBar
   * announcing the projection change.
   */
  @Override
  public final void mapProjectionChanged(MapProjection mapProjection) {
    MapContext mapContext = this.overlayManager;
    if (mapContext != null && mapContext.hasOverlay(11)) {
      MapContext mapContext2 = this.overlayManager;
      OverlayStyle overlayStyle = (OverlayStyle) (mapContext2 != null ? mapContext2.getOverlay(11) : null);
      if (overlayStyle != null) {
        overlayStyle.id = -1;
        overlayStyle.longitude = -180.0;
        overlayStyle.mode = 0;
        overlayStyle.alpha = 0.0f;
      }
    }
    updateOverlayState(null, false);
    refreshOverlays();
    View rootView = getRootView();
    int[] styleAttrs = MessageBar.STYLE_ATTRS;
    MessageBar.make(rootView, rootView.getResources().getText(R.string.map_projection_changed), 0).show();
  }

  @Override
  public final void mapViewInited(MapViewInfo meta) {
    // Any Throwable, including a JSONException from malformed stored JSON or a bad UUID string, is
    // passed to rethrow$ and thrown from there.
    try {
      if (!this.isResumed) {
        SharedPreferences prefs = getPreferences();
        ArrayList origArray = new ArrayList();
        // The ids are stored as a JSON array of longs; for "[5,9]" origArray becomes [5, 9], but
        // only the first id, 5, is used when building the layer key.
        String str2 = prefs.getString("map.tiledoverlays.ids", null);
        if (str2 != null) {
          JSONArray jsonArray = new JSONArray(str2);
          int arraySize = jsonArray.length();
          for (int i = 0; i < arraySize; i++) {
            origArray.add(Long.valueOf(jsonArray.getLong(i)));
          }
        }
        Set<String> uuidStrs = getPreferences().getStringSet("map.tiledoverlays.uuids", null);
        // Restoration runs if either a stored id or a stored UUID exists; the missing half becomes
        // -1L or a null UUID in the LayerKey.
        if (!origArray.isEmpty() || (uuidStrs != null && !((Collection) uuidStrs).isEmpty())) {
          CancelFlag cf = new CancelFlag();
          UUID uuid = null;
          // Only the first UUID the set yields is used, so with several stored UUIDs which one
          // wins depends on the set's iteration order.
          String uuidStr = uuidStrs != null ? (String) ListUtils.firstOrNull((Iterable) uuidStrs) : null;

          if (uuidStr != null) {
            uuid = UUID.fromString(uuidStr);
          }
          LayerManager lm = this.layerManager;
          if (lm == null) {
            RuntimeHelpers.throwUninitializedPropertyAccessException("layerManager");
            throw null;
          }
          Long packageName = (Long) ListUtils.firstOrNull(origArray);
          MapLayer l = ((LayerManagerImpl) lm).createLayer(this,
                                              new LayerKey(packageName != null ? packageName.longValue() : -1L, uuid),
                                              cf);
          // The layer is set as the tiled overlay only when creation was not cancelled, returned a
          // layer and that layer is not a base layer.
          if (!cf.isCancelled() && l != null && l.type != LayerType.BaseLayer) {
            ScreenTileMapView2 mv = getMapView();
            mv.setTiledOverlay(l);
            updateOverlayOpacityControls(l);
          }
        }
        BackgroundDispatcher defaultDispatcher = DispatcherProvider.dispatcher;
        CoroutineLaunchers.launch(AppGlobals.getScope(CoroutineDispatchers.io), null, null, new BackgroundJob(this, null, 7), 3);
      }
      // Runnables queued before the map existed run now and are then cleared, so each runs once.
      for (Runnable r : (ArrayList<Runnable>) this.listeners) {
        r.run();
      }
      this.listeners.clear();
      SharedPreferences p = getPreferences();
      // The scale bar margin is adjusted unless "cb_scale" has been turned off; it defaults to on.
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
      // Stored as a JSON array of overlay ids; each id that overlayManager resolves is made
      // visible and unknown ids are ignored.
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
          ComponentHolder pop = mapContext2 != null ? mapContext2.getOverlay(oId) : null;
          if (pop != null) {
            pop.setVisible(true);
          }
        }
      }
      // The stored scale is applied only above 1.0; the default 1.0 leaves the scale unchanged,
      // while a stored 1.5 is applied.
      if (getMapView().scaleEnabled) {
        float scale = p.getFloat("map.scale", 1.0f);
        if (scale > 1.0f) {
          applyBaseScale(scale);
        }
      }
      // Centres on Constants.defaultPosition using the tile width and height of the current tiled
      // layer; nothing happens without such a layer.
      if (!this.isDrawerOpen && getMapSettings().enabled) {
        MapLayer mapLayer = getMapView().getTiledMapLayer();
        if (mapLayer != null) {
          centerAndClampZoom(Constants.defaultPosition, mapLayer.getTileWidth(), mapLayer.getTileHeight());
        }
      }
      updateZoomControls(getMapView().getZoomLevel());
      // The zoom label is updated only while an over-zoom step is active, that is, above zero.
      if (getMapView().getOverZoomStep() > 0) {
        float bs = getMapView().getBaseScale();
        updateZoomLabel(getMapView().getOverZoomStep(), bs);
      }
      if (getDrawerLayout().l(5)) {
        MapLegendFragment mapLegendFragment = this.mapLegendFragment;
        if (mapLegendFragment != null) {
          mapLegendFragment.refresh();
        }
      }
      // The tutorial is posted 1.5 seconds later while the stored version is below 2; a missing
      // key reads as 0, so it shows on first run.
      int tutIntroVersion = p.getInt("pres.tut.version", 0);
      if (tutIntroVersion < 2) {
        getRootView().postDelayed(new TutorialRunnable(this, tutIntroVersion), 1500L);
      }
      updateMapInsets();
      mapReady = true;
      maybeShowRatingPrompt();
    } catch (Throwable th) {
      throw rethrow$(th);
    }
  }

  /**
   * Takes the pending TrackState.callback and clears it on every call, even when no update is
   * launched because ids is null or empty or overlayManager is null. The callback and overlay
   * manager are handed to the update running on the IO scope.
   */
  public final void restoreTiledOverlayIds(long[] ids) {
    MapLoadCallback callback = TrackState.callback;
    if (ids != null && ids.length != 0) {
      MapContext mmd = this.overlayManager;
      if (mmd != null) {
        BackgroundDispatcher defaultDispatcher = DispatcherProvider.dispatcher;
        CoroutineLaunchers.launch(AppGlobals.getScope(CoroutineDispatchers.io), null, null,
                                  new MapUpdateContinuation(this, ids, callback, mmd, null, 0), 3);
      }
    }

    TrackState.callback = null;
  }

  /**
   * Only the fallback tile server error is handled, and only for the current tiled layer or tiled
   * overlay, compared by reference; a redraw is posted so tiles are fetched again. Other errors
   * and layers are ignored.
   */
  @Override
  public final void onTileError(MapLayer layer, TileError error, String info) {
    if (error == TileError.ERR_NO_TILESERVER_URL_USING_FALLBACK) {
      if (layer == getMapView().getTiledMapLayer()) {
        getMapView().postInvalidate();
        return;
      }

      MapLayer o = getMapView().getTiledOverlay();
      if (o != null && o == layer) {
          getMapView().postInvalidate();
      }
    }
  }

  /**
   * Uses the dip8 margin except in compact portrait layouts, where it checks the room beside the
   * toolbar. Example: with toolbar_width 56px and dip72 72px, a 300px-wide view leaves 244px,
   * above 216, so the margin stays dip8; a 250px view leaves 194px and gets dip64. The result is
   * set as the margin of overlay 11.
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

  /**
   * An empty list returns at once; otherwise the update runs in the lifecycle scope, so it is
   * cancelled when the activity is destroyed.
   */
  public final void restoreOverlays(List overlays) {
    if (overlays.isEmpty()) {
      return;
    }
    CoroutineLaunchers.launch(RuntimeHelpers.getLifecycleScope(this), null, null, new MapUpdateContinuation(this, overlays, null), 3);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // -1 is Activity.RESULT_OK
    if (resultCode != -1) {
      return;
    }

    // Request 2315 only restarts the action mode; every other code is offered to FileCopier first.
    if (requestCode == 2315) {
      restartActionMode();
    } else if (!FileCopier.handleActivityResult(this, requestCode, resultCode, data)) {

      // Codes FileCopier did not handle go to ActivityResultDispatcher only if listed here; any
      // other code is silently ignored.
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
      }
    }
  }
}
