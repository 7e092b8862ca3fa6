package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.miberen.mapapp.InitializerFactory;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What to do with a file picked for a request (kind 0: the main screen's add-map requests of
 * AddMapDialogFragment): a Mapsforge map (4712) opens AddLocalRenderedMapActivity with the file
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
        if (kind != 0 || requestCode != 4712) {
            LogTags.log("No add screen for request " + requestCode);
            return Unit.INSTANCE;
        }
        Class<?> layerClass = InitializerFactory.get(activity).getTileCacheClass("tc.mpsfrg");
        Intent intent = new Intent();
        intent.setClassName(activity, "com.miberen.mapapp.AddLocalRenderedMapActivity");
        intent.putExtra("fpath", file.getAbsolutePath());
        if (layerClass != null) {
            intent.putExtra("tc_classname", layerClass.getName());
        }
        activity.startActivity(intent);
        return Unit.INSTANCE;
    }
}
