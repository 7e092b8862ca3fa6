package unnamed;

/** Provider of a value. */
public interface n72 {
    Object get();
}
