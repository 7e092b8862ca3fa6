/*
 * Stand-in for a part of the Google Mobile Ads SDK (Play Store last-mile-delivery overlay), which is not served here:
 * a state update of the overlay.
 */
package unnamed;

/** An overlay state update. */
public class StateUpdate {
}
