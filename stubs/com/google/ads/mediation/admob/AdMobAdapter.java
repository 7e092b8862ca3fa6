// Stand-in for the Google Mobile Ads SDK's AdMob mediation adapter (the ads SDK is not served
// here); ad requests file their extras under this class's name.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
