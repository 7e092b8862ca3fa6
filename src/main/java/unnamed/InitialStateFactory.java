package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A handler that does nothing (kind 26: a cached data row's long click). */
public final class InitialStateFactory implements Function0<Unit> {
    public final int kind;

    public InitialStateFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
