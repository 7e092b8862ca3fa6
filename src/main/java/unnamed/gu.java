package unnamed;

/** AppCompat delegate parts the insets listener touches. */
public final class gu {
    public ActionBarContextView D;
    public android.graphics.Rect B0;
    public android.graphics.Rect C0;
    public android.view.ViewGroup T;
    public boolean g0;
}
