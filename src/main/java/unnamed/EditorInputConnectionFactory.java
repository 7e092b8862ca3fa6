/*
 * Builds input connections for a text edit session on demand from a fixed set of collaborators.
 * Each call to newInputConnection wraps the session in a new IndexedCache and builds an
 * InputConnectionHandler from that wrapper and the stored helpers. It then fills the EditorInfo
 * from the session's current state and selection plus the keyboard settings, and returns the
 * handler wrapped together with that EditorInfo. keyboardHelper is used only for the EditorInfo
 * and is not passed to the handler.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public final class EditorInputConnectionFactory implements InputConnectionFactory {

    public final TextEditSession session;

    public final KeyboardSettings keyboardHelper;

    public final CheckLabel selectionHelper;

    public final ResultFunction textState;

    public final EditStateHandler editState;

    public final InputFilterHandler inputFilter;

    public final p62 cursorState;

    public final ClipboardHandler clipboardHelper;

    public final ResultFunction undoState;

    public EditorInputConnectionFactory(
            TextEditSession session,
            KeyboardSettings keyboardHelper,
            CheckLabel selectionHelper,
            ResultFunction textState,
            EditStateHandler editState,
            InputFilterHandler inputFilter,
            p62 cursorState,
            ClipboardHandler clipboardHelper,
            ResultFunction undoState) {
        this.session = session;
        this.keyboardHelper = keyboardHelper;
        this.selectionHelper = selectionHelper;
        this.textState = textState;
        this.editState = editState;
        this.inputFilter = inputFilter;
        this.cursorState = cursorState;
        this.clipboardHelper = clipboardHelper;
        this.undoState = undoState;
    }

    /**
     * Creates an input connection for the session and fills the editor info.
     */
    @Override
    public final InputConnection newInputConnection(EditorInfo outAttrs) {
        TextEditSession session = this.session;
        // A new IndexedCache is made for every connection this factory creates.
        IndexedCache wrapper = new IndexedCache(session);
        InputConnectionHandler handler = new InputConnectionHandler(
                wrapper,
                session,
                this.selectionHelper,
                this.textState,
                this.editState,
                this.inputFilter,
                this.cursorState,
                this.clipboardHelper,
                this.undoState);
        // outAttrs is filled in place before being passed to WrappedInputConnection;
        // currentState() is called twice, so state and selection come from two separate reads of
        // the session.
        EditorInfoUpdater.update(outAttrs,
                session.currentState(),
                session.currentState().selection,
                this.keyboardHelper
        );
        return new WrappedInputConnection(handler, outAttrs);
    }
}
