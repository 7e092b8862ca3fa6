/*
 * Binds the tracking service with BIND_AUTO_CREATE as soon as an instance is built. The bound
 * binder goes to the listener only when it is a TrackingServiceBinder. unbind releases the
 * connection, but only if the bind call succeeded.
 */
package com.miberen.mapapp

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

/** Binds [TrackingService] for a screen on creation and tells [listener] once it is bound. */
class ServiceBinder(private val context: Context, private val listener: ServiceConnectionListener) : ServiceConnection {

    /**
     * Runs during construction. The result is kept because unbindService throws for a connection
     * that was never bound.
     */
    private val bound: Boolean = context.bindService(Intent(context, TrackingService::class.java), this, Context.BIND_AUTO_CREATE)

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        if (service is TrackingService.TrackingServiceBinder) {
            listener.onServiceBound(service)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {}

    fun unbind() {
        if (bound) {
            context.unbindService(this)
        }
    }

    interface ServiceConnectionListener {
        fun onServiceBound(binder: TrackingService.TrackingServiceBinder)
    }
}
