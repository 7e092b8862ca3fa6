/*
 * Shows a progress dialog for one background task and keeps it in step with LongRunningTaskService
 * while the fragment is resumed. onCreate reads the task id, title, message, indeterminate flag
 * and button text from the arguments, and onCreateDialog builds the ProgressDialog from them.
 * onResume binds to the service, and on connection DialogTaskListener is registered: progress for
 * the matching task id moves the bar, any finished task or group dismisses the showing dialog, and
 * post-execute results go to taskListener. onPause removes the listener and unbinds, so each
 * resume is paired with one pause.
 */
package unnamed

import android.app.Dialog
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.fragment.app.DialogFragment
import com.miberen.mallorca.R
import com.miberen.mapapp.lrt.LongRunningTaskService

/**
 * General dialog to use when a long running task is executed in the background.
 */
class LongRunningTaskDialogFragment : DialogFragment() {

    var taskId: String? = null
    var taskTitle: String? = null
    var taskMessage: String? = null
    var actionButtonText: String? = null
    /**
     * Used as the indeterminate flag: true gives a spinner dialog, false a horizontal bar driven
     * by progress and max.
     */
    var intermediate = false

    /**
     * Assigned in onCreateDialog, and the listener callbacks and onServiceConnected read it, so
     * they must not run before the dialog was built.
     */
    lateinit var prgDialog: ProgressDialog

    /**
     * Receives the onTaskPostExecute events forwarded by DialogTaskListener, and may stay null.
     */
    var taskListener: TaskListener? = null

    private val dialogListener = DialogTaskListener()

    /**
     * Set by onServiceConnected and cleared by onPause before unbinding; onResume binds only while
     * it is false.
     */
    private var serviceBound = false
    private val serviceConnection = TaskServiceConnection()
    private var taskBinder: ServiceBinder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            taskId = args.getString("task.id")
            if (args.containsKey("task.title")) {
                taskTitle = args.getString("task.title")
            }
            if (args.containsKey("task.msg")) {
                taskMessage = args.getString("task.msg")
            }
            if (args.containsKey("task.intermediate")) {
                intermediate = args.getBoolean("task.intermediate")
            }
            args.getBoolean("action_bt_vis", true)
            if (args.containsKey("action_bt_txt")) {
                actionButtonText = args.getString("action_bt_txt", null)
            }
        }
        // The instance is retained across configuration changes, so the fields and the service
        // connection outlive a recreated activity; onDestroyView checks this flag.
        retainInstance = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        prgDialog = ProgressDialog(activity)
        prgDialog.isIndeterminate = intermediate
        if (!intermediate) {
            prgDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        }
        taskTitle?.apply {
            prgDialog.setTitle(this)
        }
        taskMessage?.apply {
            prgDialog.setMessage(this)
        }
        prgDialog.setButton(ProgressDialog.BUTTON_POSITIVE, getString(android.R.string.cancel)) { dialog, _ ->
            dialog?.dismiss()
        }
        prgDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, actionButtonText ?: getString(R.string.run_in_bg)) { dialog, _ ->
            dialog?.dismiss()
        }
        return prgDialog
    }

    override fun onDestroyView() {
        // With a retained instance, the dismiss listener is cleared before the view goes, so the
        // dialog being torn down does not dismiss the retained fragment.
        if (dialog != null && retainInstance) {
            dialog?.setOnDismissListener(null)
        }

        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // The listener is removed before unbinding, so the service stops calling into a paused
        // dialog.
        taskBinder?.apply {
            get().removeTaskListener(dialogListener)
        }
        taskBinder = null
        if (serviceBound) {
            try {
                // The flag is cleared before unbindService, so it is false even when the unbind
                // throws and the exception is swallowed.
                serviceBound = false
                activity?.unbindService(serviceConnection)
            } catch (e: Exception) {
                // service was not bound any more
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!serviceBound) {
            // BIND_AUTO_CREATE starts the service if needed, and the binder arrives in
            // TaskServiceConnection.onServiceConnected.
            activity?.bindService(Intent(activity, LongRunningTaskService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    inner class DialogTaskListener : TaskListener {

        /**
         * Dismisses on any task or group id while the dialog is showing; the id is not compared.
         */
        override fun onTaskOrTaskGroupFinished(id: String, message: String?, resultTaskId: String?, resultData: Long?) {
            dialog?.apply {
                takeIf { it.isShowing }?.apply {
                    prgDialog.dismiss()
                }
            }
        }

        override fun onTaskProgress(id: String, progress: Int, max: Int) {
            // Only progress reported for this dialog's taskId updates the progress.
            taskId?.takeIf { it == id }?.apply {
                this@LongRunningTaskDialogFragment.prgDialog.apply {
                    setProgress(progress)
                    this.max = max
                }
            }
        }

        override fun onTaskPostExecute(id: String, message: String?, resultTaskId: String?, extra: Long?) {
            // Forwards every post-execute event as long as this dialog has a task id; the incoming
            // id is not compared with it.
            taskId?.apply {
                taskListener?.onTaskPostExecute(id, message, resultTaskId, extra)
            }
        }
    }

    inner class TaskServiceConnection : ServiceConnection {

        /**
         * The dialog listener stays registered until the dialog pauses. Either the
         * running task's progress is shown again, or a halted task with this id has its result
         * delivered and its records removed from the service.
         */
        override fun onServiceConnected(name: ComponentName?, service: IBinder) {
            (service as ServiceBinder).apply {
                get().addTaskListener(dialogListener)

                if (get().isTaskRunning(taskId ?: "")) {
                    // still running, show the progress again
                    prgDialog.setProgress(0)
                    dialog?.show()
                } else {
                    // When the task is not running, this searches the service's halted tasks for
                    // this dialog's id and stops at the first match.
                    val haltedTasks = get().haltedTasks
                    for (taskId in haltedTasks) {
                        // the task of this dialog has finished, deliver its result
                        if (taskId == this@LongRunningTaskDialogFragment.taskId) {
                            val extra = get().getFinishedTaskResult(taskId)
                            // The result is delivered with an empty message, the task id as result
                            // id and the stored result as extra, and then the service's halted
                            // entry and stored result for it are removed.
                            dialogListener.onTaskPostExecute(taskId, "", taskId, extra)
                            get().removeHaltedTask(taskId, remove = true)
                            get().removeFinishedTaskResult(taskId)
                            serviceBound = false
                            break
                        }
                    }
                }

                // Kept so onPause can remove dialogListener from the same service.
                taskBinder = this
            }

            // The unbind branch runs only when serviceBound was already true on arrival;
            // otherwise, including after a delivered result, the connection is marked bound.
            if (serviceBound) {
                try {
                    activity?.unbindService(this)
                } catch (e: Exception) {
                    // service was not bound any more
                }

            } else {
                serviceBound = true
            }
        }

        /**
         * Nothing is reset here; onPause handles taskBinder and serviceBound.
         */
        override fun onServiceDisconnected(name: ComponentName?) {

        }
    }
}
