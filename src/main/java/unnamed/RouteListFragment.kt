/*
 * Shows the stored routes as a multiple-choice list whose rows match ids by index. The list is
 * built when the view is created, and again on resume if the shared reloadRequested flag was set.
 * updateSelection maps the checked row positions back to route ids.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.ListFragment

/** The routes as a multiple-choice list; [reloadRequested] asks for a reload on the next resume. */
class RouteListFragment : ListFragment() {
    /**
     * Index i holds the id of row i, so this array and the adapter must always be replaced
     * together.
     */
    var ids = LongArray(0)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView.choiceMode = AbsListView.CHOICE_MODE_MULTIPLE
        reloadRoutes()
    }

    override fun onResume() {
        super.onResume()
        if (reloadRequested) {
            // The flag is cleared before reloading, so one request causes only one reload.
            reloadRequested = false
            reloadRoutes()
        }
    }

    fun routeList(): ListView = listView

    fun reloadRoutes() {
        val routes = RouteDatabase.getInstance(requireContext()).queryRouteItems(null, null, null, null).filterIsInstance<Route>()
        ids = routes.map { it.id }.toLongArray()
        listAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_multiple_choice, routes.map { it.name })
    }

    /** The ids of the checked rows. */
    fun updateSelection(): LongArray {
        val checked = listView.checkedItemPositions
        // Row positions that were never checked count as unchecked.
        return ids.filterIndexed { i, _ -> checked[i] }.toLongArray()
    }

    companion object {
        @JvmField
        var reloadRequested = false
    }
}
