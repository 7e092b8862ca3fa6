package unnamed;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Sets a boolean state: kind 4 to true (open a menu), 5 to false (close it). */
public final class StateToggle implements Function0 {
    public final MutableState state;
    public final int kind;

    public StateToggle(MutableState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        state.setValue(Boolean.valueOf(kind == 4));
        return Unit.INSTANCE;
    }
}
