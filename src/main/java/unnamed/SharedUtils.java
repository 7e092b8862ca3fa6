package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** File helpers shared by the import screens. */
public final class SharedUtils {
    private SharedUtils() {
    }

    /**
     * Looks at the first kilobyte of the file: a KML document names its root tag there.
     */
    public static FileFormat detectFileType(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return FileFormat.UNKNOWN;
            }
            byte[] head = new byte[1024];
            int n = in.read(head);
            String text = n > 0 ? new String(head, 0, n, StandardCharsets.UTF_8) : "";
            return text.contains("<kml") ? FileFormat.KML : FileFormat.UNKNOWN;
        } catch (Exception e) {
            return FileFormat.UNKNOWN;
        }
    }
}
