package unnamed

import kotlinx.coroutines.CoroutineScope

/** Shows an entry in a details screen (kind 1). */
class DetailsUiCoroutine(private val controller: DetailsController, private val entry: ItemEntry, private val kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = controller.showEntry(entry)
}
