package unnamed;

import android.widget.PopupWindow;

/** The datafield popup of the map screen. */
public final class PopupController {
    public final PopupWindow popup;

    public PopupController(PopupWindow popup) {
        this.popup = popup;
    }

    public boolean isShowing() {
        return popup.isShowing();
    }
}
