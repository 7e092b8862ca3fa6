package unnamed;

import android.content.Context;

import java.io.File;

/** App-wide state and folders. */
public final class AppGlobals {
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
}
