package unnamed;

/**
 * Both helpers always throw; neither returns normally.
 */
public abstract class Errors {
    public static final void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static final void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }
}
