package unnamed;

import com.miberen.mapapp.lrt.LongRunningTaskService;

/**
 * A row of the running-tasks screen (SwitchingFunction 21): dismissing it drops what the service
 * keeps of the ended task.
 */
public final class TaskItem {
    public final LongRunningTaskService service;
    public final String id;

    public TaskItem(LongRunningTaskService service, String id) {
        this.service = service;
        this.id = id;
    }

    public void dismiss() {
        service.removeHaltedTask(id, true);
        service.removeFinishedTaskResult(id);
    }
}
