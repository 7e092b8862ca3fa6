package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.miberen.mallorca.R;
import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * Edit mode of the map screen (a pro feature): the item given by id (-1 none yet) is edited on the
 * map; closing the mode ends the edit.
 */
public final class EditActionCallback implements ActionMode.Callback {
    public final MallorcaMapsActivity activity;
    public final long itemId;
    public ActionMode actionMode;

    public EditActionCallback(MallorcaMapsActivity activity, long itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.setTitle(R.string.edit);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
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
