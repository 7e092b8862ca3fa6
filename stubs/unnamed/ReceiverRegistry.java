/*
 * Stand-in for a part of the Google Mobile Ads SDK, which is not served here: the receiver of
 * app-state broadcasts that the SDK registers, and the process-wide record of it.
 */
package unnamed;

import android.content.Context;

/** The context the state receiver is registered with, and the receiver; without the SDK none is. */
public final class ReceiverRegistry {
    public Context context;
    public StateReceiver receiver;

    public static final class Companion {
        /** The registry in force; null here. */
        public static Object instance;

        private Companion() {
        }
    }
}
