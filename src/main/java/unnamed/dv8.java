package unnamed;

/** Holder of the default factory entry. */
public final class dv8 {
    public static final rma X = new bia(0);
}
