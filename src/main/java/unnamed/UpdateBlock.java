/*
 * A Compose restart block: each time the runtime invokes it with a composer, it renders the
 * cached-map item again for the same entry.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.miberen.mapapp.jpc.JPCCachedMapsListActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Re-runs the details card of a cached map on recomposition (kind 6). */
public final class UpdateBlock implements Function2 {
    public final JPCCachedMapsListActivity activity;
    public final TaskInfo entry;
    public final int flags;
    public final int kind;

    public UpdateBlock(JPCCachedMapsListActivity activity, TaskInfo entry, int flags, int kind) {
        this.activity = activity;
        this.entry = entry;
        this.flags = flags;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // The stored flags are used and the passed changed value is ignored. Bit 1 is set before
        // updateChangedFlags, as in Compose restart calls.
        activity.renderCachedMapItem(entry, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
        return Unit.INSTANCE;
    }
}
