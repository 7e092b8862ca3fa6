/*
 * A static initializer creates one ki0 and passes two measurement flag names with true to its d
 * method; only the second result is kept, in a public constant.
 */
package unnamed;

public final class ConsentFlags {
    public static final w6a GMPAPPID_WORKER_THREAD_FIX;

    static {
        ki0 userConsent = new ki0(r6a.a(), false, true);
        userConsent.d("measurement.client.consent.suppress_1p_in_ga4f_install", true);
        GMPAPPID_WORKER_THREAD_FIX = userConsent.d("measurement.client.consent.gmpappid_worker_thread_fix", true);
    }
}
