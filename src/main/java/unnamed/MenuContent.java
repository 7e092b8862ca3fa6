/*
 * Supplies the content of the cached-maps list's overflow menu as a three-argument function that
 * Compose calls with the menu scope, the composer and change flags; only the composer is used. It
 * emits two items through ComposeCalls.menuItem, labelled from string resources. Each click first
 * closes the menu by setting expanded to false, then restarts the bulk download or deletes the
 * selected entries through the activity's view model.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.res.StringResources_androidKt;

import com.miberen.mallorca.R;
import com.miberen.mapapp.jpc.JPCCachedMapsListActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** Overflow menu of the cached-maps list (kind 5): restart or delete the selected download. */
public final class MenuContent implements Function3 {
    public final int kind;
    public final JPCCachedMapsListActivity activity;
    public final MutableState expanded;

    public MenuContent(int kind, JPCCachedMapsListActivity activity, MutableState expanded) {
        this.kind = kind;
        this.activity = activity;
        this.expanded = expanded;
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        ComposeCalls.menuItem(StringResources_androidKt.stringResource(R.string.restart_download, (Composer) composer, 0), () -> {
            expanded.setValue(Boolean.FALSE);
            activity.startBulkDownload(activity);
            return Unit.INSTANCE;
        }, (Composer) composer, 0);
        ComposeCalls.menuItem(StringResources_androidKt.stringResource(R.string.delete, (Composer) composer, 0), () -> {
            expanded.setValue(Boolean.FALSE);
            activity.getViewModel().deleteSelected(activity);
            return Unit.INSTANCE;
        }, (Composer) composer, 0);
        return Unit.INSTANCE;
    }
}
