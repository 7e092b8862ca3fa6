/*
 * Registers a local tile archive file as a map source. onCreate loads the class named in
 * "tc_classname", uses it as a TileCacheLoader to open the file from "fpath", and on an OK status
 * fills the label, shows the archive's zoom range in read-only fields and starts a GeoImportTask;
 * on failure it shows the message and leaves Add disabled. The Add item, enabled from canAdd,
 * starts a SaveArchiveTask with the label text. The add_local_map layout is reused with the
 * cache-name field and render config group hidden.
 */
package com.miberen.mapapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.miberen.mallorca.R;

import java.io.File;
import java.util.Objects;

import unnamed.MBTilesTileInfo;
import unnamed.ArchiveSource;
import unnamed.AppDebugTools;
import unnamed.GeoImportTask;
import unnamed.Proj4Helper;
import unnamed.ResultListener;
import unnamed.SaveArchiveTask;
import unnamed.TileCacheLoader;
import unnamed.TileCacheStatus;
import unnamed.ViewDebugger;
import unnamed.AppInitializer;

public final class AddOfflineArchiveMapActivity extends BaseActivity implements ResultListener {

    public static final int DEFAULT_VALUE = 0;

    public File mapFile;

    public TileMapPreviewFragment mapPreviewFragment;

    public TextView pathView;
    public TextView errorView;

    public EditText labelEdit;

    public EditText minZoomEdit;
    public EditText maxZoomEdit;

    public View previewGroup;

    /**
     * Set after the archive is opened and read by onPrepareOptionsMenu to enable item 1.
     */
    public boolean canAdd;

    /**
     * tileCacheInfo holds the layer instance and tileMapInfo the opened archive; both are set only
     * after an OK status.
     */
    public TiledMapLayer tileCacheInfo;
    public ArchiveSource tileMapInfo;

    @Override
    public final void onResult(int requestCode, Intent intent) {
        // Only request code 4711 finishes the activity.
        if (requestCode == 4711) {
            finish();
        }
    }

    @Override
    public final void onStateChanged(int state) {
        // NOP
    }

    @Override
    public final void onLayerChanged(int layerID) {
        // NOP
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.add_local_map);
        if (ViewDebugger.enabled) {
            ViewGroup vg = (ViewGroup) findViewById(android.R.id.content);
            ViewDebugger.debug(vg);

            AppDebugTools.attach(this);
        }

        Class<?> tmSpecsCls = null;

        Intent it = getIntent();
        if (it != null) {
            if (it.hasExtra("fpath")) {
                // A present "fpath" extra with a null value makes the File constructor throw a
                // NullPointerException.
                mapFile = new File(it.getStringExtra("fpath"));
            }

            if (it.hasExtra("tc_classname")) {
                String cn = it.getStringExtra("tc_classname");
                if (cn != null) {
                    Class<?> clz = null;
                    try {
                        clz = Class.forName(cn);
                    } catch (ClassNotFoundException e) {
                        // A missing class is only logged; tms then stays null and the file check
                        // below shows the "does not exist" toast and finishes.
                        Log.w("AddOfflineArchiveMap", "Class not found: " + cn, e);
                    }
                    tmSpecsCls = clz;
                }
            }
        }

        // The returned specifics object is not kept here.
        InitializerFactory.getSpecifics(this);
        TiledMapLayer tms = null;
        if (tmSpecsCls != null) {
            try {
                tms = FreemiumMapAppSpecifics5.instantiate(tmSpecsCls);
            } catch (IllegalAccessException e) {
                Log.w("AddOfflineArchiveMap", "Cannot access " + tmSpecsCls.getName(), e);
            } catch (InstantiationException e) {
                Log.w("AddOfflineArchiveMap", "Cannot instantiate " + tmSpecsCls.getName(), e);
            }
        }

        View v = findViewById(R.id.tv_path);
        pathView = (TextView) v;

        v = findViewById(R.id.tv_error);
        errorView = (TextView) v;

        v = findViewById(R.id.et_label);
        labelEdit = (EditText) v;

        v = findViewById(R.id.et_lcname);
        // The cache-name field is hidden, and the zoom fields below cannot be focused by touch, so
        // they only display the archive's range.
        v.setVisibility(View.GONE);

