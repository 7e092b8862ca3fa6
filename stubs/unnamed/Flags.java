/*
 * Stand-in for a part of the Google Mobile Ads SDK (Play Store last-mile-delivery overlay), which is not served here:
 * the names of the SDK flags.
 */
package unnamed;

public final class Flags {
    public static final String lmdSessionTokenEnabled = "lmd_session_token_enabled";

    private Flags() {
    }
}
