package unnamed;

/** Firebase measurement service (Firebase is not served here). */
public class BundleService {
    /** Firebase checks its set-up here; nothing to check without Firebase. */
    public void ensureReady() {
    }
}
