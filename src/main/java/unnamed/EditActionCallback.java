package unnamed;

import androidx.appcompat.view.ActionMode;

import com.miberen.mallorca.R;
import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * Edit mode of the map screen (a pro feature): the item given by id (-1 none yet) is edited on the
 * map; closing the mode ends the edit.
 */
public final class EditActionCallback extends MapModeCallback {
    public final long itemId;
    public ActionMode actionMode;

    public EditActionCallback(MallorcaMapsActivity activity, long itemId) {
        super(activity, R.string.edit);
        this.itemId = itemId;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        MapController controller = activity.actionModeHelper;
        if (controller != null && controller.editCallback == this) {
            controller.editCallback = null;
        }
        activity.getMapView().postInvalidate();
    }
}
