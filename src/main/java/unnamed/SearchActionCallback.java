package unnamed;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.view.ActionMode;

import com.miberen.mallorca.R;
import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * Search mode of the map screen: a search field in the action bar; the entered text goes to the
 * screen as fragment result 2317, which starts the search.
 */
public final class SearchActionCallback implements ActionMode.Callback {
    public final MallorcaMapsActivity activity;

    public SearchActionCallback(MallorcaMapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        EditText field = new EditText(activity);
        field.setSingleLine(true);
        field.setHint(R.string.menu_search);
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        field.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null) {
                // a keyboard's Enter: its press searches; its release, which comes with the same
                // action, is only consumed
                if (event.getKeyCode() != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
            } else if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            String query = v.getText().toString().trim();
            if (!query.isEmpty()) {
                activity.onFragmentResult(2317, new StringResult(query), null);
                mode.finish();
            }
            return true;
        });
        mode.setCustomView(field);
        field.requestFocus();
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
        MapController controller = activity.actionModeHelper;
        if (controller != null && controller.searchMode == mode) {
            controller.searchMode = null;
        }
    }
}
