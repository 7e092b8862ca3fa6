/*
 * Stand-in for a part of the Google Mobile Ads SDK (Play Store last-mile-delivery overlay), which is not served here:
 * a subscriber of overlay events.
 */
package unnamed;

public interface EventSubscriber {
    void onEvent(StateUpdate event);
}
