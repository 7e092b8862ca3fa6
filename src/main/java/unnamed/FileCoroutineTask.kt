package unnamed

import com.miberen.mapapp.MallorcaMapsActivity
import kotlinx.coroutines.CoroutineScope
import java.io.File
import kotlin.coroutines.Continuation

/**
 * File job of the map screen launched from Java (kind 25: export the map image for print or
 * share, CoroutineBlocks.exportMapImage).
 */
class FileCoroutineTask(
    val activity: MallorcaMapsActivity,
    val file: File,
    unused: Continuation<*>?,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 25) {
            exportMapImage(activity, file)
        }
    }
}
