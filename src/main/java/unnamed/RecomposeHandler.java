/*
 * Captures the arguments of one RenderScreen call so the screen can be recomposed with them later.
 * The kind field is stored but never passed to the call.
 */
package unnamed;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.runtime.Composer;

import com.miberen.mapapp.jpc.ManageCachedDataActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Replays ManageCachedDataActivity.RenderScreen (kind 2) with the same arguments. */
public final class RecomposeHandler implements Function2<Composer, Integer, Unit> {
    public final ManageCachedDataActivity activity;
    public final TrackDataPair data;
    public final boolean busy;
    public final int changed;
    public final int kind;

    public RecomposeHandler(ManageCachedDataActivity activity, TrackDataPair data, boolean busy, int changed, int kind) {
        this.activity = activity;
        this.data = data;
        this.busy = busy;
        this.changed = changed;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Composer composer, Integer ignored) {
        // The incoming flags are ignored. The stored ones get bit 0 set, which forces this call to
        // recompose, and then pass through updateChangedFlags.
        activity.RenderScreen(data, busy, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
