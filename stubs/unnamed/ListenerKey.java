/*
 * Stand-in for a part of the Google Mobile Ads SDK (Play Store last-mile-delivery overlay), which is not served here:
 * the key of an event subscriber.
 */
package unnamed;

public final class ListenerKey {
}
