/*
 * Hands out connection plans for one call. Plans waiting in deferredPlans are taken before those
 * from the iterator given at construction, so a plan put back on the deque runs before any fresh
 * one.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Iterator;

import okhttp3.HttpUrl;

/** OkHttp 5's route planner (no public equivalent in okhttp 3): the plans left for a call. */
public class ConnectPlanner {
    public final ArrayDeque<ConnectPlan> deferredPlans = new ArrayDeque<>();
    public final CallState call = new CallState();
    public final Address address;
    private final Iterator<ConnectPlan> plans;

    public ConnectPlanner(HttpUrl url, Iterator<ConnectPlan> plans) {
        this.address = new Address(url);
        this.plans = plans;
    }

    public boolean hasNextPlan(Object failedConnection) {
        // True while either a deferred plan or an iterator plan is left.
        return !deferredPlans.isEmpty() || plans.hasNext();
    }

    public ConnectPlan nextPlan() {
        // With both sources empty, the iterator's next throws NoSuchElementException, so callers
        // check hasNextPlan first.
        return deferredPlans.isEmpty() ? plans.next() : deferredPlans.removeFirst();
    }

    public static final class CallState {
        /**
         * volatile, so a cancel set from one thread is seen by connect tasks running on other
         * threads.
         */
        public volatile boolean canceled;
    }

    public static final class Address {
        public final HttpUrl url;

        Address(HttpUrl url) {
            this.url = url;
        }
    }
}
