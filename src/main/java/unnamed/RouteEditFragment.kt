package unnamed

import android.content.ContentValues
import android.widget.BaseAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment

/** A route list in which a route's name and description are edited. */
open class RouteEditFragment : Fragment() {
    lateinit var listView: ListView
    var editMode = false

    /** Stores names[0] as the route's name and names[1], if given, as its description. */
    fun save(id: Long, names: Array<String>): Boolean {
        val cv = ContentValues()
        cv.put("name", names[0])
        if (names.size > 1) cv.put("desc", names[1])
        return RouteDatabase.getInstance(requireContext()).updateRouteValues(id, cv)
    }

    fun routeListView(): ListView = listView

    fun refreshList() {
        (listView.adapter as? BaseAdapter)?.notifyDataSetChanged()
    }

    fun exitEditMode() {
        editMode = false
    }
}
