/*
 * Stand-in for a part of the Google Mobile Ads SDK (Play Store last-mile-delivery overlay), which is not served here:
 * the callback of overlay requests.
 */
package unnamed;

public class OverlayCallback {
    public final Object controller;

    public OverlayCallback(Object controller) {
        this.controller = controller;
    }
}
