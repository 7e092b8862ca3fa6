/*
 * Registers a locally stored mapsforge map file as a map source. onCreate reads the file path and
 * a class name from the launching intent, instantiates that class as a MapsforgeTileCacheInfo and
 * calls openMapFile, which reads the file's metadata, sets canAdd and fills the label and
 * cache-name fields. After a good read it launches MapSetupCoroutine on the main dispatcher for
 * the preview. The Add menu item is enabled from canAdd; choosing it checks the cache name, fixes
 * the screen orientation and launches MapSaveCoroutine on the IO dispatcher. Theme changes update
 * cacheSuffix, refresh the preview and rebuild both names.
 */
package com.miberen.mapapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.miberen.mallorca.R;
import com.miberen.mapapp.mapsforge.MapsforgeTileCacheInfo;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Objects;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import unnamed.AppDebugTools;
import unnamed.AppGlobals;
import unnamed.ErrorMessages;
import unnamed.FileCopier;
import unnamed.LogTags;
import unnamed.BoundingBox;
import unnamed.DelayedRunnable;
import unnamed.Proj4Helper;
import projections.Projection;
import unnamed.MapSaveCoroutine;
import unnamed.MapSetupCoroutine;
import unnamed.ResultAction;
import unnamed.ThemeChangeListener;
import unnamed.ThemeFilePicker;
import unnamed.ThemeSpinnerController;
import unnamed.ResultListener;
import unnamed.TileCacheStatus;
import unnamed.TileMapViewApi;
import unnamed.ViewDebugger;

/**
 * Add a locally stored mapsforge map file to the list of map sources.
 */
public final class AddLocalRenderedMapActivity extends BaseActivity implements TileMapViewCallback, ResultListener, ThemeChangeListener {

    /**
     * Fallback minimum zoom for the Add action when the minimum zoom field holds no parseable
     * number.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Found by R.id.map in onCreate; theme changes and menu item 2 reach the preview's map view
     * through it.
     */
    public TileMapPreviewFragment mapPreviewFragment;
    /**
     * Taken from the intent extra "fpath" in onCreate and replaced by openMapFile after a good
     * metadata read; its absolute path goes into the saved instance state.
     */
    public File mapFile;
    /**
     * Deleted in onDestroy when it exists, with any IOException ignored.
     */
    public File tempFile;

    public View previewGroup;

    public TextView errorView;


    public EditText labelEdit;
    public EditText cacheNameEdit;

    public EditText minZoomEdit;
    public EditText maxZoomEdit;

	/**
	 * Read by onPrepareOptionsMenu to enable item 1; openMapFile sets it after each metadata read
	 * and then calls invalidateOptionsMenu so the menu is prepared again.
	 */
	public boolean canAdd;

    /**
     * Set by onThemeChanged; when non-null it is appended to both the generated label and the
     * cache name.
     */
    public String cacheSuffix;

    /**
     * Passed to the preview map view's fillPoint by menu item 2.
     */
    public final BoundingBox bounds = new BoundingBox();

    /**
     * tileCacheInfo is the instance created from the intent's class name; validTileCacheInfo gets
     * that same object only after its readMetadata reports OK, and the setup, save and
     * activity-result paths use only validTileCacheInfo.
     */
    public MapsforgeTileCacheInfo validTileCacheInfo;
    public MapsforgeTileCacheInfo tileCacheInfo;
    public ViewGroup renderConfigGroup;

    public int pendingCount = 0;

    /** Highest zoom of the map file (0: unknown). */
    public int maxZoom;
    /** Tile folder of the preview. */
    public File tileCacheDir;
    public String sourceSrs;

    /**
     * Cuts at the first dot, not the last, and upper-cases the first remaining character:
     * "mallorca.map" gives "Mallorca", "my.area.map" gives "My". A name without a dot is returned
     * unchanged and not capitalized; a name starting with a dot leaves an empty base, on which
     * substring(0,1) throws StringIndexOutOfBoundsException.
     */
    public static String capitalizedBaseName(File f) {
        String label = f.getName();

        // remove the extension and capitalize the first letter
        int extIdx = StringsKt.indexOf(label, '.', 0, false);
        if (extIdx != -1) {
            label = label.substring(0,extIdx);

            StringBuilder sb = new StringBuilder(label);
            String firstCap = label.substring(0,1).toUpperCase(Locale.ROOT);
            sb.replace(0,1,firstCap);
            label = sb.toString();
        }
        return label;
    }

