package unnamed;

/** The view a datafield menu opens at, with the popup shown there. */
public final class PopupAnchor {
    public final android.view.View view;
    public final Object controller;

    public PopupAnchor(android.view.View view, Object controller) {
        this.view = view;
        this.controller = controller;
    }
}
