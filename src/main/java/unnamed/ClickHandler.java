/*
 * Flips the selected state of one cached data row when invoked: invoke reads item.selected, stores
 * its negation and returns Unit, so two calls in a row restore the original selection.
 */
package unnamed;

import com.miberen.mapapp.jpc.ManageCachedDataActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A click on a cached data row (kind 27) selects or deselects it. */
public final class ClickHandler implements Function0<Unit> {
    public final int kind;
    public final CachedDataState item;
    public final ManageCachedDataActivity activity;

    public ClickHandler(int kind, CachedDataState item, ManageCachedDataActivity activity) {
        this.kind = kind;
        this.item = item;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        item.selected.setValue(!item.selected.getValue());
        return Unit.INSTANCE;
    }
}
