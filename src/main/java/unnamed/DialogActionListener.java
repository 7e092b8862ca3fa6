package unnamed;

/**
 * Host of ActionDialogFragment-style dialogs: the negative answer of the dialog with the given
 * action code.
 */
public interface DialogActionListener {
    void onOverlayCommand(int command);
}
