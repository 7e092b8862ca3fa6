/*
 * Handles option-menu selections for the main map screen by switching on the item id. Depending on
 * the id, it launches other activities, shows dialog fragments, starts action modes through the
 * MapController, toggles a drawer or a fragment, or launches coroutine tasks on a main-dispatcher
 * scope. Many branches read the live map view state (center, bounds, zoom level, tiled layer and
 * overlay) or look up overlays in the MapContext to build dialog arguments. Ids handled here
 * return true. Unknown ids go to the superclass handler, and so does the route-navigation id when
 * its checks do not all pass.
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
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.miberen.mallorca.R;
import com.miberen.mapapp.exp.ImageGridViewFragmentActivity;
import com.miberen.mapapp.jpc.JPCCachedMapsListActivity;
import com.miberen.mapapp.mapdatasets.MapDataSetsListActivity;
import com.miberen.mapapp.prefs.V11OptionsActivity;
import com.miberen.mapapp.ui.FadeButton;
import com.miberen.mapapp.ui.SMZoomControls;
import com.miberen.mapapp.util.FileBrowseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import unnamed.ActionQueue;
import unnamed.ActivityLauncher;
import unnamed.AppGlobals;
import unnamed.AppHelper;
import unnamed.AppInfoDialogFragment;
import unnamed.AppSpecificsProvider;
import unnamed.BoundedMapLayer;
import unnamed.CollectionUtils;
import unnamed.ConfirmDialogFragment;
import unnamed.ConfirmDialogListener;
import unnamed.CopyrightNoticeDialogFragment;
import unnamed.CoroutineContextHolder;
import unnamed.CoroutineDispatchers;
import unnamed.CoroutineLaunchers;
import unnamed.CoroutineTask;
import unnamed.DatafieldListener;
import unnamed.DialogShowHelper;
import unnamed.DispatcherProvider;
import unnamed.DistanceCalculator;
import unnamed.Distances;
import unnamed.EditActionCallback;
import unnamed.FeatureChecker;
import unnamed.FileCoroutineTask;
import unnamed.GeoPoint;
import unnamed.GeoPoint2;
import unnamed.GridOverlay;
import unnamed.GridType;
import unnamed.ItemSelectionListener;
import unnamed.LayerInfoDialogFragment;
import unnamed.LayerManager;
import unnamed.LayerSelectionListener;
import unnamed.LazyValue;
import unnamed.ListFormatter;
import unnamed.ListUtils;
import unnamed.LocationUtils;
import unnamed.MapActivityBase;
import unnamed.MapContext;
import unnamed.MapController;
import unnamed.MapExportDialogFragment;
import unnamed.MapLayer;
import unnamed.MapLayerListener;
import unnamed.MapRunnable;
import unnamed.MapShape;
import unnamed.MapViewProvider;
import unnamed.MapViewUtils;
import unnamed.MarkerOverlay;
import unnamed.MeasureActionCallback;
import unnamed.MessageDialogFragment;
import unnamed.NavigationController;
import unnamed.NavigationMenu;
import unnamed.OverlayFragment;
import unnamed.TextEntryResultListener;
import unnamed.PermissionUtils;
import unnamed.ProVersionDialog;
import unnamed.ReleaseConstants;
import unnamed.RouteBase;
import unnamed.RouteOverlay;
import unnamed.SearchContext;
import unnamed.SelectActionCallback;
import unnamed.ShapeOverlay;
import unnamed.StorageUtils;
import unnamed.StringUtils;
import unnamed.TileCacheListener;
import unnamed.TrackOverlay;
import unnamed.Waypoint;

/**
 * Map screen activity that also serves as listener for map layers, preferences, dialogs, text
 * entry, item and layer selection, datafields and tile caching. Its fields hold the views, the
 * layer and overlay managers and the flags shared by these callbacks and the menu handler below.
 */
