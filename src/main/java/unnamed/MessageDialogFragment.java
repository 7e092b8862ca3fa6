package unnamed;

/**
 * A message dialog with an OK button (arguments "title", "msg").
 */
public final class MessageDialogFragment extends ActionDialogFragment {
}
