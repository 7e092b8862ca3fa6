package unnamed

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.miberen.mallorca.R
import com.miberen.mapapp.AddLocalRenderedMapActivity
import com.miberen.mapapp.mapsforge.MapsforgeTileCacheInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.Continuation

/**
 * Save of the add-map screen: stores the mapsforge map as a user layer ([AddLocalMapLayerTask]),
 * then closes the screen with the new layer's id, or shows an error when nothing was stored.
 */
class MapSaveCoroutine(
    private val minZoom: Int,
    private val maxZoom: Int,
    unused: Continuation<*>?,
    private val activity: AddLocalRenderedMapActivity,
    private val info: MapsforgeTileCacheInfo,
    private val file: File,
    private val label: String,
    private val lcName: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val entry = AddLocalMapLayerTask(minZoom, maxZoom, activity, info, file, label, lcName).run()
        withContext(Dispatchers.Main) {
            if (entry != null) {
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("layer_id", entry.id))
                activity.finish()
            } else {
                Toast.makeText(activity, R.string.error_occurred, Toast.LENGTH_LONG).show()
            }
        }
    }
}
