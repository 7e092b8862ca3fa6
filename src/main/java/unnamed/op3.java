package unnamed;

/** Reflection helper. */
public final class op3 {
    /** The Kotlin class of cls, null for a class Kotlin did not compile. */
    public static q85 d(Class<?> cls) {
        return cls.isAnnotationPresent(kotlin.Metadata.class) ? new q85(cls) : null;
    }
}
