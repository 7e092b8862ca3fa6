package unnamed

import android.os.Binder
import com.miberen.mapapp.lrt.LongRunningTaskService

/**
 * The binder of the long-running task service (clients in this process).
 */
class ServiceBinder(private val service: LongRunningTaskService) : Binder() {
    fun get(): LongRunningTaskService = service
}
