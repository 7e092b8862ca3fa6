/*
 * Saves the content, state, modifier and flags of a compose call so the call can be made again. o
 * takes the composer as its first argument and calls AppGlobals.compose with the saved values.
 */
package unnamed;

/**
 * Restart lambda that composes the content again with updated change flags.
 */
public final class SurfaceContentLambda extends LambdaBase implements f72 {

    public final ResultFunction modifier;
    public final ResultFunction content;
    public final ContentState state;
    public final int changed;

    public final int changedFlags;

    public SurfaceContentLambda(
            ResultFunction content,
            ContentState state,
            ResultFunction modifier,
            int changed,
            int changedFlags) {
        super(2);
        this.content = content;
        this.state = state;
        this.modifier = modifier;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object o(Object p1, Object p2) {
        ComposeComposer composer = (ComposeComposer) p1;
        ((Number) p2).intValue();
        // Bit 1 is set before the value goes through ChangeFlags.update; example: changed 6
        // becomes 7.
        int force = changed | 1;
        int defaults = changedFlags;
        AppGlobals.compose(content, state, modifier, composer, ChangeFlags.update(force), defaults);

        return UnitValue.INSTANCE;
    }
}
