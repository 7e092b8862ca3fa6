/*
 * Stand-in for the Google User Messaging Platform (consent SDK), which is not served here: its
 * consent request never reaches a server, so no consent is obtained and no ads are requested.
 */
package unnamed;

/** The consent information: request state and whether ads may be requested. */
public final class FreemiumProvider {
    public final Object lock = new Object();
    public final AppServices services;
    public final RequestLog requestLog = new RequestLog();
    /** True once a consent request was made. */
    public boolean ready;
    public ProgressCounter progressListener;
    /** Set when the consent request succeeded and allows ads; never here. */
    public boolean canRequestAds;

    public FreemiumProvider(AppServices services) {
        this.services = services;
    }

    /** Whether ads may be requested. */
    public boolean checkLicense() {
        synchronized (lock) {
            return canRequestAds;
        }
    }
}
