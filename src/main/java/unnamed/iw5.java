package unnamed;

/** Window insets controller of a view (API 30+). */
public final class iw5 {
    public final android.view.View view;
    public final int kind;
    public android.view.View d;

    public iw5(android.view.View view, int kind) {
        this.view = view;
        this.kind = kind;
    }
}
