package unnamed;

import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * End of the ads-consent form flow of the map screen: with consent the ad layer is applied.
 */
public final class ConsentFlowCallback {
    public final AdConfig adConfig;
    public final MallorcaMapsActivity activity;
    public final MapActionCallback callback;
    public final FreemiumProvider consentStatus;

    public ConsentFlowCallback(AdConfig adConfig, MallorcaMapsActivity activity, MapActionCallback callback, FreemiumProvider consentStatus) {
        this.adConfig = adConfig;
        this.activity = activity;
        this.callback = callback;
        this.consentStatus = consentStatus;
    }

    /** error: why no form was shown, or null. */
    public void onComplete(String error) {
        if (error != null) {
            LogTags.warn("consent form: " + error);
        }
        adConfig.licensed = consentStatus.checkLicense();
        if (adConfig.licensed) {
            activity.applyLayer(adConfig);
        }
    }
}
