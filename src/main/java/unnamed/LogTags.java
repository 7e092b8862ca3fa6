/*
 * Static logging helpers over android.util.Log that tag every message with one shared name. The
 * long-named methods are aliases that forward to the short ones.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * The app's debug logger.
 */
public final class LogTags {
    public static final int level = Log.INFO;

    /**
     * The tag stays as set here until setContext replaces it with the package name.
     */
    private static String name = "MapApp";

    private LogTags() {
    }

    /** Messages are tagged with the app's package name once a context is known. */
    public static void setContext(Context context) {
        name = context.getApplicationContext().getPackageName();
    }

    public static void i(String message) {
        // Info messages are written only when level is INFO or lower.
        if (level <= Log.INFO) {
            Log.i(name, message);
        }
    }

    public static void log(String message) {
        i(message);
    }

    public static void warn(String message) {
        Log.w(name, message);
    }

    public static void logWarning(String message) {
        warn(message);
    }

    public static void error(String message) {
        Log.e(name, message);
    }

    public static void logError(String message) {
        error(message);
    }

    public static void log(Throwable e) {
        // A null exception message is logged as the text null, with the stack trace attached.
        Log.e(name, String.valueOf(e.getMessage()), e);
    }

    public static void logException(Throwable e) {
        log(e);
    }
}
