package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Background loads (a bag by kind); written: kind 28 (BackgroundJob case 1), the base maps a map
 * can be compared with (layers that are neither overlays nor hidden, in the layers' list order).
 */
class LoaderCoroutine(
    private val target: Any,
    completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val viewModel = target as CompareMapViewModel
        val context = viewModel.getApplication<android.app.Application>()
        val layers = ArrayList<com.miberen.mapapp.TiledMapLayer>()
        viewModel.appSpecifics.readableDatabase.query(
            "layers", arrayOf("_id"), "overlay=? AND hidden=?", arrayOf("0", "0"), null, null, "user_defined ASC, _id ASC"
        ).use { c ->
            while (c.moveToNext()) {
                viewModel.appSpecifics.getTiledMapLayer(context, c.getLong(0), true)?.let { layers.add(it) }
            }
        }
        return layers
    }
}
