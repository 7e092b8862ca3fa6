/*
 * Stand-in for the Google User Messaging Platform (consent SDK), which is not served here: its
 * consent form is no web page from a server; it loads at once and closes without a choice, so no
 * consent is obtained and no ads are requested.
 */
package unnamed;

import java.util.function.Supplier;

/** Provides what its delegate provides; the delegate is set once, after the parts that need this provider are made. */
public final class FormDelegateProvider implements Supplier<Object> {
    public CachedProvider delegate;

    @Override
    public Object get() {
        return delegate.get();
    }
}
