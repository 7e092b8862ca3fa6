package unnamed

import kotlinx.coroutines.CoroutineScope

/** Kind 3: hands the newest item of MapSetupCoroutine kind 2 to its target. */
class LatestItemTask(
    private val item: Any?,
    private val target: UpdateTarget,
    private val state: ValueState,
    private val other: ValueState,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        target.update(item, state, other)
    }
}
