package unnamed

import android.content.Context
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The dispatcher-side steps of MapActionCoroutine, by kind: 0 a refresh of the cache stores (the
 * flag empties them), 1 the layer list before a layer is selected, 3 the removal of a
 * measurement before the list's selection is cleared.
 */
class MapActionTask(
    private val target: Any?,
    private val arg: Any?,
    private val flag: Boolean,
    completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any {

    override suspend fun invoke(scope: CoroutineScope): Any {
        when (kind) {
            0 -> {
                val holder = arg as CacheViewModel
                if (flag) {
                    holder.firstStore.clear()
                    holder.secondStore.clear()
                    holder.thirdStore.clear()
                    holder.fourthStore.clear()
                    holder.fifthStore.clear()
                }
            }
            3 -> {
                val id = arg as Long?
                if (id != null) {
                    (target as ItemListFragment).measureMan.db.delete("measurements", "_id=?", arrayOf(id.toString()))
                }
            }
        }
        return Unit
    }
}
