package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Suspend block run in its own scope; kind 13 reloads a repository (BackgroundJob 4). */
class ComposeBlock(
    private val target: Any?,
    completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (target as ProjectRepository).load()
    }
}
