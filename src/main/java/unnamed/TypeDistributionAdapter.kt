/*
 * Binds each row to a plain TextView reading "first: second", with colours taken from the array in
 * turn.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Rows "type: count" of [TypeDistributionFragment], each in its chart colour. */
class TypeDistributionAdapter(
    private val context: Context,
    private val rows: List<Any?>,
    private val colors: IntArray,
    private val kind: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null row, or one that is not a Pair, makes this cast throw.
        val row = rows[position] as Pair<*, *>
        val tv = holder.itemView as TextView
        tv.text = "${row.first}: ${row.second}"
        // Colours repeat: with 7 colours, position 7 gets colours[0] again. An empty array would
        // make the modulo throw.
        tv.setTextColor(colors[position % colors.size])
    }

    override fun getItemCount() = rows.size
}
