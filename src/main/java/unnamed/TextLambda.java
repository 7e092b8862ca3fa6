package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The delete icon of the action button (kind 4), tinted with the given colour. */
public final class TextLambda implements Function2<Composer, Integer, Unit> {
    public final long color;
    public final int kind;

    public TextLambda(long color, int kind) {
        this.color = color;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        ManageCachedDataScreen.icon(color, composer, 0);
        return Unit.INSTANCE;
    }
}
