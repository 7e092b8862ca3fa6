package unnamed

import android.view.View
import android.view.ViewGroup

/** View helpers. */
object ViewSupport {
    /** Runs [callback] whenever [group] is laid out. */
    @JvmStatic
    fun attach(group: ViewGroup, callback: View.OnLayoutChangeListener) {
        group.addOnLayoutChangeListener(callback)
    }
}