public final class MallorcaMapsActivity extends MapActivityBase implements TileMapViewCallback, MapLayerListener,
        SharedPreferences.OnSharedPreferenceChangeListener, ConfirmDialogListener, TextEntryResultListener,
        ItemSelectionListener, DatafieldListener, LayerSelectionListener, MapViewProvider, TileCacheListener {

    public RelativeLayout mainLayout;
    public RelativeLayout mapContainer;
    public ScreenTileMapView2 mapView;
    public SMZoomControls zoomControls;
    public TextView statusText;
    public ViewSwitcher viewSwitcher;
    public OnMapDatafieldContainer datafieldContainer;
    public FadeButton locationSyncButton;

    /**
     * Layer manager held by the activity; the menu handler below does not read it directly.
     */
    public LayerManager layerManager;
    /**
     * Overlay registry queried by id through hasOverlay/getOverlay. It can be null, so every menu
     * branch that uses it checks it first.
     */
    public MapContext overlayManager;
    public long layerId;
    /**
     * Starts and ends the edit, select, measure and search action modes. Each branch that uses it
     * null-checks it, and does nothing when it is null.
     */
    public MapController actionModeHelper;
    public boolean fullscreen;
    public long prevLayerId = -1L;
    public boolean autoCenter = true;
    public float baseScale;
    public boolean isResumed;
    public final boolean hasLocationPermission;
    public final LazyValue coroutineScope;
    public boolean mapReady;
    public Runnable pendingAction;
    public boolean datafieldsPending = false;
    public long lastUpdateTime;
    public final ActionQueue actionQueue = new ActionQueue(6);
    public final ArrayList pendingItems = new ArrayList<>();
    public boolean isDrawerOpen;

    /**
     * Returns true once a case has run and breaks. The default case, and the route-navigation case
     * when its checks fail, return the result of super.onOptionsItemSelected instead.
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
                ActivityLauncher.start(this, V11OptionsActivity.class);
                break;
            case 5:
                ActivityLauncher.start(this, HelpActivity.class);
                break;
            case 6: {
                // The center of the current map view becomes a geo URI. For example, a center of
                // 39.5 and 2.6 gives "geo:39.5,2.6". It is sent as ACTION_VIEW, so any app that
                // handles geo URIs can open it.
                GeoPoint p = MapViewUtils.getCenter(getMapView());
                Uri uri = Uri.parse("geo:" + p.latitude + "," + p.longitude);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            break;
            case 11: {
                Application app = getApplication();
                boolean unlocked;
                // The global flag caches a positive unlock check. Once it is set below, later
                // selections skip the AppHelper call.
                if (AppGlobals.featureUnlocked) {
                    unlocked = true;
                } else {
                    Context appCtx = app.getApplicationContext();
                    unlocked = AppHelper.isFeatureUnlocked(appCtx, app, appCtx);
                    if (unlocked) {
                        AppGlobals.featureUnlocked = true;
                    }
                }
                // When the feature is locked, a ProVersionDialog is shown with the boolean
                // argument "piap" set, and no edit mode is started.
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
                    // Running action modes are ended first. An EditActionCallback with id -1 is
                    // then started on the helper's activity and stored on the helper, so the
                    // helper can finish it later.
                    mch.finishActionModes();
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
                    // The bitmap matches the view's current pixel size and is filled by renderTo.
                    // A view with zero width or height makes createBitmap throw, and the catch
                    // below then shows the generic error toast.
                    Bitmap bmp = Bitmap.createBitmap(getMapView().getWidth(), getMapView().getHeight(), Bitmap.Config.ARGB_8888);
                    getMapView().renderTo(bmp);
                    // Each render overwrites the same render.png in the app cache directory.
                    File tmpPNG = new File(getCacheDir(), "render.png");
                    FileOutputStream fos = new FileOutputStream(tmpPNG);
                    try {
                        // PNG is lossless, so the quality value 100 does not reduce quality. If
                        // compress fails, closeFinally closes the stream alongside the exception,
                        // which is rethrown and reported by the outer toast.
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        bmp.recycle();
                    } catch (Throwable ex) {
                        AppSpecificsProvider.closeFinally(fos, ex);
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
                // The action mode is restarted only when canStartCacheDownload allows it;
                // otherwise the item does nothing.
                if (canStartCacheDownload()) {
                    restartActionMode();
                }
            }
            break;
            case 19:
                ActivityLauncher.start(this, JPCCachedMapsListActivity.class);
                break;
            case 20: {
                MapLayer mt = getMapView().getTiledMapLayer();
                // Only bounded layers qualify. The confirmation dialog receives the question text
                // plus the layer's bounding box and its min and max zoom, so those values travel
                // with the dialog.
                if (mt instanceof BoundedMapLayer) {
                    ConfirmDialogFragment sttbf = new ConfirmDialogFragment();
                    Bundle data = new Bundle();
                    data.putString("msg", getString(R.string.set_map_to_bounds) + "?");
                    BoundedMapLayer xpmt = (BoundedMapLayer) mt;
                    data.putParcelable("bbox", xpmt.getBounds());
                    data.putInt("minz", xpmt.getMinZoom());
                    data.putInt("maxz", xpmt.getMaxZoom());
                    sttbf.setArguments(data);
                    DialogShowHelper.show(this, sttbf, "dialog");
                }
            }
            break;
            case 21: {
                Intent intent = new Intent(this, FileBrowseActivity.class);
                intent.putExtra("start.dir", AppGlobals.getAppDir(this).getAbsolutePath());
                // The request code equals the menu id, so the chosen file comes back through
                // onActivityResult with request code 21.
                startActivityForResult(intent, 21);
            }
            break;
            case 22:
                ActivityLauncher.start(this, ImageGridViewFragmentActivity.class);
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
                MapLayer mt = getMapView().getTiledMapLayer();
                if (mt instanceof BoundedMapLayer) {
                    BoundedMapLayer xpmt = (BoundedMapLayer) mt;
                    // The view is first centered on the layer bounds with zoom clamped to the
                    // layer's range. A MapRunnable carrying the same bounds is then queued to run
                    // once the view is ready, and a redraw is requested.
                    centerAndClampZoom(xpmt.getBounds(), xpmt.getMinZoom(), xpmt.getMaxZoom());
                    ScreenTileMapView2 view = getMapView();
                    GeoPoint2 bounds = xpmt.getBounds();
                    view.runWhenReady(new MapRunnable(this, bounds, 12), null);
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
                    // getExternalFilesDir returns null when shared storage is unavailable. In that
                    // case the branch breaks silently, without the error toast.
                    File externalFilesDir = getExternalFilesDir(null);
                    if (externalFilesDir == null) {
                        break;
                    }
                    // The app database file layers.db is copied under the same name into the
                    // external files directory, and the target path is shown in a long toast.
                    File databasePath = getApplicationContext().getDatabasePath("layers.db");
                    File targetFile = new File(externalFilesDir, "layers.db");
                    StorageUtils.copyFile(databasePath, targetFile);
                    Toast.makeText(this, targetFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 33: {
                // The result of l(Gravity.RIGHT) is taken as the drawer's open state. When it is
                // false the right drawer is opened; otherwise it is closed.
                boolean opened = getDrawerLayout().l(Gravity.RIGHT);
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
                    mch.finishActionModes();
                    MallorcaMapsActivity act = mch.activity;
                    // Same pattern as the edit case: end the current modes, then start a select
                    // action mode and keep both the callback and the mode on the helper.
                    mch.selectActionMode = act.startSupportActionMode(mch.selectCallback = new SelectActionCallback(act));
                }
            }
            break;
            case 37: {
                // Import needs storage access and then the read-external-storage permission. When
                // the permission is missing, it is requested with code 34587 and this pass ends
                // without starting the import.
                if (!StorageUtils.canAccessStorage(this)) {
                    break;
                }
                if (PermissionUtils.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 34587);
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
                    mch.finishActionModes();
                    MallorcaMapsActivity act = mch.activity;
                    // The map selection is cleared before the measure action mode starts. The
                    // callback is created with id -1 and no initial data, and is kept on the
                    // helper.
                    act.resetMapSelection();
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
                data.putParcelable("cp", MapViewUtils.getCenter(getMapView()));
                MapLayer mt = getMapView().getTiledMapLayer();
                data.putLong("tc_id", (mt == null ? -1 : mt.id));
                ctdf.setArguments(data);
                DialogShowHelper.show(this, ctdf, "dialog");
            }
            break;
            case 44: {
                FragmentManager fm = getSupportFragmentManager();
                // find the fragment, if any
                Fragment prevFrag = fm.findFragmentByTag("frag_44");
                if (prevFrag != null) {
                    // the fragment is already added
                    AppHelper.removeFragment(fm, prevFrag);
                } else {
                    // A transaction record is built directly on the fragment manager and given one
                    // add operation. i() is then called on it to apply it.
                    BackStackRecord ft = new BackStackRecord(fm);
                    ft.doAddOp(getRootView().getId(), new OverlayFragment(), "frag_44", 1);
                    ft.i();
                }
            }
            break;
            case 45: {
                getMapView();
                getMapView().postInvalidate();
            }
            break;
            case 46: {
                CoroutineContextHolder dispatcher = DispatcherProvider.defaultDispatcher;
                // A CoroutineTask holding this activity is launched on a new scope bound to the
                // main dispatcher. The work runs on the main thread's dispatcher, not a background
                // one.
                CoroutineLaunchers.launch(AppGlobals.createScope(CoroutineDispatchers.main), null, null, new CoroutineTask(
                        this, this, null, 12), 3);
            }
            break;
            case 50:
                DialogShowHelper.show(this, new AppInfoDialogFragment(), "dialog");
                break;
            case 160914: {
                // starts navigation on the single shown route if it lies within 1000 m
                MapContext odx = overlayManager;
                // Every check must pass for navigation to start: route overlay 10 is present, a
                // last location is known, the overlay holds exactly one route and one route id,
                // that route has a start point, and the start is within 1000.
                if (odx != null && odx.hasOverlay(10)) {
                    Location curLoc = LocationUtils.getLastLocation(this);
                    if (curLoc != null) {
                        MapContext odx2 = overlayManager;
                        RouteOverlay rol = (RouteOverlay) (odx2 == null ? null : odx2.getOverlay(10));
                        if (rol.routes.size() == 1) {
                            ArrayList routeIds = rol.getRouteIds();
                            if (routeIds.size() == 1) {
                                long routeID = ((Number) ListUtils.first(routeIds)).longValue();
                                GeoPoint dest = getRouteHolder().getRouteStart(routeID);
                                if (dest != null) {
                                    DistanceCalculator chrmg = Distances.CALCULATOR;
                                    GeoPoint geoPointNew = new GeoPoint(curLoc.getLatitude(), curLoc.getLongitude());
                                    GeoPoint[] myPair = {geoPointNew, dest};
                                    // The distance runs from the current location to the route's
                                    // start. For example, 850 passes and navigation starts, while
                                    // 1200 falls through to the superclass handler.
                                    if (Distances.CALCULATOR.distance(myPair[0], myPair[1]) + 0.0 <= 1000.0) {
                                        NavigationController act = navigationController;
                                        if (act != null) {
                                            act.startRouteNavigation(routeID);
                                        }
                                        // This break returns true even when navigationController
                                        // is null, so a nearby route counts as handled whether or
                                        // not navigation actually started.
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
                    mch.finishActionModes();
                    MallorcaMapsActivity act = mch.activity;
                    mch.searchActionMode = act.startSupportActionMode(new SearchContext(act));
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
                // Reflection lists every declared field of ReleaseConstants. Only boolean-typed
                // fields are printed, read statically with getBoolean(null), one "name:\tvalue"
                // line each. Fields that cannot be accessed are skipped without output.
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
                // The target market is printed from its enum ordinal. Only ordinals 0 and 1 add a
                // name; any other ordinal leaves the line ending after "Target Market: ".
                int ordinal = ReleaseConstants.CURRENT_TARGET_MARKET.ordinal();
                if (ordinal == 0) {
                    builder.append("Google");
                } else if (ordinal == 1) {
                    builder.append("AMAZON");
                }
                builder.append("\n\nFeatureManager:\n");
                FreemiumMapAppSpecifics5 mas = AppSpecificsProvider.getAppSpecifics(this);
                FeatureChecker fm = mas.getLicenseCheck(getApplication());
                Field[] fields1 = FeatureChecker.class.getDeclaredFields();
                // Each FeatureChecker field whose name starts with "FEATURE_" is read as a static
                // int and passed to checkFeature, giving a line such as "FEATURE_X: true". Any
                // exception while reading a field skips that field.
                for (Field checkerFeatureField : fields1) {
                    try {
                        Class fieldType = checkerFeatureField.getType();
                        String fieldName = checkerFeatureField.getName();
                        boolean isFeatureConstant = StringUtils.startsWith(fieldName, "FEATURE_", false);
                        if (isFeatureConstant) {
                            builder.append(fieldName).append(": ").append(fm.checkFeature(this, checkerFeatureField.getInt(null))).append("\n");
                        }
                    } catch (Exception exc) {
                    }
                }
                builder.append("\n");

                // The collected text becomes the "msg" argument of a message dialog shown under
                // the tag "dialog".
                Bundle data = new Bundle();
                data.putString("msg", builder.toString());
                helpDialog.setArguments(data);
                DialogShowHelper.show(this, helpDialog, "dialog");
            }
            break;
            case 321: {
                CoroutineContextHolder dispatcher = DispatcherProvider.defaultDispatcher;
                CoroutineLaunchers.launch(AppGlobals.createScope(CoroutineDispatchers.main), null, null, new CoroutineTask(this, null, 14), 3);
            }
            break;
            case 323: {
                // mkdir creates only the last level. Since getFilesDir already exists, this yields
                // files/shared, where print.png is written.
                File targetDir = new File(this.getFilesDir(), "shared");
                if (!targetDir.exists()) {
                    targetDir.mkdir();
                }
                final File tmpPNG = new File(targetDir, "print.png");
                int currentOrientation = getRequestedOrientation();
                // The screen orientation is pinned before the print task starts. A fixed
                // orientation that was already requested is set again. For unspecified, behind or
                // user, the orientation currently shown is requested explicitly; for example, a
                // portrait configuration gives SCREEN_ORIENTATION_PORTRAIT.
                if (!(currentOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                        || currentOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND
                        || currentOrientation == ActivityInfo.SCREEN_ORIENTATION_USER)) {
                    setRequestedOrientation(getRequestedOrientation());
                } else {
                    Configuration cfg = getResources().getConfiguration();
                    // A configuration orientation that matches none of these cases, such as
                    // undefined, leaves the requested orientation unchanged.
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

                CoroutineContextHolder dispatcher = DispatcherProvider.defaultDispatcher;
                // The FileCoroutineTask receives the target print.png, so the launched work writes
                // into the shared directory prepared above.
                CoroutineLaunchers.launch(AppGlobals.createScope(CoroutineDispatchers.main), null, null, new FileCoroutineTask(
                        this, tmpPNG, null, 25), 3);
            }
            break;
            // Both ids share one body. 325 sets the grid to UTM and 324 sets it to
            // latitude/longitude. The view is redrawn even when grid overlay 12 is missing.
            case 325:
            case 324: {
                MapContext odx = overlayManager;
                GridOverlay gridOverlay = (GridOverlay) (odx != null ? odx.getOverlay(12) : null);
                if (gridOverlay != null) {
                    gridOverlay.setGridType(item.getItemId() == 325 ? GridType.UTM : GridType.LATLON);
                }
                getMapView().postInvalidate();
            }
            break;
            case 326: {
                GeoPoint2 bnds = MapViewUtils.getBounds(getMapView());
                bnds.toString();
            }
            break;
            case 341: {
                // The export dialog stays null when there is no tiled base layer or its map id is
                // null, and the error toast is shown instead.
                MapExportDialogFragment mpcdial = null;
                ScreenTileMapView2 view = getMapView();
                MapContext ce = overlayManager;
                MapLayer mt1 = view.getTiledMapLayer();
                String baseLayerId = mt1 == null ? null : mt1.getMapId();
                if (baseLayerId != null) {
                    // The export area is the view's current visible bounds. The overlay id may be
                    // null when no tiled overlay is set.
                    GeoPoint2 mapBbox = MapViewUtils.getBounds(view);
                    MapLayer mt2 = view.getTiledOverlay();
                    String overlayId = mt2 == null ? null : mt2.getMapId();

                    // gather some IDs of overlays
                    ArrayList<Long> wpIDs = new ArrayList<>();
                    ArrayList<Long> trackIDs = new ArrayList<>();
                    ArrayList<Long> routeIDs = new ArrayList<>();
                    ArrayList<Long> shapeIDs = new ArrayList<>();
                    if (ce != null) {
                        if (ce.hasOverlay(2)) {
                            MarkerOverlay mol = (MarkerOverlay) ce.getOverlay(2);
                            if (mol != null) {
                                // Waypoint ids come from marker overlay 2 in list order. The new
                                // list's capacity is the collection size, with 10 as the fallback.
                                List<Waypoint> unmodColl = Collections.unmodifiableList(mol.items);
                                int capacity = CollectionUtils.collectionSizeOrDefault(unmodColl, 10);
                                ArrayList<Long> destinationX = new ArrayList<>(capacity);
                                for (Waypoint wp : unmodColl) destinationX.add(wp.id);
                                wpIDs.addAll(destinationX);
                            }
                        }

                        if (ce.hasOverlay(3)) {
                            TrackOverlay trol = (TrackOverlay) ce.getOverlay(3);
                            if (trol != null) {
                                // Track ids are copied from track overlay 3 only when its id list
                                // is non-empty.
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
                                // All route ids from route overlay 10 are added. Unlike the
                                // navigation case, there is no limit on how many.
                                routeIDs.addAll(rj.getRouteIds());
                            }
                        }

                        if (ce.hasOverlay(27)) {
                            ShapeOverlay shapeOverlay = (ShapeOverlay) ce.getOverlay(27);
                            if (shapeOverlay != null) {
                                ArrayList<MapShape> mapShapes = (ArrayList<MapShape>) shapeOverlay.shapes;
                                // Shapes from overlay 27 add the id of their info route. Shapes
                                // with no info are skipped, so shapeIDs can be shorter than the
                                // shape list.
                                for (MapShape mapShape : mapShapes) {
                                    RouteBase localRoute = mapShape.info;
                                    if (localRoute != null) shapeIDs.add(localRoute.id);
                                }
                            }
                        }
                    }

                    mpcdial = new MapExportDialogFragment();
                    Bundle data = new Bundle();
                    // The bounding box is passed as its parameter-string form, along with the
                    // view's zoom level and base scale, so the dialog gets the current view
                    // exactly.
                    data.putString("mapBBox", mapBbox.toParamString());
                    data.putInt("zoom", view.getZoomLevel());
                    data.putFloat("scale", view.getBaseScale());
                    data.putString("baseMapID", baseLayerId);
                    // overlayIDs is built from the single tiled-overlay id taken above.
                    data.putStringArrayList("overlayIDs", ListFormatter.arrayListOf(new String[]{overlayId}));

                    // Each id array is added only when non-empty. An overlay that is absent or
                    // empty therefore leaves its key out of the bundle rather than storing an
                    // empty array.
                    if (!wpIDs.isEmpty()) {
                        data.putLongArray("wpIDs", ListUtils.toLongArray(wpIDs));
                    }
                    if (!trackIDs.isEmpty()) {
                        data.putLongArray("trackIDs", ListUtils.toLongArray(trackIDs));
                    }
                    if (!routeIDs.isEmpty()) {
                        data.putLongArray("routeIDs", ListUtils.toLongArray(routeIDs));
                    }
                    if (!shapeIDs.isEmpty()) {
                        data.putLongArray("shapeIDs", ListUtils.toLongArray(shapeIDs));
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
                // Opens the map data sets list; no result is expected back.
                ActivityLauncher.start(this, MapDataSetsListActivity.class);
            }
            break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
