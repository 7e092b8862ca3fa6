/*
 * Stand-in for a part of the Google Mobile Ads SDK (Play Store last-mile-delivery overlay), which is not served here:
 * the SDK services: its crash reporter.
 */
package unnamed;

public final class AdsServices {
    public static final AdsServices INSTANCE = new AdsServices();
    public final CrashReporter crashReporter = new CrashReporter();

    public static final class CrashReporter {
        /** Logged only: nothing is reported here. */
        public void report(String where, Throwable e) {
            LogTags.log(e);
        }
    }
}
