package unnamed;

/** A screen answering ActionDialogFragment's buttons by dialog id (see {@link DialogHost}). */
public interface ConfirmDialogListener extends DialogHost {
    void onDialogNegative(int id);

    void onDialogDismissed(int id);
}
