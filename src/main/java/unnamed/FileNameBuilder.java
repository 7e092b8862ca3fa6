package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/** File names of exports: the item name with the format's extension. */
public final class FileNameBuilder {
    private static final String[] EXTENSIONS = {
            ".gpx", ".kml", ".kmz", ".tcx", ".wpt", ".csv", ".json", ".geojson", ".json", ".pdf", ".txt"};

    private FileNameBuilder() {
    }

    /** name with characters not allowed in file names replaced by "_", plus the extension. */
    public static String build(String name, ExportFormat format) {
        return name.replaceAll("[\\\\/:*?\"<>|\\n]", "_").trim() + EXTENSIONS[format.ordinal()];
    }

    /** The track's name for one track, otherwise the plural word and the count. */
    public static String fromTracks(ExportFormat format, String single, String plural, List<Track4> tracks) {
        if (tracks.size() == 1) {
            String name = tracks.get(0).name;
            return build(name == null || name.trim().isEmpty() ? single : name, format);
        }
        return build(plural + " (" + tracks.size() + ")", format);
    }

    /** The format whose extension the file name has (case ignored), null for none. */
    public static ExportFormat detectFormat(Context context, Uri uri) {
        FileInfo info = FileCopier.resolveFile(context, uri);
        String ext = info == null ? null : FileCopier.extensionOf(info.fileName);
        if (ext == null) {
            return null;
        }
        for (int i = 0; i < EXTENSIONS.length; i++) {
            if (EXTENSIONS[i].equalsIgnoreCase("." + ext)) {
                return ExportFormat.values()[i];
            }
        }
        return null;
    }

    /** Offers the file (a content Uri) to other apps, with a text and an optional subject. */
    public static void shareFile(Activity activity, Uri uri, String chooserTitle, String text, String subject, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
