/*
 * Stand-in for the Google User Messaging Platform (consent SDK), which is not served here: its
 * consent form is no web page from a server; it loads at once and closes without a choice, so no
 * consent is obtained and no ads are requested.
 */
package unnamed;

/** A consent form that could not be loaded (kind 7): the callback hears why. */
public final class FormErrorListener {
    private final ConsentFlowCallback callback;
    public final int kind;

    public FormErrorListener(ConsentFlowCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    public void onError(ConsentError error) {
        callback.onComplete(error.message);
    }
}
