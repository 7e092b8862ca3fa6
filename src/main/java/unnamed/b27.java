package unnamed;

/** View insets helper. */
public final class b27 {
    /** The insets left after the view applied them; a plain view consumes none. */
    public static na7 k(android.view.View view, na7 insets) {
        return insets;
    }
}
