package unnamed;

/** API 29 computeFitSystemWindows. */
public final class vv {
    /** The group consumes nothing of the insets: out is empty. */
    public static void a(android.graphics.Rect insets, android.graphics.Rect out, android.view.ViewGroup group) {
        out.setEmpty();
    }
}
