package unnamed;

import android.content.Intent;

/**
 * Host of ActionDialogFragment-style dialogs: the positive answer of the dialog with the given
 * action code, with the dialog's result data.
 */
public interface ActivityResultListener {
    void onActivityResult(int requestCode, Intent data);
}
