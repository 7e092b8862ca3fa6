package unnamed

import kotlinx.coroutines.CoroutineScope

/** Loads the items of an [ItemSource] (kind 4). */
class ItemLoadCoroutine(private val source: ItemSource, private val id: Long, private val kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = source.loadItems(id)
}
