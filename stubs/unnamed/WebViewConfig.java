/*
 * Stand-in for the Google User Messaging Platform (consent SDK), which is not served here: its
 * consent form is no web page from a server; it loads at once and closes without a choice, so no
 * consent is obtained and no ads are requested.
 */
package unnamed;

/** The settings of the web view that shows the consent form's page; no page is shown here. */
public final class WebViewConfig {
}
