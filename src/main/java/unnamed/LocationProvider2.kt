package unnamed

/** A location provider whose work runs through its source's task queue (BackgroundJob 5). */
interface LocationProvider2 : TaskRunnable.Worker {
    val locationSource: Source

    interface Source {
        val taskQueue: TaskQueue
    }
}
