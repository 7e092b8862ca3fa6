/*
 * Lists routes as one-line text rows and reports the route of a tapped row to the listener.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Route names; a tap hands the route to [listener]. */
class RouteAdapter(
    private val context: Context,
    private val inflater: LayoutInflater,
    private val items: List<Any?>,
    private val listener: RouteSelectionClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every item must be a Route; any other element throws ClassCastException here.
        val route = items[position] as Route
        (holder.itemView as TextView).text = route.name
        // The click listener is set again on each bind, so a recycled row reports the route now
        // shown in it, not the one bound before.
        holder.itemView.setOnClickListener { listener.onRouteClick(route) }
    }

    override fun getItemCount() = items.size
}
