/*
 * Base for request handlers that load an image for a request: a subclass says through canHandle
 * whether it accepts a request, and load produces the result. The static helpers prepare decoder
 * options in two steps. createBitmapOptions returns bounds-only options when request.a() is true
 * and null otherwise. After the bounds are decoded, computeSampleSize turns the measured size into
 * a sample size and switches the options back to a full decode.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import java.io.IOException;

public abstract class BitmapRequestHandler
{
    /**
     * A zero target side counts as unconstrained, so only the other ratio is used; with both sides
     * set, the smaller ratio wins so neither side drops below its target. Example: 4000x3000 for
     * 1000x1000 gives min(4, 3) = 3. An image no larger than the target keeps 1.
     */
    public static void computeSampleSize(final int reqWidth, final int reqHeight, final int width, final int height, final BitmapFactory.Options options, final qa5 request) {
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            if (reqHeight == 0) {
                inSampleSize = (int)Math.floor((float)width / reqWidth);
            }
            else if (reqWidth != 0) {
                inSampleSize = Math.min((int)Math.floor((float)width / reqWidth), (int)Math.floor((float)height / reqHeight));
            }
            else {
                inSampleSize = (int)Math.floor((float)height / reqHeight);
            }
        }
        options.inSampleSize = inSampleSize;
        // Clearing the bounds-only flag lets the same options object drive the real decode.
        options.inJustDecodeBounds = false;
    }


    /**
     * Callers must handle null, which comes back whenever request.a() is false.
     */
    public static BitmapFactory.Options createBitmapOptions(final qa5 request) {
        final boolean a = request.a();
        if (a) {
            final BitmapFactory.Options bitmapFactory$Options = new BitmapFactory.Options();
            bitmapFactory$Options.inJustDecodeBounds = a;
            bitmapFactory$Options.inInputShareable = false;
            bitmapFactory$Options.inPurgeable = false;
            return bitmapFactory$Options;
        }
        return null;
    }

    public abstract yo0 load(final qa5 p0, final int p1) throws IOException;

    /**
     * By default a handler never retries and ignores network state; subclasses override both.
     */
    public int getRetryCount() {
        return 0;
    }

    public boolean shouldRetryForNetwork(final NetworkInfo networkInfo) {
        return false;
    }

    public abstract boolean canHandle(final qa5 p0);
}
