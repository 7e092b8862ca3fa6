/*
 * Logs an error and its throwable to Android's log, tagged "Ads".
 */
package unnamed;

/** Ads SDK log. */
public final class h04 {
    public static void E(String message, Throwable t) {
        android.util.Log.e("Ads", message, t);
    }
}
