package unnamed;

import android.os.Bundle;

/**
 * Host of a text-entry dialog: the entered values for the dialog's request code, with its extras.
 */
public interface TextEntryResultListener {
    void onTextEntryResult(int requestCode, String[] values, Bundle extras);
}
