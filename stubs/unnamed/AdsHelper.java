/*
 * Stand-in for the Google Mobile Ads SDK's helper of the map screen, which is not served here: no
 * ad is loaded, so no tap is an ad's and no screen shows ads.
 */
package unnamed;

import android.app.Activity;

public final class AdsHelper {
    public static final AdsHelper INSTANCE = new AdsHelper();

    /** True when the tap was on an ad (then it is the ad's). */
    public boolean handleTap(Activity activity, Object item) {
        return false;
    }

    public boolean shouldShowAds() {
        return false;
    }
}
