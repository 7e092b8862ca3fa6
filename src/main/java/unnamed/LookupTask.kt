package unnamed

import android.location.Geocoder
import android.net.Uri
import com.miberen.mapapp.RestoreActivity
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Background steps of CoroutineBlocks, by [kind]: 26 reads the content of a backup archive
 * (null and the error in the holder when it can't be read); 28 places named like the search
 * text, as one group; 29 renames a measurement and answers all measurements.
 */
class LookupTask(
    private val a: Any?,
    private val b: Any?,
    private val c: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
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
