/*
 * Scheduling contract whose delayed resume defaults to the shared DefaultDelay instance, while
 * timeout handling must be implemented.
 */
package unnamed;

public interface DelayScheduler {
	default CancelHandle scheduleResumeAfterDelay(long timeMillis, Runnable runnable, ThemeHolder context) {
		return DefaultDelay.INSTANCE.scheduleResumeAfterDelay(timeMillis, runnable, context);
	}

	void invokeOnTimeout(long timeMillis, PendingContinuation context);
}
