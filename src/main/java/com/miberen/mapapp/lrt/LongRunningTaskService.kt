package com.miberen.mapapp.lrt

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import manager.LayerManager
import unnamed.CacheMapController
import unnamed.CacheStore
import unnamed.LogTags
import unnamed.ServiceBinder
import unnamed.TaskCallback
import unnamed.TaskInfo
import unnamed.TaskListener
import unnamed.TaskService
import unnamed.TileDownloader
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * Runs one long task at a time off the main thread: the download of the tiles of an area and a
 * zoom range into the tile cache, through the layer's tile task. Clients bind to it; while a
 * task runs it is also started, so that it outlives its clients.
 */
class LongRunningTaskService : Service(), TaskService {

    private val binder = ServiceBinder(this)
    private val handler = Handler(Looper.getMainLooper())
    private val executor = Executors.newSingleThreadExecutor()
    private val callbacks = CopyOnWriteArrayList<TaskCallback>()
    private val listeners = CopyOnWriteArrayList<TaskListener>()
    private val finishedResults = HashMap<String, Long>()

    @Volatile
    private var currentTask: TaskInfo? = null

    /** Ids of the finished tasks whose result no client has taken yet. */
    val haltedTasks = ArrayList<String>()

    override fun onBind(intent: Intent): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    override fun onDestroy() {
        executor.shutdownNow()
        super.onDestroy()
    }

    @Synchronized
    override fun startTask(task: TaskInfo): Int {
        if (currentTask != null) return 0
        currentTask = task
        CacheMapController.taskRunning = true
        startService(Intent(this, LongRunningTaskService::class.java))
        executor.execute {
            var stored = 0L
            try {
                val layer = LayerManager.getInstance(this).getTiledMapLayer(this, task.layerId, true)
                if (layer != null) {
                    stored = TileDownloader.download(this, layer, task) { handler.post { progress(task) } }
                }
            } catch (e: Exception) {
                LogTags.log(e)
            } finally {
                handler.post { finish(task, stored) }
            }
        }
        return 1
    }

    override fun getCurrentTask(): TaskInfo? = currentTask

    override fun canStartTask(): Boolean = currentTask == null

    override fun registerCallback(callback: TaskCallback) {
        callbacks.addIfAbsent(callback)
    }

    override fun unregisterCallback(callback: TaskCallback) {
        callbacks.remove(callback)
    }

    fun addTaskListener(listener: TaskListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeTaskListener(listener: TaskListener) {
        listeners.remove(listener)
    }

    fun isTaskRunning(id: String): Boolean = currentTask?.id == id

    fun getFinishedTaskResult(id: String): Long? = finishedResults[id]

    fun removeHaltedTask(id: String, remove: Boolean) {
        if (remove) haltedTasks.remove(id)
    }

    fun removeFinishedTaskResult(id: String) {
        finishedResults.remove(id)
    }

    private fun progress(task: TaskInfo) {
        for (c in callbacks) c.onTaskProgress(task)
        for (l in listeners) l.onTaskProgress(task.id, task.progress, task.max)
    }

    private fun finish(task: TaskInfo, stored: Long) {
        synchronized(this) {
            currentTask = null
            CacheMapController.taskRunning = false
        }
        if (task.downloadId >= 0) CacheStore.setProgress(this, task.downloadId, task.progress, task.max)
        haltedTasks.add(task.id)
        finishedResults[task.id] = stored
        for (c in callbacks) c.onTaskFinished(task)
        for (l in listeners) {
            l.onTaskOrTaskGroupFinished(task.id, task.message, task.id, stored)
            l.onTaskPostExecute(task.id, task.message, task.id, stored)
        }
        stopSelf()
    }
}
