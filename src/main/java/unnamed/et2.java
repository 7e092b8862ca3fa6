package unnamed;

/** Supplier of a value. */
public interface et2 {
    Object apply();
}
