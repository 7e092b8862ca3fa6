/*
 * Stand-in for the Google Consent SDK (com.google.ads.consent), which is not served here: no
 * consent server answers, so the status stays unknown and the form closes without a choice.
 */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
