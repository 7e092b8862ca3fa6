package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A list adapter whose rows can be selected. */
abstract class SelectableAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var multiSelect = true
    private var selectionMode = SelectionMode.None
    val selected = HashSet<Int>()

    fun setSelectionMode(mode: SelectionMode) {
        selectionMode = mode
    }

    /** A tap selects the row (only that row unless [multiSelect]); a second tap clears it. */
    fun onRowClicked(position: Int) {
        if (selectionMode == SelectionMode.None) return
        if (!multiSelect) selected.retainAll(setOf(position))
        if (!selected.remove(position)) selected.add(position)
        notifyDataSetChanged()
    }
}
