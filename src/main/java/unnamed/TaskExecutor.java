package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** OkHttp 5's task runner (no public equivalent in okhttp 3): runs tasks on background threads. */
public class TaskExecutor {
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);

    public TaskQueue newQueue() {
        return new TaskQueue();
    }

    public final class TaskQueue {
        public void schedule(Runnable task, long delayNanos) {
            executor.schedule(task, delayNanos, TimeUnit.NANOSECONDS);
        }
    }
}
