package unnamed;

import android.content.Intent;

/**
 * Base of the main map screen. Track deletions run with it as their context; dialogs answer
 * their positive button through onActivityResult(action, data).
 */
public abstract class TrackDeleter extends MapActivityBase {

    /**
     * Positive answer of the dialog with the given action code; subclasses handle their codes.
     */
    public void onActivityResult(int requestCode, Intent data) {
    }
}
