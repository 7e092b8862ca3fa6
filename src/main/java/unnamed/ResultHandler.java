package unnamed;

import android.app.Activity;
import android.content.Intent;

import android.content.ContentValues;
import android.content.Context;
import android.widget.Toast;

import com.miberen.mallorca.R;
import com.miberen.mapapp.InitializerFactory;
import com.miberen.mapapp.MBTilesTCInfo;
import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.TiledMapLayer;

import java.util.UUID;

import manager.LayerManager;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What to do with a file picked for a request (kind 0: the main screen's add-map requests of
 * AddMapDialogFragment): an MBTiles file (4716) becomes a user map that is shown; a raster map archive (4711) opens
 * AddOfflineArchiveMapActivity, a Mapsforge map (4712) AddLocalRenderedMapActivity, with the file
 * ("fpath") and the layer class ("tc_classname"). The other formats have no add screen in this
 * app and are dropped.
 */
public final class ResultHandler implements Function1<File, Unit> {
    public final int requestCode;
    public final int kind;
    public final Activity activity;

    public ResultHandler(int requestCode, int kind, Activity activity) {
        this.requestCode = requestCode;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Unit invoke(File file) {
        if (kind == 0 && requestCode == 4716) {
            openMBTiles(file);
            return Unit.INSTANCE;
        }
        if (kind != 0 || (requestCode != 4712 && requestCode != 4711)) {
            LogTags.log("No add screen for request " + requestCode);
            return Unit.INSTANCE;
        }
        // 4711: a raster map is an offline archive (MBTiles), added on its own screen
        boolean archive = requestCode == 4711;
        Class<?> layerClass = InitializerFactory.get(activity).getTileCacheClass(archive ? "tc.mbtiles" : "tc.mpsfrg");
        Intent intent = new Intent();
        intent.setClassName(activity, archive ? "com.miberen.mapapp.AddOfflineArchiveMapActivity" : "com.miberen.mapapp.AddLocalRenderedMapActivity");
        intent.putExtra("fpath", file.getAbsolutePath());
        if (layerClass != null) {
            intent.putExtra("tc_classname", layerClass.getName());
        }
        activity.startActivity(intent);
        return Unit.INSTANCE;
    }

    /** Adds an MBTiles file as a user map and shows it; a file that is no MBTiles gets the error. */
    private void openMBTiles(File file) {
        long id = addMBTiles(activity, file);
        LayerManager layers = LayerManager.getInstance(activity);
        TiledMapLayer layer = id == -1 ? null : layers.getTiledMapLayer(activity, id, true);
        if (layer != null && activity instanceof MallorcaMapsActivity) {
            ((MallorcaMapsActivity) activity).setActiveLayer(layer, true);
        }
    }

    /** Adds an MBTiles file as a user map: its layer id, or -1 with the error shown when the file is no MBTiles. */
    public static long addMBTiles(Context activity, File file) {
        ArchiveSource opened = new MBTilesTCInfo().openTileCache(activity, file, Proj4Helper.create());
        if (!opened.getStatus().getOk()) {
            Toast.makeText(activity, activity.getString(R.string.error_occurred) + " " + opened.getStatus().getMessage(), Toast.LENGTH_LONG).show();
            return -1;
        }
        MBTilesTileInfo info = (MBTilesTileInfo) opened.getInfo();
        String name = file.getName().replaceFirst("\\.mbtiles$", "");
        ContentValues values = new ContentValues();
        values.put("class", MBTilesTCInfo.class.getName());
        values.put("vctrmap_src_fpath", file.getAbsolutePath());
        values.put("user_defined", 1);
        values.put("label", info.getName() != null ? info.getName() : name);
        values.put("min_zoom", info.getMinZoom());
        values.put("max_zoom", info.getMaxZoom() > 0 ? info.getMaxZoom() : 20);
        values.put("offline", 1);
        values.put("category", "Local");
        values.put("uuid", UUID.randomUUID().toString());
        LayerManager layers = LayerManager.getInstance(activity);
        return layers.getDb().insert("layers", "_id", values);
    }
}
