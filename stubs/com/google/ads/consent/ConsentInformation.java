/*
 * Stand-in for the Google Consent SDK (com.google.ads.consent), which is not served here: no
 * consent server answers, so the status stays unknown and the form closes without a choice.
 */
package com.google.ads.consent;

import android.content.Context;

/** Consent status of the app: never updated by a server here, so unknown. */
public class ConsentInformation {
    private static ConsentInformation instance;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) instance = new ConsentInformation();
        return instance;
    }

    /** No server to ask: the status stays unknown. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
    }

    /** Without a server answer the location is unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
