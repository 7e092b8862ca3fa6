package unnamed;

import android.os.Bundle;

/** Answers of the route list's edit and action dialogs. */
public interface ListActionHandler {
    void onTextEntryResult(int requestCode, String[] texts, Bundle result);

    void onDialogAction(int dialogId, boolean actionId, Bundle dialogExtras);
}
