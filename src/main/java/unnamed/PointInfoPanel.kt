package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Bottom sheet with what a map layer reports at a tapped point. */
class PointInfoPanel : BaseBottomSheetFragment<PointInfo>() {

    private var textView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val tv = TextView(inflater.context)
        val pad = (16 * inflater.context.resources.displayMetrics.density).toInt()
        tv.setPadding(pad, pad, pad, pad)
        tv.setBackgroundColor(android.graphics.Color.WHITE)
        textView = tv
        extraData?.let { show(it) }
        return tv
    }

    /** Shows [info] now, or once the view is made. */
    fun update(context: Context, info: PointInfo) {
        extraData = info
        if (textView != null) show(info)
    }

    private fun show(info: PointInfo) {
        textView?.text = listOfNotNull(info.title, info.text).joinToString("\n")
    }
}
