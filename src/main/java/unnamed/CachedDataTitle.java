/*
 * Composable content that writes the name of the row's cached folder as text; kind and the changed
 * flags are stored or passed in but play no part in what is shown.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The headline of a cached data row (kind 17): the folder's name. */
public final class CachedDataTitle implements Function2<Composer, Integer, Unit> {
    public final CachedDataState item;
    public final int kind;

    public CachedDataTitle(CachedDataState item, int kind) {
        this.item = item;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        ComposeCalls.text(item.dir.getName(), 0L, composer, 0);
        return Unit.INSTANCE;
    }
}