    /**
     * Appends the literal " (null", then ", " and the suffix when one is set, then ")":
     * "mallorca.map" with suffix "Hiking" gives "Mallorca (null, Hiking)".
     */
    public final String buildLabel(File mapFile) {
        String label = capitalizedBaseName(mapFile);
        StringBuilder sb = new StringBuilder(StringsKt.trim(label).toString());
        sb.append(" (null");
        if (cacheSuffix != null) sb.append(", ").append(cacheSuffix);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Forms base + "-null" (+ "-" + suffix), then probes AppGlobals.getCacheFile for that name,
     * then name1, name2 and so on until one does not exist. Example: if "Mallorca-null" exists and
     * "Mallorca-null1" does not, the result is "Mallorca-null1". The loop has no upper bound and
     * only ends on a free name; stripping characters happens after the probe, so the stripped name
     * itself is not probed.
     */
    public final String buildCacheName(File mapFile) {
        String label = capitalizedBaseName(mapFile);
        StringBuilder sb = new StringBuilder(StringsKt.trim(label).toString());
        sb.append("-null");
        if (cacheSuffix != null) sb.append("-").append(cacheSuffix);
        String cacheName = sb.toString();

        // find an unused cache name, then strip invalid characters
        int removeIdx = 0;
        int tryCount = 0;
        while (true) {
            StringBuilder sb2 = new StringBuilder(cacheName);
            if (tryCount > 0) {
                sb2.append(String.valueOf(tryCount));
            }
            File test = AppGlobals.getCacheFile(this, sb2.toString());
            if (!test.exists()) {
                String out = sb2.toString();
                char[] arr = FileCopier.INVALID_CHARS;
                // Scans the first 14 entries of FileCopier.INVALID_CHARS; on the first one found,
                // every occurrence of all 14 entries is removed before returning, while a name
                // with none of them is returned as is.
                for (int i = 0; i < 14; i++) {
                    if (StringsKt.contains(out, arr[i], false)) {
                        for (; removeIdx < 14; removeIdx++) out = out.replace(String.valueOf(arr[removeIdx]), "");
                        return out;
                    }
                }
                return out;
            }
            tryCount++;
        }
    }

    /**
     * This and the following empty callbacks ignore map view state, scale, heading, layer, zoom
     * and projection events from the preview.
     */
    public final void onStateChanged(int state) {
        // NOP
    }

    @Override
    public final void baseScaleChanged(float scale) {
        // NOP
    }

    @Override
    public final void headingChanged(float heading) {
        // NOP
    }

    public final void onLayerChanged(int layerID) {
        // NOP
    }

    @Override
    public final void overZoomFactorChanged(float factor) {
        // NOP
    }

    @Override
    public final void mapProjectionChanged(Projection projection) {
        // NOP
    }

    @Override
    public final void zoomLevelChanged(int zoomlevel) {
        // NOP
    }

    @Override
    public final void onResult(int requestCode, Intent intent) {
        // Only request code 4711 finishes the activity; any other result is ignored.
        if (requestCode == 4711) {
            finish();
        }
    }

    @Override
    public final boolean onLongPress(float x, float y) {
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent me) {
        return false;
    }

    @Override
    public final void postOnTouchEvent(MotionEvent event) {
        // NOP
    }

    @Override
    public final boolean preOnTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     *
     * @param context The context.
     * @param suffix String for the label &amp; cache suffix.
     */
    @Override
    public final void onThemeChanged(Context context, String suffix) {
        // Stored first because buildLabel and buildCacheName below read cacheSuffix.
        cacheSuffix = suffix;

        // Drops tiles rendered with the previous theme, redraws at once and posts a
        // DelayedRunnable for the map view 500 ms later through previewGroup.
        mapPreviewFragment.mapView.clearCache();

        ScreenTileMapView2 mapView2 = mapPreviewFragment.getMapView();
        mapView2.invalidate();
        previewGroup.postDelayed(new DelayedRunnable(mapView2,2), 500);

        // Both fields are overwritten, discarding user edits; buildCacheName probes the cache
        // folders again, so the number it appends can differ from the previous one.
        labelEdit.setText(buildLabel(mapFile));
        cacheNameEdit.setText(buildCacheName(mapFile));
    }

    /**
     * Called after the map view is initialized
     */
    @Override
    public final void mapViewInited(TileMapViewApi mapView) {
        // Defers the follow-up work by 250 ms by posting a DelayedRunnable with this activity onto
        // previewGroup.
        previewGroup.postDelayed(new DelayedRunnable(this, 3), 250);
    }

    /**
     * The metadata is read only when tileCacheInfo exists and the argument is an existing regular
     * file whose name contains a dot; the extension text itself is not compared, so "map." passes
     * with an empty extension.
     */
    public final void openMapFile(File mapFile) {
        MapsforgeTileCacheInfo tm = tileCacheInfo;
        if (tm != null) {

            Context context = getApplicationContext();

            if (mapFile != null && mapFile.exists() && mapFile.isFile()) {
                String fname = mapFile.getName();
                String ext = null;
                if (fname != null) {
                    int extIdx = StringsKt.indexOf(fname, '.', 0, false);
                    if (extIdx != -1) {
                        ext = extIdx == fname.length() - 1 ? "" : fname.substring(extIdx + 1);
                    }
                }

                if (ext != null) {
                    FreemiumMapAppSpecifics5 specs = InitializerFactory.getSpecifics(this);

                    TileCacheStatus result = tm.readMetadata(context, mapFile,
                            Proj4Helper.create()).getStatus();
                    // On a failed read the status message is shown, the label is disabled and
                    // canAdd is cleared; the early return also skips the setup coroutine.
                    if (!result.getOk()) {
                        errorView.setText(result.getMessage());
                        errorView.setVisibility(View.VISIBLE);
                        labelEdit.setEnabled(false);
                        canAdd = false;
                        // Rebuilds the menu so onPrepareOptionsMenu applies the new canAdd to item
                        // 1.
                        super.invalidateOptionsMenu();
                        return;
                    }

                    canAdd = true;
                    super.invalidateOptionsMenu();

                    // Only from here is the instance used by the save and setup paths, and the
                    // activity switches to the new file.
                    validTileCacheInfo = tm;
                    this.mapFile = mapFile;

                    labelEdit.setText(buildLabel(mapFile));
                    cacheNameEdit.setText(buildCacheName(mapFile));
                }
            }
        }

        // Runs whenever a valid info exists, including one kept from an earlier call when this
        // call's file checks were skipped; the coroutine receives the file passed in, not the
        // field.
        MapsforgeTileCacheInfo info = validTileCacheInfo;
        if (info != null) {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (Function2) new MapSetupCoroutine(this, mapFile, info, null));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go to the render config's ThemeFilePicker only when a valid info has a
        // ThemeSpinnerController and the result is RESULT_OK with data.
        MapsforgeTileCacheInfo tcInfo = validTileCacheInfo;
        if (tcInfo != null) {
            ThemeSpinnerController ctrl = tcInfo.getRenderConfig().getView();
            if (ctrl != null) {
                if (resultCode == RESULT_OK && data != null) {
                    ((ThemeFilePicker) ctrl.resultHandler.getValue()).handleResult(this, requestCode, resultCode, data,
                            new ResultAction(5, ctrl, this));
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Keeps the soft keyboard hidden when the screen opens, although it contains text fields.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.add_local_map);
        if (ViewDebugger.enabled) {
            ViewGroup vg = (ViewGroup) findViewById(android.R.id.content);
            ViewDebugger.debug(vg);

            AppDebugTools.attach(this);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Class<?> renderSpecsClz = null;

        Intent it = getIntent();
        if (it != null) {
            // A present "fpath" extra with a null value makes requireNonNull throw a
            // NullPointerException out of onCreate.
            if (it.hasExtra("fpath")) {
                mapFile = new File(Objects.requireNonNull(it.getStringExtra("fpath")));
            }

            // When loading the class fails the error is only logged; renderSpecsClz stays null, so
            // tileCacheInfo stays null, openMapFile reads no metadata and canAdd stays false.
            if (it.hasExtra("tc_classname")) {
                String cn = it.getStringExtra("tc_classname");
                if (cn != null) {
                    Class<?> clz = null;
                    try {
                        clz = Class.forName(cn);
                    } catch (Exception e) {
                        LogTags.log(e);
                    }
                    renderSpecsClz = clz;
                }
            }
        }

        // The returned specifics object is not kept here.
        InitializerFactory.getSpecifics(this);
        if (renderSpecsClz != null) {
            try {
                // The named class must yield a MapsforgeTileCacheInfo; access and instantiation
                // errors are only logged and leave tileCacheInfo null.
                tileCacheInfo = (MapsforgeTileCacheInfo) FreemiumMapAppSpecifics5.instantiate(renderSpecsClz);
            } catch (IllegalAccessException e) {
                LogTags.log(e);
            } catch (InstantiationException e) {
                LogTags.log(e);
            }
        }

        // All views are looked up before openMapFile runs below, because it writes errorView,
        // labelEdit and cacheNameEdit.
        View v = findViewById(R.id.tv_error);
        errorView = (TextView) v;

        v = findViewById(R.id.et_label);
        labelEdit = (EditText) v;

        v = findViewById(R.id.et_lcname);
        cacheNameEdit = (EditText) v;

        v = findViewById(R.id.et_min_zoom);
        minZoomEdit = (EditText) v;

        v = findViewById(R.id.et_max_zoom);
        maxZoomEdit = (EditText) v;

        Fragment f = getSupportFragmentManager().findFragmentById(R.id.map);
        mapPreviewFragment = (TileMapPreviewFragment) f;

        v = findViewById(R.id.group_preview);
        previewGroup = v;

        v = findViewById(R.id.group_render_config);
        renderConfigGroup = (ViewGroup) v;

        // A missing file shows a toast and finishes; an exception from openMapFile shows its
        // message as a toast but leaves the activity open.
        try {
            File mapFile = this.mapFile;

            if (mapFile != null && mapFile.exists()) {
                openMapFile(mapFile);
            } else {
                Toast.makeText(this, getString(R.string.O_does_not_exist, getString(R.string.file)),
                        Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(this, ErrorMessages.format("",e), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 (Add, always in the action bar) and 2 (bounds, overflow only) match the cases
        // in onOptionsItemSelected; onPrepareOptionsMenu enables item 1 from canAdd.
        MenuItem mi = menu.add(0, 1, 0, R.string.add);
        mi.setIcon(R.drawable.jk_tb_save_state);
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        mi = menu.add(0, 2, 0, R.string.set_bounds_from_mapview);
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // A failed delete is silently ignored.
        super.onDestroy();

        File tempFile = this.tempFile;
        if (tempFile != null && tempFile.exists()) {
            try {
                FileCopier.delete(this.tempFile);
            } catch (IOException e) {
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1: {
                // Unparseable fields fall back to 0 for the minimum and 20 for the maximum; the
                // two values are not compared with each other.
                int zoomIntOrDefault = getIntValue(minZoomEdit, DEFAULT_VALUE);
                int zoomLvlMax = getIntValue(maxZoomEdit, 20);

                String labelText = labelEdit.getText().toString();
                String cacheName = cacheNameEdit.getText().toString();

                // The name is not trimmed, so only a truly empty field fails here; both errors
                // consume the event without saving.
                if (cacheName.length() == 0) {
                    cacheNameEdit.setError(getString(R.string.err_field_must_not_be_empty));
                    return true;
                } else {

					Context context = getApplicationContext();

                    // Rejects a name whose cache folder already exists, as buildCacheName avoids,
                    // since the user may have edited the field.
                    File tcDir2 = AppGlobals.getCacheFile(context, cacheName);
                    if (tcDir2.exists()) {
                        String msg = getString(R.string.err_dir_0_already_exists, tcDir2.getAbsolutePath());
                        cacheNameEdit.setError(msg);
                        return true;
                    }
                    cacheNameEdit.setError(null);
                }

                // Without a valid info or an existing map file nothing is launched, yet the item
                // still counts as handled.
                MapsforgeTileCacheInfo tcInfo = validTileCacheInfo;
                if (tcInfo != null) {
                    File mapFile = this.mapFile;
                    if (mapFile != null && (mapFile.exists())) {

						// lock screen orientation while adding
						if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
								|| getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_BEHIND
								|| getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_USER) {
							// Replaces an unspecified, behind or user orientation with the current
							// landscape or portrait so a rotation during saving does not recreate
							// the activity; square maps to unspecified, and any other requested
							// orientation is set again as it is.
							final int curOrientation = getResources().getConfiguration().orientation;
							switch (curOrientation) {
								case Configuration.ORIENTATION_LANDSCAPE:
									setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
									break;
								case Configuration.ORIENTATION_PORTRAIT:
									setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
									break;
								case Configuration.ORIENTATION_SQUARE:
									setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
									break;
							}
						} else {
							setRequestedOrientation(getRequestedOrientation());
						}

                        // Runs on the IO dispatcher with the zoom range, label text and cache name
                        // read above.
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                new MapSaveCoroutine(zoomIntOrDefault, zoomLvlMax, null,
                                        this, tcInfo, mapFile, labelText, cacheName));
                    }
				}

				break;
            }

            case 2: {
                // Hands the shared bounds object to the preview map view's fillPoint.
                ScreenTileMapView2 map = mapPreviewFragment.getMapView();
                BoundingBox mapBounds = this.bounds;
                map.fillPoint(mapBounds);
                break;
            }

            case 10: {
                // waits for CoordinateFormatFactory (format of a point) and a message dialog builder; no menu item 10 is added, out of the build:
                // StringBuilder msg = new StringBuilder();
                // if (sourceSrs != null) {
                //     msg.append("\nSource SRS:\n").append(sourceSrs).append("\n");
                // }

                // CoordinateFormatter crdFmt = CoordinateFormatFactory.create(this);
                // BoundingBox mapBounds = this.bounds;

                // double west = mapBounds.west;
                // double south = mapBounds.south;
                // double east = mapBounds.east;
                // double north = mapBounds.north;

                // msg.append("\nBBox:\n").append(crdFmt.format(west, south, " ")).append(" - ")
                //         .append(crdFmt.format(east, north, " "));

                // File mapFile = this.mapFile;
                // String title = mapFile.getName();
                // DialogShowHelper.show(this, DialogShowHelper.build(title, msg.toString()),
                //         "dialog");
                break;
            }

            // The up arrow enabled in onCreate closes the screen.
            case android.R.id.home:
                finish();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

		// Each handled case ends here and reports the item as consumed.
		return true;
	}

    /** The field's number, or the default when it holds none. */
    private static int getIntValue(EditText et, int defaultValue) {
        try {
            // Surrounding spaces are trimmed, so " 12 " gives 12; empty text, letters or values
            // beyond int range give defaultValue.
            return Integer.parseInt(et.getText().toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		// Reapplies canAdd after each invalidateOptionsMenu.
		final MenuItem mi = menu.findItem(1);
		if (mi != null) mi.setEnabled(canAdd);

		return super.onPrepareOptionsMenu(menu);
	}

    @Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Runs openMapFile again with the saved path, which starts another setup coroutine; a
		// saved file that no longer exists is skipped, and a key holding null makes requireNonNull
		// throw.
		if (savedInstanceState.containsKey("vctr.map.fpath")) {
			final String path = savedInstanceState.getString("vctr.map.fpath");
			final File f = new File(Objects.requireNonNull(path));
			if (f.exists()) {
				openMapFile(f);
			}
		}
	}

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Nothing is saved while no map file is known, so no reopen happens after recreation.
        File mapFile = this.mapFile;
        if (mapFile != null) {
            String absolutePath = mapFile.getAbsolutePath();
            outState.putString("vctr.map.fpath", absolutePath);
        }
    }


}
