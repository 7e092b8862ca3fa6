/*
 * Suspending callable that collects listSource.queue into a list through CollectListBlock;
 * switchId only picks the block's mode argument, 0 for switchId 0 and 1 otherwise.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class SuspendCollectListLambda(
    private val listSource: ListSource,
    private val initialValue: CollectTarget,
    private val switchId: Int
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // A new list per call, so each invocation starts empty.
        val list = ArrayList<Any?>()
        when (switchId) {
            0 -> TaskQueue.collect(listSource.queue, CollectListBlock(list, initialValue, 0))
            else -> TaskQueue.collect(listSource.queue, CollectListBlock(list, initialValue, 1))
        }
    }
}
