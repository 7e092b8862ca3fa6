package unnamed

import java.io.File
import kotlinx.coroutines.CoroutineScope

/** Copies a layer's local tile file to the fragment's temp file (kind 20). */
class LayerFileCoroutine(
    private val file: File?,
    private val fragment: LayerDetailsFragment,
    private val layer: LayerKey,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        if (file == null) return null
        val out = File(fragment.requireContext().cacheDir, "layer_" + layer.layerId + "_" + file.name)
        fragment.tempFile = out
        return file.copyTo(out, true)
    }
}
