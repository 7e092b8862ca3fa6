package unnamed;

import android.view.View;

import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * Clicks of the map screen's views, by kind: 9 the datafield strip (an overflow button of a field):
 * the field's menu (MenuActionHandler) opens at the button.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final MallorcaMapsActivity activity;
    public final int kind;

    public ActivityClickListener(MallorcaMapsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 9 && activity.datafieldContainer != null) {
            activity.datafieldContainer.handler.sendEmptyMessage(1);
        }
    }
}
