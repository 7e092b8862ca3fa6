/*
 * Stand-in for the Google Consent SDK (com.google.ads.consent), which is not served here: no
 * consent server answers, so the status stays unknown and the form closes without a choice.
 */
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String reason) {
    }
}
