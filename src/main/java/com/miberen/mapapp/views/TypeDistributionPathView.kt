/*
 * Draws the shares from left to right as full-height rectangles, each as wide as its share of the
 * view's width; setData swaps in new data and redraws.
 */
package com.miberen.mapapp.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

/** A bar split into one coloured part per type, each as wide as its share. */
class TypeDistributionPathView(context: Context) : View(context) {
    private val paint = Paint()
    private var shares: List<Any?> = emptyList()
    private var colors = IntArray(0)

    fun setData(shares: List<Any?>, colors: IntArray) {
        this.shares = shares
        this.colors = colors
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        var x = 0f
        for ((i, share) in shares.withIndex()) {
            // Each share must be a Float, or the cast throws. For example, 0.25 and 0.75 on a
            // 400-pixel view fill 0 to 100 and 100 to 400.
            val w = (share as Float) * width
            // Colours repeat by index when there are fewer of them than shares.
            paint.color = colors[i % colors.size]
            canvas.drawRect(x, 0f, x + w, height.toFloat(), paint)
            x += w
        }
    }
}
