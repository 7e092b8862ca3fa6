/*
 * Static helpers that never return normally: each one throws a new standard exception carrying the
 * given message. report throws the same IllegalStateException as throwIllegalState.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;

import java.util.NoSuchElementException;

public abstract class Errors {
    public static final void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static final void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static final void report(String message) {
        throw new IllegalStateException(message);
    }

    public static final void throwIndexOutOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    public static final void throwNoSuchElement(String message) {
        throw new NoSuchElementException(message);
    }

    /**
     * Takes no message and throws Kotlin's NoWhenBranchMatchedException, the error for a when
     * expression that matched no branch.
     */
    public static final void throwNoWhenBranch() {
        throw new NoWhenBranchMatchedException();
    }

    public static final void throwSecurity(String message) {
        throw new SecurityException(message);
    }
}
