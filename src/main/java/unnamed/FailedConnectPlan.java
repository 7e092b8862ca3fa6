/*
 * A connect plan that already holds its failure: both connect steps return the same outcome, it is
 * never ready, offers no retry and cannot yield a connection.
 */
package unnamed;

import okhttp3.Connection;

/** A plan that could not be made: its outcome is the failure. */
public final class FailedConnectPlan implements ConnectPlan {
    public final ConnectOutcome result;

    public FailedConnectPlan(Throwable e) {
        // Built once, carrying this plan, no connection and the error.
        result = new ConnectOutcome(this, null, e);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public ConnectOutcome connectTcp() {
        return result;
    }

    @Override
    public ConnectOutcome finishConnect() {
        return result;
    }

    @Override
    public Connection handleSuccess() {
        throw new IllegalStateException("unexpected call");
    }

    @Override
    public void cancel() {
    }

    @Override
    public ConnectPlan retry() {
        return null;
    }
}
