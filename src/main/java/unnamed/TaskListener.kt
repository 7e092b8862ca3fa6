package unnamed

/**
 * Listener of the long-running task service by task id (progress dialog).
 */
interface TaskListener {
    fun onTaskOrTaskGroupFinished(id: String, message: String?, resultTaskId: String?, resultData: Long?)

    fun onTaskProgress(id: String, progress: Int, max: Int)

    fun onTaskPostExecute(id: String, message: String?, resultTaskId: String?, extra: Long?)
}
