/*
 * Stand-in for the Google User Messaging Platform (consent SDK), which is not served here: its
 * consent request never reaches a server, so no consent is obtained and no ads are requested.
 */
package unnamed;

import android.app.Activity;

import com.miberen.mapapp.FreemiumMapAppSpecifics5;

/** What the consent flow works for: the app's specifics, the screen and its ad configuration. */
public final class MapActionCallback {
    public final FreemiumMapAppSpecifics5 specifics;
    public final Activity activity;
    public final AdConfig adConfig;

    public MapActionCallback(FreemiumMapAppSpecifics5 specifics, Activity activity, AdConfig adConfig) {
        this.specifics = specifics;
        this.activity = activity;
        this.adConfig = adConfig;
    }
}
