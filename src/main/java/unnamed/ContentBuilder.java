/*
 * Supplies the upload screen of the custom MBTiles wizard as a composable lambda. invoke casts
 * target to that activity and renders its upload state with an empty Modifier, unless the composer
 * may skip the group.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.miberen.mapapp.wizard.JPCAddCustomMapAsMBTilesActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Content of a Compose screen; kind 0: the upload screen of JPCAddCustomMapAsMBTilesActivity. */
public final class ContentBuilder implements Function2<Composer, Integer, Unit> {
    public final Object target;
    public final int kind;

    public ContentBuilder(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // Low bits equal to 2 mean the inputs are unchanged, so the group can be skipped instead
        // of re-rendered.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            ((JPCAddCustomMapAsMBTilesActivity) target).renderUploadState(Modifier.Companion, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
