package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * An action mode of the map screen with a title and no menu items; subclasses say what closing
 * the mode ends.
 */
public abstract class MapModeCallback implements ActionMode.Callback {
    public final MallorcaMapsActivity activity;
    private final int titleRes;

    protected MapModeCallback(MallorcaMapsActivity activity, int titleRes) {
        this.activity = activity;
        this.titleRes = titleRes;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.setTitle(titleRes);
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
}
