package unnamed;

/**
 * Told by the long-running task service (on the main thread) how its task goes.
 */
public interface TaskCallback {
    void onTaskProgress(TaskInfo task);

    void onTaskFinished(TaskInfo task);
}
