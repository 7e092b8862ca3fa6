/*
 * Stand-in for a part of the Google Mobile Ads SDK (Play Store last-mile-delivery overlay), which is not served here:
 * the check for the Play Store app that shows the overlay.
 */
package unnamed;

import android.content.Context;

public final class PlayStoreUtils {
    private PlayStoreUtils() {
    }

    /** The Play Store overlay service is not here: false. */
    public static boolean isAvailable(Context context) {
        return false;
    }
}
