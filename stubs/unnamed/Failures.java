/*
 * Stand-in for the Google User Messaging Platform (consent SDK), which is not served here: its
 * consent form is no web page from a server; it loads at once and closes without a choice, so no
 * consent is obtained and no ads are requested.
 */
package unnamed;

/** Errors of the consent SDK's object graph. */
public final class Failures {
    private Failures() {
    }

    /** A provider's delegate was set twice. */
    public static void alreadySet() {
        throw new IllegalStateException("The delegate is already set.");
    }
}
