/*
 * Stand-in for a part of the Google Mobile Ads SDK (Play Store last-mile-delivery overlay), which is not served here:
 * the executor of the SDK background work.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class BackgroundExecutors {
    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private BackgroundExecutors() {
    }
}
