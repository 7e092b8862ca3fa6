/*
 * Draws y values against x values as a polyline scaled to the view, with short ticks at the extra
 * x labels, and turns a touch position back into an x value for the listener. setValues replaces
 * both arrays and redraws. Only the first and last x set the horizontal scale, and drawing reads
 * yValues at every index that xValues has.
 */
package com.miberen.mapapp.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** Line chart of y over x (e.g. speed over distance); extra x labels are marked; a touch reports its x. */
class AxisView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val xAxisExtraLabels = ArrayList<Float>()
    var xValues = FloatArray(0)
    var yValues = FloatArray(0)
    private var touchListener: ((Float) -> Unit)? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 3f; color = 0xff1565c0.toInt() }

    fun setAxisViewTouchListener(listener: (Float) -> Unit) {
        touchListener = listener
    }

    fun setValues(x: FloatArray, y: FloatArray) {
        xValues = x
        yValues = y
        invalidate()
    }

    /**
     * Maps x linearly from the range first..last onto 0..width; for example, with x from 0 to 10
     * and a width of 200, x 5 lands at 100.
     */
    private fun xOf(x: Float) = (x - xValues.first()) / (xValues.last() - xValues.first()) * width

    override fun onDraw(canvas: Canvas) {
        if (xValues.size < 2 || xValues.last() <= xValues.first()) return
        // The largest y fills the full height; with no values, or a maximum of zero or less, the
        // divisor falls back to 1.
        val max = yValues.maxOrNull()?.takeIf { it > 0f } ?: 1f
        for (i in 1 until xValues.size) {
            canvas.drawLine(xOf(xValues[i - 1]), height * (1 - yValues[i - 1] / max), xOf(xValues[i]), height * (1 - yValues[i] / max), paint)
        }
        // Each extra label is an 8-pixel tick at the bottom edge.
        for (x in xAxisExtraLabels) canvas.drawLine(xOf(x), height - 8f, xOf(x), height.toFloat(), paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (xValues.size < 2 || width == 0) return false
        // Inverts xOf: with x from 0 to 10, a touch at half the width reports 5. Every event is
        // consumed once there is data.
        touchListener?.invoke(xValues.first() + event.x / width * (xValues.last() - xValues.first()))
        return true
    }
}
