/*
 * Copies one stream into another through a reused buffer. Both streams are closed in a finally
 * block, so they are closed even when reading or writing throws.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** Copies all of in to out and closes both. */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        try {
            // The 8192-byte buffer is reused on each pass. Only a read result of -1 ends the loop;
            // a zero-length read writes nothing and loops again.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }
    }
}
