/*
 * Stand-in for a part of the Google Mobile Ads SDK (Play Store last-mile-delivery overlay), which is not served here:
 * a holder of the overlay client (delegate) of one kind.
 */
package unnamed;

public class ExecutorSource {
    public final Object delegate;
    public final int kind;

    public ExecutorSource(Object delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }
}
