package unnamed

import android.view.View
import android.widget.TextView

/** Text view helpers. */
object TextHelper {
    /** Shows [text], or hides the view when it is null or empty. */
    @JvmStatic
    fun setTextOrHide(view: TextView, text: CharSequence?) {
        if (text.isNullOrEmpty()) {
            view.visibility = View.GONE
        } else {
            view.text = text
            view.visibility = View.VISIBLE
        }
    }
}
