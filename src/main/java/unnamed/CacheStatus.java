/*
 * Holds the outcome of an operation: either success with a file and message and no error, or
 * failure with the exception, leaving file and message null.
 */
package unnamed;

import java.io.File;

public final class CacheStatus {

    public final boolean success;

    public final Exception error;

    public final File file;

    public final String message;

    public CacheStatus(File file, String message) {
        this.success = true;
        this.error = null;
        this.file = file;
        this.message = message;
    }

    public CacheStatus(Exception error) {
        this.success = false;
        this.error = error;
        this.file = null;
        this.message = null;
    }
}
