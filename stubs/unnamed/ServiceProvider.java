/*
 * Stand-in for the Google User Messaging Platform (consent SDK), which is not served here: its
 * consent request never reaches a server, so no consent is obtained and no ads are requested.
 */
package unnamed;

/** Hands out the one consent information of the app. */
public final class ServiceProvider {
    private final FreemiumProvider shared;

    public ServiceProvider(AppServices services) {
        shared = new FreemiumProvider(services);
    }

    public Object createSharedCache() {
        return shared;
    }
}
