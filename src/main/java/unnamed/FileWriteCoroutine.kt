/*
 * Loads the file's content on the IO dispatcher and stores the result in loadResult on the
 * caller's dispatcher; only the file field is set on Main.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun writeFile(target: FileItems.Item, file: File, content: ContentLoader) {
    val calculateDeferred = withContext(Dispatchers.IO) {
        content.load(file)
    }

    target.loadResult = calculateDeferred
    withContext(Dispatchers.Main) {
        target.file = file
    }
}
