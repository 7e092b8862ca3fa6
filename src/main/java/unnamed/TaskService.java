package unnamed;

import android.os.RemoteException;

/**
 * The long-running task service as its bound clients see it.
 */
public interface TaskService {
    /** @return 1 when the task was started, 0 when another task runs. */
    int startTask(TaskInfo task) throws RemoteException;

    /** @return the running task, or null. */
    TaskInfo getCurrentTask() throws RemoteException;

    /** @return true when no task runs. */
    boolean canStartTask() throws RemoteException;

    void registerCallback(TaskCallback callback) throws RemoteException;

    void unregisterCallback(TaskCallback callback) throws RemoteException;
}
