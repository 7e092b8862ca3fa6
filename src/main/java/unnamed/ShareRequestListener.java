package unnamed;

/**
 * Receives the choice of a selection dialog: the dialog's request code and the chosen index.
 */
public interface ShareRequestListener {
    void onShareRequest(int requestCode, int mode);
}
