/*
 * A Runnable for one connection attempt. run calls connectTcp on the plan, turns any throwable
 * into a failed outcome, and offers the result to the finder's resultQueue. The waiting side
 * therefore receives an outcome whether the attempt succeeds or fails.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingDeque;

/** Runs one connection attempt and hands its outcome to the finder's result queue. */
public final class ConnectTask implements Runnable {
    public final String name;
    private final ConnectPlan plan;
    private final ShareTarget finder;

    public ConnectTask(String name, ConnectPlan plan, ShareTarget finder) {
        this.name = name;
        this.plan = plan;
        this.finder = finder;
    }

    @Override
    public void run() {
        ConnectOutcome outcome;
        try {
            outcome = plan.connectTcp();
        } catch (Throwable e) {
            outcome = new ConnectOutcome(plan, null, e);
        }
        ((LinkedBlockingDeque) finder.resultQueue).offer(outcome);
    }
}
