package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** Lets the user pick a render theme file and hands the picked file on. */
public final class ThemeFilePicker {
    public static final int REQUEST_CODE = 4720;

    public static void pick(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), REQUEST_CODE);
    }

    /** A picked file (a file: uri) goes to the action; other results are ignored. */
    public void handleResult(Activity activity, int requestCode, int resultCode, Intent data, ResultAction action) {
        Uri uri = data.getData();
        if (requestCode == REQUEST_CODE && uri != null && "file".equals(uri.getScheme())) {
            action.accept(new File(uri.getPath()));
        }
    }
}
