package unnamed;

import android.net.Uri;

/** An exported file as handed to another app: its uri and mime type. */
public final class ExportFileInfo {
    public final Uri uri;
    public final String mimetype;

    public ExportFileInfo(Uri uri, String mimetype) {
        this.uri = uri;
        this.mimetype = mimetype;
    }
}
