/*
 * For kind 4, parses the picked spinner entry as a float text scale. When the value differs from
 * the stored one, it stores it and notifies the callback with the selected label.
 */
package unnamed

import android.view.View
import android.widget.AdapterView

/** Spinner selection of the render config (kind 4: the text scale, read from the entry). */
class ItemSelectedListener(private val view: ThemeSpinnerController, private val kind: Int) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, v: View?, position: Int, id: Long) {
        if (kind == 4) {
            val state = view.themeState
            // An entry that is not a number throws NumberFormatException.
            val scale = parent.getItemAtPosition(position).toString().toFloat()
            // A pick of the current value is ignored, so the callback fires only on a real change.
            if (scale != state.textScale) {
                state.textScale = scale
                state.callback?.onChanged(view.selectedLabel())
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}
}
