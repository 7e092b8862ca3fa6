package unnamed

/** A queued task: runs the target's work of this kind and keeps its result (BackgroundJob 5, 6). */
class TaskRunnable(
    private val kind: Int,
    private val holder: TaskResult,
    private val target: Worker
) : Runnable {
    override fun run() {
        holder.value = target.runTask(kind)
    }

    /** What a task runs on. */
    fun interface Worker {
        fun runTask(kind: Int): Any?
    }
}
