/*
 * Shows or hides views; hidden ones use GONE and take no space.
 */
package unnamed

import android.view.View

object ViewUtils {
    @JvmStatic
    fun show(v: View) {
        v.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(v: View) {
        v.visibility = View.GONE
    }
}
