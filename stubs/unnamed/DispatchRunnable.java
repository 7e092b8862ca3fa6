/*
 * Stand-in for a part of the Google Mobile Ads SDK (Play Store last-mile-delivery overlay), which is not served here:
 * the runnable that hands a state update to the controller on the dispatcher thread.
 */
package unnamed;

public final class DispatchRunnable implements Runnable {
    public final CacheMapController controller;
    public final StateUpdate state;
    public final boolean flag;
    public final int kind;

    public DispatchRunnable(CacheMapController controller, StateUpdate state, boolean flag, int kind) {
        this.controller = controller;
        this.state = state;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        controller.dispatchEvent(state);
    }
}
