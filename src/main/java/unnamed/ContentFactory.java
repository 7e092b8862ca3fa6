/*
 * Root composable of the cached data management screen. Each invoke reads the activity's view
 * model and passes its data and current busy value to RenderScreen.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import com.miberen.mapapp.jpc.ManageCachedDataActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Root content of ManageCachedDataActivity (kind 0): the screen with the view model's data. */
public final class ContentFactory implements Function2<Composer, Integer, Unit> {
    public final ManageCachedDataActivity activity;
    public final int kind;

    public ContentFactory(ManageCachedDataActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // The view model is fetched on every invoke instead of being kept in a field, so each
        // composition reads current state.
        ManageCachedDataViewModel viewModel = activity.getViewModel();
        activity.RenderScreen(viewModel.data, viewModel.busy.getValue(), composer, 0);
        return Unit.INSTANCE;
    }
}
