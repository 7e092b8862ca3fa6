/*
 * Serves as a Compose content lambda for one cached data item, in one of two modes chosen at
 * construction. The two-argument constructor sets replay off and change bits 0, so invoke draws
 * the row's trailing slot. The three-argument one sets replay on and keeps the caller's change
 * bits, so invoke calls the activity's RenderContent again for the same item.
 */
package unnamed;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.runtime.Composer;

import com.miberen.mapapp.jpc.ManageCachedDataActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A cached data row's trailing slot (size and selection), or, made with the change bits, the
 * replay of ManageCachedDataActivity.RenderContent.
 */
public final class ScreenContent implements Function2<Composer, Integer, Unit> {
    public final CachedDataState item;
    public final ManageCachedDataActivity activity;
    public final int changed;
    public final boolean replay;

    public ScreenContent(CachedDataState item, ManageCachedDataActivity activity) {
        this.item = item;
        this.activity = activity;
        this.changed = 0;
        this.replay = false;
    }

    public ScreenContent(ManageCachedDataActivity activity, CachedDataState item, int changed) {
        this.item = item;
        this.activity = activity;
        this.changed = changed;
        this.replay = true;
    }

    @Override
    public Unit invoke(Composer composer, Integer ignored) {
        if (replay) {
            // Setting the low bit with | 1 makes RenderContent run even if its inputs look
            // unchanged; updateChangedFlags adapts the stored bits for this new call.
            activity.RenderContent(item, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        } else {
            ManageCachedDataScreen.trailing(item, activity, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
