/*
 * Builds its view in code: a vertical LinearLayout holding a title, a progress bar and a
 * RecyclerView with a linear layout manager, in that order. The three views are lateinit fields,
 * so reading them before onCreateView throws. selectedRoute starts as null;
 * RouteSelectionClickListener sets it on a tap and pops the back stack.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Picks a route from the stored ones; [selectedRoute] is the one tapped. */
class RouteSelectionFragment : Fragment() {
    lateinit var containerProgress: View
    lateinit var tvTitle: TextView
    lateinit var recyclerView: RecyclerView
    var selectedRoute: Route? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        tvTitle = TextView(requireContext())
        containerProgress = ProgressBar(requireContext())
        recyclerView = RecyclerView(requireContext())
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        layout.addView(tvTitle)
        layout.addView(containerProgress)
        layout.addView(recyclerView)
        return layout
    }
}
