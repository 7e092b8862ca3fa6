/*
 * Feeds task-service reports into the cached-maps list's view model. Each progress report replaces
 * the selected map's task; a finished task is stored the same way, and then the loading flag is
 * set to false.
 */
package unnamed;

import com.miberen.mapapp.jpc.JPCCachedMapsListActivity;

/**
 * Task-service callback of a screen; kind 1: the cached-maps list shows the running download's
 * progress.
 */
public final class ActivityListener implements TaskCallback {
    public final JPCCachedMapsListActivity activity;
    public final int kind;

    public ActivityListener(JPCCachedMapsListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onTaskProgress(TaskInfo task) {
        activity.getViewModel().selectedMap.setValue(task);
    }

    @Override
    public void onTaskFinished(TaskInfo task) {
        activity.getViewModel().selectedMap.setValue(task);
        activity.getViewModel().loading.setValue(Boolean.FALSE);
    }
}
