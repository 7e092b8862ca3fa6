/*
 * Stand-in for the Google User Messaging Platform (consent SDK), which is not served here: its
 * consent form is no web page from a server; it loads at once and closes without a choice, so no
 * consent is obtained and no ads are requested.
 */
package unnamed;

import java.util.function.Supplier;

/** The context the consent form's page is made in (kind 12), taken from the app's context when first asked. */
public final class DeferredProvider implements Supplier<Object> {
    private final ValueProvider contextFactory;
    public final int kind;

    public DeferredProvider(ValueProvider contextFactory, int kind) {
        this.contextFactory = contextFactory;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return contextFactory.get();
    }
}
