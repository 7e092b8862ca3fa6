/*
 * Stand-in for a part of the Google Mobile Ads SDK (Play Store last-mile-delivery overlay), which is not served here:
 * the task that asks the Play Store to show the overlay.
 */
package unnamed;

public final class ShowOverlayTask implements Runnable {
    public final OverlayClient client;
    public final OverlayShowRequest request;
    public final OverlayCallback callback;
    public final int kind;

    public ShowOverlayTask(OverlayClient client, OverlayShowRequest request, OverlayCallback callback, int kind) {
        this.client = client;
        this.request = request;
        this.callback = callback;
        this.kind = kind;
    }

    /** No Play Store service here: logged. */
    @Override
    public void run() {
        OverlayClient.LOGGER.log("error: %s", "Play Store not found.");
    }
}
