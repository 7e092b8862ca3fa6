package unnamed;

import androidx.appcompat.view.ActionMode;

import com.miberen.mallorca.R;
import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * Select mode of the map screen: taps select items on the map; closing the mode clears the
 * selection.
 */
public final class SelectActionCallback extends MapModeCallback {
    public SelectActionCallback(MallorcaMapsActivity activity) {
        super(activity, R.string.select);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        activity.resetMapSelection();
        MapController controller = activity.actionModeHelper;
        if (controller != null) {
            controller.selectActionMode = null;
            controller.selectCallback = null;
        }
    }
}
