/*
 * Composable content lambda that emits the localised cancel text button. A click goes to a
 * DismissHandler over the same state with kind 19. The kind passed here is stored, but invoke does
 * not read it.
 */
package unnamed;

import androidx.compose.ui.res.StringResources_androidKt;

import com.miberen.mallorca.R;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The confirmation dialog's cancel button (kind 1): hides the dialog. */
public final class StateLambda implements Function2<Composer, Integer, Unit> {
    public final MutableState state;
    public final int kind;

    public StateLambda(MutableState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        ComposeCalls.textButton(StringResources_androidKt.stringResource(R.string.cancel, composer, 0), new DismissHandler(state, 19), composer, 0);
        return Unit.INSTANCE;
    }
}
