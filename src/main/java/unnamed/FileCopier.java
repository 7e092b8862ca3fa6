package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.miberen.mallorca.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers. */
public final class FileCopier {
    /** Characters not allowed in file names. */
    public static final char[] INVALID_CHARS = {
            '"', '*', '/', ':', '<', '>', '?', '\\', '|', '\n', '\r', '\t', '\0', '\u007f'};

    /** Request code of the main screen's file browser (menu item 21). */
    public static final int REQUEST_BROWSE_FILES = 21;

    private FileCopier() {
    }

    /** Copies source over target; I/O errors are thrown unchecked. */
    public static void copy(File source, File target) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void delete(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (!file.delete() && file.exists()) {
            throw new IOException("Cannot delete " + file);
        }
    }

    /** The name of a file: or content: Uri (the provider's display name), null when unknown. */
    public static FileInfo resolveFile(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (c != null && c.moveToFirst() && !c.isNull(0)) {
                    return new FileInfo(c.getString(0));
                }
            }
            return null;
        }
        String name = uri.getLastPathSegment();
        return name == null ? null : new FileInfo(name);
    }

    /** The extension after the last dot ("gpx" for "a.b.gpx"), null without one. */
    public static String extensionOf(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 || dot == fileName.length() - 1 ? null : fileName.substring(dot + 1);
    }

    /**
     * Handles the file browser's result: the chosen file is opened in a viewer app. False for
     * other request codes and results.
     */
    public static boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_BROWSE_FILES || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return false;
        }
        Uri uri = data.getData();
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // other apps may not read file: Uris; the app's FileProvider hands the file over
            uri = FileProvider.getUriForFile(activity, activity.getString(R.string.targetPackage) + ".SharedFilesProvider", new File(uri.getPath()));
        }
        FileInfo info = resolveFile(activity, uri);
        String ext = info == null ? null : extensionOf(info.fileName);
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(uri, type != null ? type : "*/*");
        view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(view, null));
        return true;
    }
}
