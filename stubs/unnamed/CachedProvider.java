/*
 * Stand-in for the Google User Messaging Platform (consent SDK), which is not served here: its
 * consent form is no web page from a server; it loads at once and closes without a choice, so no
 * consent is obtained and no ads are requested.
 */
package unnamed;

import java.util.function.Supplier;

/** Gets its value from a provider once and keeps it. */
public final class CachedProvider implements Supplier<Object> {
    private final Supplier<?> provider;
    private Object value;

    private CachedProvider(Supplier<?> provider) {
        this.provider = provider;
    }

    public static CachedProvider of(Supplier<?> provider) {
        return new CachedProvider(provider);
    }

    @Override
    public synchronized Object get() {
        if (value == null) {
            value = provider.get();
        }
        return value;
    }
}
