/*
 * Forwards state changes to a receiver on an executor, but only when the active value changes:
 * lastEmitted remembers the last value sent, so repeated events with the same value post nothing.
 * Nothing is posted when there is no receiver or when the STATE_UPDATES flag is off.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class ThrottledStateListener implements StateListener {

    public final AtomicReference<Boolean> lastEmitted = new AtomicReference<>();
    public final StateReceiver listener;
    public final Executor executor;

    public ThrottledStateListener(StateReceiver listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final synchronized void onStateChanged(StateEvent controller) {
        if (this.listener != null) {
            FeatureFlag flag = FeatureFlags.STATE_UPDATES;
            // Unboxing throws NullPointerException if the registry has no entry for this flag.
            if ((Boolean) FlagRegistry.instance.flags.get(flag)) {
                // getAndSet stores the new value and returns the old one, which starts as null, so
                // the first event of either kind posts. Example: active, active, inactive posts
                // task 1, then nothing, then task 2.
                if (controller.active && !Boolean.TRUE.equals(lastEmitted.getAndSet(Boolean.TRUE))) {
                    executor.execute(new ReceiverTask(this.listener, 1));
                    return;
                }

                if (!controller.active && !Boolean.FALSE.equals(lastEmitted.getAndSet(Boolean.FALSE))) {
                    executor.execute(new ReceiverTask(this.listener, 2));
                }
            }
        }
    }
}