        v = findViewById(R.id.et_min_zoom);
        minZoomEdit = (EditText) v;
        minZoomEdit.setFocusableInTouchMode(false);

        v = findViewById(R.id.et_max_zoom);
        maxZoomEdit = (EditText) v;

        maxZoomEdit.setFocusableInTouchMode(false);
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.map);

        mapPreviewFragment = (TileMapPreviewFragment) f;

        v = findViewById(R.id.group_preview);
        previewGroup = v;

        v = findViewById(R.id.group_render_config);
        v.setVisibility(View.GONE);

        File mapFile = this.mapFile;
        // Proceeds only with an existing file and an instantiated layer; any other case toasts and
        // finishes.
        if (mapFile != null && mapFile.exists() && tms != null) {
            pathView.setText(mapFile.getAbsolutePath());

            Context context = getApplicationContext();

            FreemiumMapAppSpecifics5 specs = InitializerFactory.getSpecifics(context);
            // The layer class must implement TileCacheLoader, or this cast throws
            // ClassCastException.
            TileCacheLoader tx = (TileCacheLoader) tms;
            ArchiveSource tileMapInfo = tx.openTileCache(context,
                    mapFile, Proj4Helper.create());
            TileCacheStatus result = tileMapInfo.getStatus();
            if (!result.getOk()) {
                errorView.setText(result.getMessage());
                errorView.setVisibility(View.VISIBLE);
                labelEdit.setEnabled(false);
                canAdd = false;
                // Rebuilds the menu so onPrepareOptionsMenu disables item 1.
                super.invalidateOptionsMenu();
            } else {
                canAdd = true;
                super.invalidateOptionsMenu();

                this.tileCacheInfo = tms;
                this.mapFile = mapFile;

                String strValue = null;
                // Only kind 0 has its metadata read as MBTilesTileInfo for a name; other kinds, or
                // a null name, leave the label field as the layout set it.
                switch (tileMapInfo.getKind()) {
                    case 0:
                        MBTilesTileInfo mapMetadata = (MBTilesTileInfo) tileMapInfo.getInfo();

                        if (mapMetadata != null) {
                            strValue = mapMetadata.getName();
                        }
                }

                if (strValue != null) {
                    labelEdit.setText(strValue);
                }

                int zlMin = tileMapInfo.getMinZoom();
                int zlMax = tileMapInfo.getMaxZoom();

                // Fills the fields from the archive itself rather than from user input.
                minZoomEdit.setText(String.valueOf(zlMin));
                maxZoomEdit.setText(String.valueOf(zlMax));

                this.tileMapInfo = tileMapInfo;

                Void[] voidArray = new Void[0];
                // Started only after tileMapInfo is stored, with the archive, this activity, the
                // file and the layer.
                new GeoImportTask(tileMapInfo, this, mapFile, tms)
                        .execute(voidArray);
            }
        } else {
            Toast.makeText(this, "Map file does not exist!", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuItem mi = menu.add(0, 1, 0, R.string.add);
        mi.setIcon(R.drawable.jk_tb_save_state);
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem mItem) {
        if (mItem.getItemId() == 1) {
            // Item 1 is enabled only while canAdd is true; the task receives this activity and the
            // label text.
            String str = AppInitializer.getText(labelEdit);

            new SaveArchiveTask(this, str).execute(new Void[0]);
            return true;
        } else {
            return super.onOptionsItemSelected(mItem);
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem mi = menu.findItem(1);
        // Reapplies canAdd after invalidateOptionsMenu in onCreate.
        if (mi != null) mi.setEnabled(this.canAdd);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState.containsKey("vctr.map.fpath")) {
            final String path = savedInstanceState.getString("vctr.map.fpath");
            // A saved key holding null makes requireNonNull throw a NullPointerException.
            final File f = new File(Objects.requireNonNull(path));
            f.exists();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        File mapFile = this.mapFile;
        // The path is saved only when a map file is known.
        if (mapFile != null) {
            String absolutePath = mapFile.getAbsolutePath();
            outState.putString("vctr.map.fpath", absolutePath);
        }
    }
}
