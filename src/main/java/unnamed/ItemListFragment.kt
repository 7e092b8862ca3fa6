/*
 * Abstract base for a measurement list screen. It holds the RecyclerView, the repository and the
 * open ActionMode, and subclasses supply the list view, the reload step and the selection update.
 */
package unnamed

import android.view.ActionMode
import android.widget.AbsListView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/** A list of stored measurements with its selection mode. */
abstract class ItemListFragment : Fragment() {
    lateinit var recyclerView: RecyclerView
    lateinit var measureMan: MeasurementRepository
    var actionMode: ActionMode? = null

    abstract fun itemListView(): AbsListView

    abstract fun updateSelectionState()

    abstract fun reloadList()
}
