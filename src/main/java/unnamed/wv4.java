/*
 * Fails a composition step by throwing an IllegalStateException with the message.
 */
package unnamed;

/** Composition error. */
public final class wv4 {
    public static void a(String message) {
        throw new IllegalStateException(message);
    }
}
