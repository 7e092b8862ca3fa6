/*
 * Stand-in for the Google User Messaging Platform (consent SDK), which is not served here: its
 * consent request never reaches a server, so no consent is obtained and no ads are requested.
 */
package unnamed;

import android.app.Activity;

/** Failure of the consent information update: logged; the ads stay off. */
public final class LayerCallback implements Runnable {
    public final AdConfig adConfig;
    public final Activity activity;
    public final MapActionCallback callback;

    public LayerCallback(AdConfig adConfig, Activity activity, MapActionCallback callback) {
        this.adConfig = adConfig;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogTags.warn("consent information not updated: no consent service");
    }
}
