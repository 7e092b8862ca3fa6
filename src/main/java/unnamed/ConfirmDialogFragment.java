package unnamed;

/**
 * A question with OK and cancel (arguments "msg" and the values the host reads back).
 */
public final class ConfirmDialogFragment extends ActionDialogFragment {
}
