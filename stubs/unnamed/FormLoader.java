/*
 * Stand-in for the Google User Messaging Platform (consent SDK), which is not served here: its
 * consent form is no web page from a server; it loads at once and closes without a choice, so no
 * consent is obtained and no ads are requested.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/** Loads the consent form that the last consent information update found to show. */
public final class FormLoader {
    public final AtomicReference<FormRequest> pendingRequest = new AtomicReference<>();
    public final ValueProvider componentProvider;

    public FormLoader(ValueProvider componentProvider) {
        this.componentProvider = componentProvider;
    }
}
