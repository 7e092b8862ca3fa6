package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.miberen.mallorca.R;

/**
 * What the user sees of a task the service has started.
 */
public final class TaskUi {

    private TaskUi() {
    }

    /**
     * With launchImmediate the progress dialog of the task opens; else a toast says that the task
     * runs in the background.
     */
    public static void showTaskStarted(Activity ctx, FragmentManager fm, TaskInfo task, boolean launchImmediate) {
        if (!launchImmediate) {
            Toast.makeText(ctx, R.string.task_started_in_bg, Toast.LENGTH_SHORT).show();
            return;
        }
        LongRunningTaskDialogFragment dlg = new LongRunningTaskDialogFragment();
        Bundle args = new Bundle();
        args.putString("task.id", task.id);
        args.putString("task.title", task.title);
        args.putString("task.msg", task.message);
        args.putBoolean("task.intermediate", false);
        dlg.setArguments(args);
        DialogShowHelper.show(fm, dlg, true, "lrt_dialog");
    }
}
