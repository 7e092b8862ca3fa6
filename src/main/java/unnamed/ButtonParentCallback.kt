package unnamed

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.Button

/** On layout of a button's parent, widens the touch area of its first button by [extraDp] dp. */
class ButtonParentCallback(private val extraDp: Int) : View.OnLayoutChangeListener {

    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
        val group = v as? ViewGroup ?: return
        val button = (0 until group.childCount).map { group.getChildAt(it) }.firstOrNull { it is Button } ?: return
        val extra = (extraDp * v.resources.displayMetrics.density).toInt()
        val rect = Rect()
        button.getHitRect(rect)
        rect.inset(-extra, -extra)
        group.touchDelegate = TouchDelegate(rect, button)
    }
}
