package com.miberen.mapapp

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import unnamed.DatafieldListener
import unnamed.DatafieldPosition
import unnamed.FieldsConfig
import unnamed.InfoFieldsManager
import unnamed.MapMode
import unnamed.ViewFactory

/**
 * The datafield strip over the map: one row (a column at the left in landscape) of field views,
 * filled by its InfoFieldsManager. Message 1 on [handler] updates the fields from the tracking
 * service; while shown the update repeats every second.
 */
class OnMapDatafieldContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), View.OnClickListener {

    @JvmField var callback: DatafieldListener? = null
    @JvmField var datafieldController: InfoFieldsManager? = null
    @JvmField val fieldViews = ArrayList<View>()
    @JvmField var mode: MapMode? = null

    /** The screen the strip is on (its dialogs are shown there). */
    @JvmField val hostContext: FragmentActivity? = context as? FragmentActivity
    @JvmField var active = false

    /** Slot of the field whose overflow button was tapped last. */
    @JvmField var fieldIndex = -1

    internal var positionInfo: DatafieldPosition = DatafieldPosition.Bottom
        set(value) {
            field = value
            orientation = if (value == DatafieldPosition.Left) VERTICAL else HORIZONTAL
        }

    @JvmField val handler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == 1) {
            datafieldController?.updateFromService()
            if (active) {
                handlerRef().sendEmptyMessageDelayed(1, 1000L)
            }
        }
        true
    }

    private fun handlerRef(): Handler = handler

    /** Shown and active. */
    val shown: Boolean
        get() = active && visibility == VISIBLE

    /** The views and default field ids of a mode (0 plain map, others while tracking). */
    fun getConfig(mode: MapMode): FieldsConfig {
        if (fieldViews.isEmpty()) {
            val factory = ViewFactory(android.view.LayoutInflater.from(context), 10)
            for (i in 0 until DEFAULT_FIELD_COUNT) {
                val v = factory.createView(context, DEFAULT_FIELDS[i])
                addView(v, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
                fieldViews.add(v)
            }
        }
        return FieldsConfig("mode${mode.ordinal}", "datafields_${mode.ordinal}", fieldViews, arrayListOf(*DEFAULT_FIELDS.toTypedArray()))
    }

    fun show() {
        visibility = VISIBLE
        active = true
        handler.removeMessages(1)
        handler.sendEmptyMessage(1)
    }

    fun hide() {
        visibility = GONE
        active = false
        handler.removeMessages(1)
    }

    /** The strip's menu closes it. */
    fun close() {
        hide()
    }

    fun toggle() {
        if (shown) hide() else show()
    }

    /** An overflow button of a field: remembers its slot and tells the screen. */
    override fun onClick(v: View) {
        var p: View? = v
        while (p != null && p.parent !== this) {
            p = p.parent as? View
        }
        fieldIndex = if (p != null) fieldViews.indexOf(p) else -1
        callOnClick()
    }

    companion object {
        @JvmField val DEFAULT_FIELD_COUNT = 3
        private val DEFAULT_FIELDS = intArrayOf(2, 3, 4)
    }
}
