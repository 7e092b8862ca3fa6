package unnamed

import android.location.Geocoder
import android.net.Uri
import android.view.MotionEvent
import com.miberen.mapapp.MallorcaMapsActivity
import com.miberen.mapapp.RestoreActivity
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Background steps of CoroutineBlocks (also named MapTask there), by [kind]: 2 loads the details
 * of a tapped item unless cancelled; 4 stores a new waypoint; 5 what the tapped layer reports at
 * the tapped point; 26 reads the content of a backup archive (null and the error in the holder
 * when it can't be read); 28 places named like the search text, as one group; 29 renames a
 * measurement and answers all measurements.
 */
class LookupTask(
    private val a: Any?,
    private val b: Any?,
    private val c: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        2 -> {
            val signal = c as CancelSignal
            if (signal.isCancelled()) null else (b as DetailsRequest).load(a as MallorcaMapsActivity, signal)
        }
        4 -> (c as WaypointStore).insertWaypoint(b as Waypoint, false)
        5 -> {
            val event = b as MotionEvent
            (c as PointTarget).infoAt((a as MapController).mapView, event.x, event.y)
        }
        // RestoreActivity's reading of the archive (its ReadBackupInfoTask body)
        26 -> (a as RestoreActivity).readBackupInfo(b as Uri, c as ErrorHolder)
        28 -> search(a as SearchController, b as String)
        29 -> {
            val measurement = a as Measurement
            val repository = (c as ItemListFragment).measureMan
            measurement.setName(b as String)
            repository.db.update("measurements", repository.toValues(measurement), "_id=?", arrayOf(measurement.id.toString()))
            repository.queryAll(null, null)
        }
        else -> throw NoWhenBranchMatchedException()
    }

    @Suppress("DEPRECATION")
    private fun search(controller: SearchController, term: String): List<ResultGroup>? = try {
        val found = Geocoder(controller.context).getFromLocationName(term, 20)
        if (found.isNullOrEmpty()) emptyList() else listOf(ResultGroup(found))
    } catch (e: IOException) {
        LogTags.log(e)
        null
    }
}
