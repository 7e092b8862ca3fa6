/*
 * Holds the arguments of one RenderActionButton call so that Compose can run the same call again
 * when its scope is invalidated. invoke ignores the change flags it receives and passes the stored
 * ones.
 */
package unnamed;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.runtime.Composer;

import com.miberen.mapapp.jpc.ManageCachedDataActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Replays ManageCachedDataActivity.RenderActionButton with the same arguments. */
public final class RecomposeActionButton implements Function2<Composer, Integer, Unit> {
    public final ManageCachedDataActivity activity;
    public final boolean enabled;
    public final long color;
    public final Function0 onClick;
    public final int changed;
    public final int defaults;

    public RecomposeActionButton(ManageCachedDataActivity activity, boolean enabled, long color, Function0 onClick, int changed, int defaults) {
        this.activity = activity;
        this.enabled = enabled;
        this.color = color;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public Unit invoke(Composer composer, Integer ignored) {
        // OR-ing 1 sets the lowest changed bit, which Compose treats as a forced recomposition.
        // updateChangedFlags then adjusts the stored flags for this replay.
        activity.RenderActionButton(enabled, color, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
