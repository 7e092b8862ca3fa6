package com.miberen.mapapp.lrt

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.appcompat.app.AppCompatActivity
import com.miberen.mallorca.R
import com.miberen.mapapp.util.TwoLineList
import unnamed.ServiceBinder
import unnamed.TaskCallback
import unnamed.TaskInfo

/**
 * The task the long-running task service runs (a tile download), with its progress; it follows
 * the service until the task ends.
 */
class JPCCurrentlyRunningTasksActivity : AppCompatActivity(), TaskCallback {

    private var service: LongRunningTaskService? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            val s = (binder as ServiceBinder).get()
            service = s
            s.registerCallback(this@JPCCurrentlyRunningTasksActivity)
            refreshTasks()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        setTitle(R.string.running_tasks)
        refreshTasks()
    }

    override fun onStart() {
        super.onStart()
        bindService(Intent(this, LongRunningTaskService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        service?.unregisterCallback(this)
        service = null
        unbindService(connection)
        super.onStop()
    }

    fun refreshTasks() {
        val rows = ArrayList<Map<String, String>>()
        service?.getCurrentTask()?.let { task ->
            rows.add(mapOf("title" to (task.title ?: task.id), "text" to getString(R.string.task_progress_0_1, task.progress, task.max)))
        }
        TwoLineList.show(this, rows, R.string.no_running_tasks)
    }

    override fun onTaskProgress(task: TaskInfo) = refreshTasks()

    override fun onTaskFinished(task: TaskInfo) = refreshTasks()
}
