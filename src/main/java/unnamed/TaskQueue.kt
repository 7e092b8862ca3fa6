package unnamed

/** Tasks run one after another in the order they were queued (BackgroundJob 5, 6). */
class TaskQueue {
    private val pending = ArrayDeque<Runnable>()
    private var running = false

    companion object {
        /** Queues the task and runs the queue unless a task of it is already running. */
        @JvmStatic
        fun process(queue: TaskQueue, task: Runnable) {
            synchronized(queue) {
                queue.pending.addLast(task)
                if (queue.running) return
                queue.running = true
            }
            while (true) {
                val next = synchronized(queue) {
                    queue.pending.removeFirstOrNull().also { if (it == null) queue.running = false }
                } ?: return
                try {
                    next.run()
                } catch (e: Throwable) {
                    synchronized(queue) { queue.running = false }
                    throw e
                }
            }
        }
    }
}
