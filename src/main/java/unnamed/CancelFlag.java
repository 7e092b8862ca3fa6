package unnamed;

/**
 * Set to stop a job that checks it.
 */
public final class CancelFlag {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
