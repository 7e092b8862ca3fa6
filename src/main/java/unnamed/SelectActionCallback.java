package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.miberen.mallorca.R;
import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * Select mode of the map screen: taps select items on the map; closing the mode clears the
 * selection.
 */
public final class SelectActionCallback implements ActionMode.Callback {
    public final MallorcaMapsActivity activity;

    public SelectActionCallback(MallorcaMapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.setTitle(R.string.select);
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
        activity.resetMapSelection();
        MapController controller = activity.actionModeHelper;
        if (controller != null) {
            controller.selectActionMode = null;
            controller.selectCallback = null;
        }
    }
}
