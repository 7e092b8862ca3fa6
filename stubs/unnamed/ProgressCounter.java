/*
 * Stand-in for the Google User Messaging Platform (consent SDK), which is not served here: its
 * consent request never reaches a server, so no consent is obtained and no ads are requested.
 */
package unnamed;

/** A value handed to the consent request, shared by the consent information and the request task. */
public final class ProgressCounter {
    public final int value;

    public ProgressCounter(int value) {
        this.value = value;
    }
}
