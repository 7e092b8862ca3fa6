/*
 * Builds a vertical layout in code with the type chart above a list. countTypes turns a list of
 * items into shares and type/count pairs, returned as a ValuePair.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miberen.mapapp.views.TypeDistributionPathView

/** Chart and list of how many items of each type a route has. */
class TypeDistributionFragment : Fragment() {
    lateinit var typeDistView: TypeDistributionPathView
    lateinit var recyclerView: RecyclerView
    /**
     * Seven colours, used in order and repeated after the seventh.
     */
    val typeColors = intArrayOf(Color.BLUE, Color.GREEN, Color.RED, Color.MAGENTA, Color.CYAN, Color.YELLOW, Color.GRAY)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // No XML layout is used. The lateinit views are only set here, so reading them before
        // onCreateView throws.
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        typeDistView = TypeDistributionPathView(requireContext())
        recyclerView = RecyclerView(requireContext())
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        layout.addView(typeDistView)
        layout.addView(recyclerView)
        return layout
    }

    /** first: the share of each type in order of first appearance; second: type and count pairs. */
    fun countTypes(items: List<Any?>): ValuePair {
        val counts = LinkedHashMap<String, Int>()
        for (item in items) {
            // Items are grouped by their string form, so equal strings count as one type and a
            // null item counts under "null".
            val type = item.toString()
            counts[type] = (counts[type] ?: 0) + 1
        }
        // Share is count over total: items [a, b, a] give 2/3 and 1/3, in the order a, b. An empty
        // list gives two empty lists and no division.
        val shares = counts.values.map { it.toFloat() / items.size }
        return ValuePair(shares, counts.entries.map { it.key to it.value })
    }
}
