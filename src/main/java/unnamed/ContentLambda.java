/*
 * Captures the arguments of a composable content call so it can be re-run. invoke checks the
 * second argument for null, sets the lowest bit of the captured changed value, converts it through
 * ComposeFlags.updateChangedFlags, calls Layouts.content with the composer and returns the unit
 * value.
 */
package unnamed;

public final class ContentLambda implements Callback2 {
    public final Object receiver;
    public final int flags;
    public final LayoutState state;
    public final ComposableContent handler;
    public final int changed;

    public ContentLambda(Object receiver, int flags, LayoutState state, ComposableContent handler, int changed) {
        super();
        this.receiver = receiver;
        this.flags = flags;
        this.state = state;
        this.handler = handler;
        this.changed = changed;

    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        ComposeComposer composer = (ComposeComposer) composerObject;
        ((Integer) changedObject).getClass();
        int updatedFlags = ComposeFlags.updateChangedFlags(changed | 1);
        Layouts.content(this.receiver, this.flags, this.state, this.handler, composer, updatedFlags);
        return UnitValue.INSTANCE;
    }
}
