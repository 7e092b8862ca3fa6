/*
 * Stand-in for the Google User Messaging Platform (consent SDK), which is not served here: its
 * consent form is no web page from a server; it loads at once and closes without a choice, so no
 * consent is obtained and no ads are requested.
 */
package unnamed;

/** An error of the consent flow: its code and message. */
public final class ConsentError {
    public final int code;
    public final String message;

    public ConsentError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error as the form listeners hear it. */
    public ConsentError toFormError() {
        return this;
    }
}
