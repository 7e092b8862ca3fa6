package unnamed;

import android.view.View;

/**
 * Click on the measure mode's value view (kind 19): choose the units of the shown value.
 */
public final class ClickAction implements View.OnClickListener {
    public final MeasureActionCallback callback;
    public final int kind;

    public ClickAction(MeasureActionCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        callback.showUnitsDialog();
    }
}
