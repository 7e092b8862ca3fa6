/*
 * Holds the Throwable that a failed operation ended with.
 */
package unnamed;

/** A failure result. */
public final class bc5 {
    public final Throwable exception;

    public bc5(Throwable exception) {
        this.exception = exception;
    }
}
