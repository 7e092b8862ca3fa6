package unnamed

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Keeps drawer content clear of the system bars: kind 0 pads the title view by the top inset and
 * the list below it by the bottom inset.
 */
class InsetsHandler(val target: View, val kind: Int) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        if (kind == 0) {
            v.setPadding(v.paddingLeft, bars.top, v.paddingRight, v.paddingBottom)
            target.setPadding(target.paddingLeft, target.paddingTop, target.paddingRight, bars.bottom)
        }
        return insets
    }
}
