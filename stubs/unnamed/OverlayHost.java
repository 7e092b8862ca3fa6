/*
 * Stand-in for a part of the Google Mobile Ads SDK (Play Store last-mile-delivery overlay), which is not served here:
 * the view that hosts the overlay.
 */
package unnamed;

import android.content.Context;

public interface OverlayHost {
    Context getContext();
}
