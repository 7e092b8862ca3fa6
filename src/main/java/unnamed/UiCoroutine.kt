package unnamed

import kotlinx.coroutines.CoroutineScope

/** Main-thread steps: 25 shows an entry in a list, 26 a text in details. */
class UiCoroutine(private val receiver: Any, private val argument: Any?, private val kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        25 -> (receiver as ListController).showEntry(argument as ItemEntry)
        else -> (receiver as DetailsController).showText(argument as String)
    }
}
