/*
 * Composable lambda that draws a text button labelled with the delete string. Its click first sets
 * the shared dialog state to false, then asks the activity's view model to delete the selected
 * items, with the activity as context.
 */
package unnamed;

import androidx.compose.ui.res.StringResources_androidKt;

import com.miberen.mallorca.R;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.miberen.mapapp.jpc.ManageCachedDataActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The confirmation dialog's delete button (kind 1): hides the dialog and deletes the selected cached data. */
public final class TopBarContent implements Function2<Composer, Integer, Unit> {
    public final int kind;
    public final ManageCachedDataActivity activity;
    public final MutableState state;

    public TopBarContent(int kind, ManageCachedDataActivity activity, MutableState state) {
        this.kind = kind;
        this.activity = activity;
        this.state = state;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        ComposeCalls.textButton(StringResources_androidKt.stringResource(R.string.delete, composer, 0), () -> {
            // The state is cleared before the deletion call, so the dialog closes before deleting
            // starts.
            state.setValue(Boolean.FALSE);
            activity.getViewModel().deleteSelected(activity);
            return Unit.INSTANCE;
        }, composer, 0);
        return Unit.INSTANCE;
    }
}
