package unnamed;

import java.util.Arrays;
import java.util.List;

/** Turn sign of a route instruction; stored by ordinal, which equals code. */
public enum Sign {
    Continue,
    TurnLeft,
    TurnSlightLeft,
    TurnSharpLeft,
    TurnRight,
    TurnSlightRight,
    TurnSharpRight,
    KeepLeft,
    KeepRight,
    UTurn,
    UTurnRight,
    UseRoundabout,
    UseRoundaboutLeft,
    Finish,
    OffRoute,
    Undefined;

    public static final List<Sign> ENTRIES = Arrays.asList(values());

    public final int code = ordinal();
}
