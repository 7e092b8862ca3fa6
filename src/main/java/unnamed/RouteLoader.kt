/*
 * Binds the tracking service as soon as it is constructed, using the application context. When the
 * binder arrives, the service is wrapped in a TrackingServiceConnection, kept in service and
 * passed to the callback. stop unbinds at most once, guarded by bound.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.miberen.mapapp.TrackingService

/**
 * Binds the tracking service for a screen part and hands it to [callback]; [stop] unbinds.
 */
class RouteLoader(context: Context, private val callback: ServiceBindingCallback?) : ServiceConnection {
    private val context: Context = context.applicationContext
    var service: TrackingServiceConnection? = null
    private var bound: Boolean = this.context.bindService(
        Intent(this.context, TrackingService::class.java), this, Context.BIND_AUTO_CREATE)

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // A binder of any other type is ignored, and service stays null.
        val service = (binder as? TrackingService.TrackingServiceBinder)?.service ?: return
        val conn = TrackingServiceConnection(service)
        this.service = conn
        callback?.setServiceBinding(conn)
    }

    override fun onServiceDisconnected(name: ComponentName?) {}

    fun stop() {
        if (bound) {
            context.unbindService(this)
            bound = false
        }
    }
}
