package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.miberen.mallorca.R;
import com.miberen.mapapp.StorageHelper;

import java.io.File;

/** App-wide state and folders. */
public final class AppGlobals {
    /** Set once the licence check has passed; only a positive result is kept, a failed check is tried again. */
    public static boolean initialized;

    /** Keeps the cache folder when the map screen finishes (it is deleted otherwise). */
    public static boolean keepCacheDir;

    private AppGlobals() {
    }

    /** files/shared: exported files, handed to other apps through the app's FileProvider. */
    public static File getExportDir(Context context) {
        File dir = new File(context.getFilesDir(), "shared");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The app's own folder on the primary external storage (internal files when there is none). */
    public static File getAppDir(Context context) {
        return StorageHelper.getDefaultCacheRoot(context);
    }

    /** A named folder in the app folder, created if missing, e.g. "tracks". */
    public static File getAppDataDir(Context context, String name) {
        File dir = new File(getAppDir(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Folder of the offline map archives. */
    public static File getArchiveDir(Context context) {
        return getAppDataDir(context, "archives");
    }

    /** The tile-cache root chosen by the user ("sdcard.cache.root"). */
    public static File getCacheRoot(Context context) {
        return StorageHelper.getCacheRoot(context);
    }

    /** The folder of one tile cache: tilecache/name under the cache root. */
    public static File getCacheFile(Context context, String cacheName) {
        return new File(new File(getCacheRoot(context), "tilecache"), cacheName);
    }

    /**
     * The tile folder of the layer a preview shows (its local cache name under the cache root);
     * null without a layer or cache name.
     */
    public static File getLayerSourceFile(Context context, com.miberen.mapapp.TiledMapLayer layer) {
        if (layer == null || layer.getLocalCacheName() == null) return null;
        return getCacheFile(context, layer.getLocalCacheName());
    }

    /** True when a file can be written in the cache root. */
    public static boolean isStorageReady(Context context) {
        return StorageHelper.isReady(context);
    }

    /** Tells the user that the cache root cannot be written; message null shows the folder. */
    public static void showStorageNotReady(FragmentActivity activity, String message) {
        String msg = message != null ? message
                : activity.getString(R.string.storage_not_ready_0, getCacheRoot(activity).getAbsolutePath());
        DialogShowHelper.show(activity, DialogShowHelper.build(activity.getString(R.string.error), msg), "dialog");
    }
}
