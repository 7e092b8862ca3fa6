/*
 * Draws a legend symbol sized to the view: for LINE, a horizontal stroke through the middle in
 * lineColor; otherwise, a filled circle in a fixed colour. Changes to type or lineColor show on
 * the next draw, since their setters do not call invalidate.
 */
package com.miberen.mapapp.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import unnamed.LegendType

/** The symbol of a legend entry: a line in the item's colour, or the waypoint's marker. */
class MapLegendView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    internal var type: LegendType = LegendType.LINE
    var lineColor: Int = Color.BLACK
    var mapIconType: Int = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        if (type == LegendType.LINE) {
            paint.color = lineColor
            // The stroke is a sixth of the height, for example 3 px in an 18 px tall view.
            paint.strokeWidth = height / 6f
            canvas.drawLine(0f, height / 2f, width.toFloat(), height / 2f, paint)
        } else {
            paint.color = Color.parseColor("#ffe53935")
            // The radius is a third of the shorter side, so the circle spans two thirds of it.
            canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 3f, paint)
        }
    }
}
