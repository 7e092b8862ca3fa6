package unnamed

import kotlinx.coroutines.CoroutineScope

/** Loads the routes of a [RouteListModel] (kind 1). */
class RouteLoadCoroutine(private val owner: RouteListModel, private val kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = owner.loadRoutes()
}
