/*
 * Stand-in for the Google User Messaging Platform (consent SDK), which is not served here: its
 * consent form is no web page from a server; it loads at once and closes without a choice, so no
 * consent is obtained and no ads are requested.
 */
package unnamed;

/** Joins the consent form's page and its client (kind 4). */
public final class LinkedProvider {
    public final CachedProvider page;
    public final ComposedProvider client;
    public final boolean flag;
    public final int kind;

    public LinkedProvider(CachedProvider page, ComposedProvider client, boolean flag, int kind) {
        this.page = page;
        this.client = client;
        this.flag = flag;
        this.kind = kind;
    }
}
