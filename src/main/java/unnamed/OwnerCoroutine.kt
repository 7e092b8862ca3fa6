package unnamed

import kotlinx.coroutines.CoroutineScope

/** Steps run on an owner: 18 tells a details screen a step is done, 23 builds a route's walk simulation. */
class OwnerCoroutine(private val owner: Any, private val kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        18 -> (owner as DetailsController).onStepDone()
        else -> WalkSimulation.of(owner as RouteDetailsFragment)
    }
}
