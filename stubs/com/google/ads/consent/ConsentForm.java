/*
 * Stand-in for the Google Consent SDK (com.google.ads.consent), which is not served here: no
 * consent server answers, so the status stays unknown and the form closes without a choice.
 */
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

/** The consent form: loads at once; shown, it opens and closes again without a choice. */
public class ConsentForm {
    private final ConsentFormListener listener;

    private ConsentForm(Builder builder) {
        listener = builder.listener != null ? builder.listener : new ConsentFormListener() {
        };
    }

    public void load() {
        listener.onConsentFormLoaded();
    }

    public void show() {
        listener.onConsentFormOpened();
        listener.onConsentFormClosed(ConsentStatus.UNKNOWN, false);
    }

    public static class Builder {
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyPolicyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public Builder withAdFreeOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
