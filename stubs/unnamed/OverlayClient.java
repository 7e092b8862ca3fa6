/*
 * Stand-in for a part of the Google Mobile Ads SDK (Play Store last-mile-delivery overlay), which is not served here:
 * the client of the Play Store overlay service.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class OverlayClient {
    public static final Logger LOGGER = new Logger();
    /** The connection to the Play Store service; null here (no Play Store). */
    public ServiceConnector connector;
    public final Context context;

    public OverlayClient(Context context) {
        this.context = context;
    }

    /** False (and the callback is not told) when none of the values is set. */
    public static boolean validateArgs(OverlayCallback callback, String message, List<String> values) {
        for (String v : values) {
            if (v != null) {
                return true;
            }
        }
        LOGGER.log("error: %s", message);
        return false;
    }

    public static final class Logger {
        public void log(String format, Object... args) {
            LogTags.log(String.format(format, args));
        }
    }
}
