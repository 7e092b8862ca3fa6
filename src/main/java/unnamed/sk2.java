package unnamed;

/** Window insets controller of a view (before API 30). */
public final class sk2 {
    public final android.view.View view;
    public final int kind;

    public sk2(android.view.View view, int kind) {
        this.view = view;
        this.kind = kind;
    }
}
