/*
 * Stand-in for a part of the Google Mobile Ads SDK (Play Store last-mile-delivery overlay), which is not served here:
 * the listener of overlay state updates.
 */
package unnamed;

public interface StateUpdateListener {
    void onStateChanged(StateUpdate state);
}
