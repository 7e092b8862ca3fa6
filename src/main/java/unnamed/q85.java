package unnamed;

/** A Kotlin class as reflection sees it. */
public final class q85 {
    public final Class<?> jClass;

    public q85(Class<?> jClass) {
        this.jClass = jClass;
    }
}
