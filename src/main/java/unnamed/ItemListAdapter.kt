/*
 * Turns each item into a plain TextView row: a Measurement shows its name, any other item its
 * toString(). The highlight comes from the inherited selected set, and taps go to the inherited
 * onRowClicked.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Rows of the measurement names. */
class ItemListAdapter(
    private val context: Context,
    private val items: List<*>,
    @Suppress("UNUSED_PARAMETER") fragment: ItemListFragment
) : SelectableAdapter() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = Holder(TextView(context))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as Holder
        val item = items[position]
        holder.text.text = if (item is Measurement) item.name else item.toString()
        holder.text.isSelected = position in selected
        /**
         * The position is read when the tap happens rather than when the row is bound, so a row
         * that moved after binding still reports where it is now.
         */
        holder.text.setOnClickListener { onRowClicked(holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = items.size
}
