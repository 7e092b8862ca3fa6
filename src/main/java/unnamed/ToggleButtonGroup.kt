/*
 * Turns each child of the container into one choice: a click selects that child's index, every
 * child's View.isSelected is set to match, and onSelected, if set, gets the index.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

/** The children of [container] as one-of-many buttons; [selected] is the checked index. */
class ToggleButtonGroup(private val container: ViewGroup, selected: Int) {
    var onSelected: ((Int) -> Unit)? = null
    var selected: Int = selected
        private set

    init {
        for (i in 0 until container.childCount) {
            container.getChildAt(i).setOnClickListener { select(i) }
        }
        update()
    }

    fun select(index: Int) {
        selected = index
        update()
        // Runs on every select, including repeated selection of the same index and calls from
        // code.
        onSelected?.invoke(index)
    }

    private fun update() {
        for (i in 0 until container.childCount) {
            val child: View = container.getChildAt(i)
            child.isSelected = i == selected
        }
    }
}
