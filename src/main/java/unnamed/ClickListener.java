package unnamed;

import android.view.View;

/**
 * Click on a datafield view (kind 0): the tap is taken, so it does not reach the map below.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;

    public ClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
    }
}
