/*
 * Loads one list item's result on the Default dispatcher and hands it to the callback back on the
 * caller's context.
 */
package unnamed

import android.content.Context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadItemResultTask(
    private val loader: ItemLoader,
    private val item: ListItem,
    private val callback: ItemResultCallback,
    private val context: Context,
    private val size: Int,
    private val key: String
) {

    suspend fun run() {
        val result = withContext(Dispatchers.Default) {
            ItemResultLoadTask(loader, context, item, size, key).run()
        }
        // A null result leaves the id in pendingIds and does not call the callback.
        if (result != null) {
            // the item is no longer pending
            loader.pendingIds.remove(item.id)
            callback.onResult(item.id, result)
        }
    }
}
