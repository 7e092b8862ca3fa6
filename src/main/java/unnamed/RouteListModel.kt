package unnamed

import android.app.Application
import android.content.ContentValues
import java.util.concurrent.atomic.AtomicReference

/** The route list of a screen: status text, the loaded routes, their filter and order. */
class RouteListModel(val app: Application) {
    val statusText = AtomicReference("")
    val routes = AtomicReference<List<Any?>>(emptyList())
    var filter: String? = null
    var sortOrder = "name"
    var shown: List<Any?> = emptyList()

    fun showRoutes(items: List<Any?>, order: String) {
        shown = if (order == "name") items.sortedBy { (it as Route).name } else items
    }

    /** The routes whose name holds the filter, or all. */
    fun loadRoutes(): ArrayList<Any?> {
        val f = filter
        return if (f == null) {
            RouteDatabase.getInstance(app).queryRouteItems(null, null, null, null)
        } else {
            RouteDatabase.getInstance(app).queryRouteItems("name LIKE ?", null, null, arrayOf("%$f%"))
        }
    }

    /** Called after the shown list changed. */
    var onChanged: (() -> Unit)? = null

    fun load(id: Long): Route? = RouteDatabase.getInstance(app).getRouteById(id)

    /** Empties one column (e.g. "description") of the route. */
    fun clear(id: Long, column: String) {
        RouteDatabase.getInstance(app).updateRouteValues(id, ContentValues().apply { putNull(column) })
    }

    fun reload() = showRoutes(loadRoutes(), sortOrder)

    fun notifyChanged() {
        onChanged?.invoke()
    }
}
