package unnamed

import android.app.Activity
import android.view.View
import android.widget.AdapterView

/**
 * Theme spinner selection: a theme entry becomes the config's theme; the placeholder entry lets
 * the user pick a theme file.
 */
class ThemeSelectedListener(private val view: ThemeSpinnerController, private val activity: Activity) :
    AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, v: View?, position: Int, id: Long) {
        if (view.ignoreSelection) return
        val item = view.themes[position]
        if (item.placeholder) {
            ThemeFilePicker.pick(activity)
        } else if (item.source != view.themeState.selectedTheme) {
            view.themeState.selectedTheme = item.source
            view.themeState.callback?.onChanged(item.label)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}
}
