/*
 * Loads through the view model on the IO dispatcher, then publishes status, size text and progress
 * back on the caller's context.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StorageUsageUpdater(
    private val viewModel: CacheViewModel,
    private val context: Context,
) {

    suspend fun update() {
        val result = withContext(Dispatchers.IO) {
            viewModel.load(context)
        }
        viewModel.status.value = result
        // A failed load sets progress to null; size text is only set when a successful result also
        // carries a file.
        viewModel.progress.value = if (result.success) {
            result.file?.let { file ->
                viewModel.sizeText.value = UnitFormatter.fileSizeText(context, file.length())
            }
            ProgressState("100%", 1, 1)
        } else null
    }

}
