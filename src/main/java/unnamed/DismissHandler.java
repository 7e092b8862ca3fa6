/*
 * A no-argument callback that writes false into the given state holder each time it runs, so
 * readers of that state see the flag cleared.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Hides the confirmation dialog (kind 19) by clearing its flag. */
public final class DismissHandler implements Function0<Unit> {
    public final MutableState state;
    public final int kind;

    public DismissHandler(MutableState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        state.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
