package unnamed;

/** Immutable bytes. */
public abstract class me0 {
    public abstract int size();
}
