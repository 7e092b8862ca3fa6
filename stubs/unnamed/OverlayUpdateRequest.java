/*
 * Stand-in for a part of the Google Mobile Ads SDK (Play Store last-mile-delivery overlay), which is not served here:
 * the request to update the overlay.
 */
package unnamed;

public class OverlayUpdateRequest {
    public final String appId;
    public final String sessionToken;

    public OverlayUpdateRequest(String appId, String sessionToken) {
        this.appId = appId;
        this.sessionToken = sessionToken;
    }
}
