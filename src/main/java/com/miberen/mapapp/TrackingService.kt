package com.miberen.mapapp

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

/**
 * The app's background service, started at app start; screens bind to it.
 */
class TrackingService : Service() {

    private val binder = TrackingServiceBinder()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    override fun onBind(intent: Intent?): IBinder = binder

    inner class TrackingServiceBinder : Binder() {
        val service: TrackingService
            get() = this@TrackingService
    }
}
