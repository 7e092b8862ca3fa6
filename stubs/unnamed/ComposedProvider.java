/*
 * Stand-in for the Google User Messaging Platform (consent SDK), which is not served here: its
 * consent form is no web page from a server; it loads at once and closes without a choice, so no
 * consent is obtained and no ads are requested.
 */
package unnamed;

/** The consent form's page client (kind 10), made from its parts; no page is loaded here. */
public final class ComposedProvider {
    public final Object[] parts;
    public final int kind;

    public ComposedProvider(ValueProvider context, CachedProvider page, CachedProvider thread, WebViewConfig config,
            FormDelegateProvider form, CachedProvider background, int kind) {
        this.parts = new Object[] {context, page, thread, config, form, background};
        this.kind = kind;
    }
}
