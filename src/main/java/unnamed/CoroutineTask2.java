/*
 * Coroutine step that writes a new SelectionState(delay, end, label, false) into the selection of
 * its source model. invoke uses create to build a fresh copy bound to the given continuation, then
 * runs that copy's invokeSuspend at once, so the selection is set before unit is returned. kind
 * decides how source is cast: 0 means an EditorModel and any other value an InputModel. Apart from
 * that cast, the two branches act alike.
 */
package unnamed;

public final class CoroutineTask2 extends SuspendStep implements BinaryFunction {

    /**
     * create maps every nonzero kind to 1, so copies made by create only carry 0 or 1.
     */
    public final int kind;

    public final ScreenModel source;

    public final long delay;

    public final long end;

    public final CharSequence label;

    public CoroutineTask2(ScreenModel source, long delay, long end, CharSequence label, Resumption continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.source = source;
        this.delay = delay;
        this.end = end;
        this.label = label;
    }

    /**
     * Both branches run the new copy's body directly and return unit, with no suspension in
     * between.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        UnitValue unit = UnitValue.INSTANCE;
        TaskScope taskScope = (TaskScope) scope;
        Resumption resumption = (Resumption) continuation;
        switch (this.kind) {
            case 0: {
                ((CoroutineTask2) create(resumption, taskScope)).invokeSuspend(unit);
                return unit;
            }
            default: {
                ((CoroutineTask2) create(resumption, taskScope)).invokeSuspend(unit);
                return unit;
            }
        }
    }

    /**
     * The value argument is not read; delay, end and label are copied unchanged into a new step
     * tied to the continuation. A source that is not the model type its kind expects fails here
     * with a ClassCastException.
     */
    @Override
    public final Resumption create(Resumption continuation, Object value) {
        switch (this.kind) {
            case 0: {
                EditorModel editorModel = (EditorModel) this.source;
                return new CoroutineTask2(editorModel, this.delay, this.end, this.label, continuation, 0);
            }
            default: {
                InputModel inputModel = (InputModel) this.source;
                return new CoroutineTask2(inputModel, this.delay, this.end, this.label, continuation, 1);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object object) {
        switch (this.kind) {
            case 0: {
                ResultUnwrapper.checkResult(object);
                ObservableValue selection = ((EditorModel) this.source).selection;
                // Replaces the selection with a new object instead of changing the old one; delay
                // and end become the state's first two values and the flag is false.
                selection.setValue(new SelectionState(this.delay, this.end, this.label, false));
                return UnitValue.INSTANCE;
            }
            default: {
                ResultUnwrapper.checkResult(object);
                ObservableValue selection = ((InputModel) this.source).selection;
                selection.setValue(new SelectionState(this.delay, this.end, this.label, false));
                return UnitValue.INSTANCE;
            }
        }
    }

}
