package unnamed;

/** Context bar of an action mode: C left, D top, F right inset; k() lays it out again. */
public class ActionBarContextView extends android.view.View {
    public int C;
    public int D;
    public int F;

    public ActionBarContextView(android.content.Context context) {
        super(context);
    }

    public void k() {
        requestLayout();
    }
}
