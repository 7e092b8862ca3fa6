/*
 * Stand-in for the Google User Messaging Platform (consent SDK), which is not served here: its
 * consent form is no web page from a server; it loads at once and closes without a choice, so no
 * consent is obtained and no ads are requested.
 */
package unnamed;

import android.app.Activity;

/** A loaded consent form is shown (kind 4); its dismissal goes to the callback. */
public final class FormLoadedListener {
    public final int kind;
    private final Activity activity;
    private final ConsentFlowCallback callback;

    public FormLoadedListener(int kind, Activity activity, ConsentFlowCallback callback) {
        this.kind = kind;
        this.activity = activity;
        this.callback = callback;
    }

    public void onLoaded(ConsentForm form) {
        form.show(activity, callback);
    }
}
