/*
 * Stand-in for a part of the Google Mobile Ads SDK (Play Store last-mile-delivery overlay), which is not served here:
 * the request to show the overlay.
 */
package unnamed;

public class OverlayShowRequest {
    public String sessionToken;
}
