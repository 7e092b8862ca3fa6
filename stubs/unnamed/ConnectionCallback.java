/*
 * Stand-in for a part of the Google Mobile Ads SDK (Play Store last-mile-delivery overlay), which is not served here:
 * a connection callback of the ad request client (first or second of two).
 */
package unnamed;

public final class ConnectionCallback {
    public final Object controller;
    public final boolean first;

    public ConnectionCallback(Object controller, boolean first) {
        this.controller = controller;
        this.first = first;
    }
}
