/*
 * Compose scaffold content that draws the move-item screen's body inside the padding the scaffold
 * passes in. invoke hands the activity and that padding to MoveItemCalls.content, always with 0 as
 * the last argument, whatever changed flags it receives.
 */
package unnamed;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;

import com.miberen.mapapp.jpc.JPCMoveDBItemActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** Scaffold content of JPCMoveDBItemActivity (kind 0): its body inside the scaffold's padding. */
public final class ScaffoldContentLambda implements Function3<PaddingValues, Composer, Integer, Unit> {
    public final JPCMoveDBItemActivity activity;
    public final int kind;

    public ScaffoldContentLambda(JPCMoveDBItemActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke(PaddingValues padding, Composer composer, Integer changed) {
        MoveItemCalls.content(activity, padding, composer, 0);
        return Unit.INSTANCE;
    }
}
