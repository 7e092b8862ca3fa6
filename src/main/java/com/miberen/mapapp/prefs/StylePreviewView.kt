/*
 * Draws a style preview on a checkerboard background. The background shows through translucent
 * colors. If an overlay is set it draws itself; otherwise a zigzag line is stroked with the
 * configured color and width. Size comes from onSizeChanged, and the static checkerboard helper is
 * shared with other callers.
 */
package com.miberen.mapapp.prefs

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.miberen.mallorca.R
import overlays.Overlay
import kotlin.math.min

class StylePreviewView(ctx: Context, attrs: AttributeSet?) : View(ctx, attrs) {

    companion object {
        val lightColor = Color.parseColor("#ffdddddd")
        val darkColor = Color.parseColor("#ff222222")
        private val fillPaint = Paint().apply {
            style = Paint.Style.FILL
        }

        // fills the area with the light color and draws every other cell in the dark color
        fun drawCheckerboard(c: Canvas, w: Int, h: Int, cellSize: Int, lightCol: Int = lightColor, darkCol: Int = darkColor) {

            fillPaint.color = lightCol
            c.drawRect(0f, 0f, w.toFloat(), h.toFloat(), fillPaint)

            // The +1 covers a partial last cell: w=100, cellSize=20 gives 5+1=6 columns, and cells
            // past the edge are clipped.
            val maxX = (w / cellSize.toFloat()).toInt() + 1
            val maxY = (h / cellSize.toFloat()).toInt() + 1

            fillPaint.color = darkCol

            for (y in 0 until maxY) {
                // Even rows start dark and odd rows start light, so dark cells alternate in both
                // directions.
                var evenX = y % 2 == 0
                for (x in 0 until maxX) {
                    if (evenX) {
                        c.drawRect(x * cellSize.toFloat(), y * cellSize.toFloat(), x * cellSize + cellSize.toFloat(), y * cellSize + cellSize.toFloat(), fillPaint)
                    }
                    evenX = !evenX
                }
            }
        }
    }

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    private val linePaint = Paint().apply {
        isAntiAlias = true
        strokeJoin = Paint.Join.ROUND
        style = Paint.Style.STROKE
    }
    private val linePath = Path()

    /**
     * Used as an inset so the line's end points sit that far in from the corners.
     */
    private var lineWidth = resources.getDimension(R.dimen.preview_line_padding)

    internal var overlay: Overlay? = null

    private val cellSize = resources.getDimensionPixelSize(R.dimen.checkerboard_cell_size)

    /**
     * Setting these only changes the paint; the caller must invalidate the view to see the change.
     */
    internal var previewLineColor: Int
        get() = linePaint.color
        set(col) {
            linePaint.color = col
        }

    internal var previewLineWidth: Float
        get() = linePaint.strokeWidth
        set(w) {
            linePaint.strokeWidth = w
        }

    private fun drawCheckerboard(c: Canvas) = Companion.drawCheckerboard(c, viewWidth, viewHeight, cellSize)

    private fun drawPreviewLine(c: Canvas, w: Int, h: Int) {
        linePath.reset()

        val cX = w / 2f
        val cY = h / 2f
        // Example with w=200 and h=100: the path goes from bottom-left (p,100−p) to (75,25), then
        // (125,75), then top-right (200−p,p).
        val size = min(w, h) / 4f

        linePath.moveTo(lineWidth, h - lineWidth)
        linePath.lineTo(cX - size, cY - size)
        linePath.lineTo(cX + size, cY + size)
        linePath.lineTo(w - lineWidth, lineWidth)

        c.drawPath(linePath, linePaint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawCheckerboard(canvas)

        // A set overlay replaces the default preview line entirely.
        overlay?.let {
            it.draw(canvas)
        } ?: drawPreviewLine(canvas, viewWidth, viewHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Stored for onDraw; both stay 0 until the first layout.
        viewWidth = w
        viewHeight = h
    }
}
