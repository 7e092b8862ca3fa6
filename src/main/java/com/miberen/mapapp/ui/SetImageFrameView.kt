/*
 * An overlay for choosing a crop frame over an image: it dims everything outside a rectangle and
 * draws handles on it. The frame starts centred and sized from the view size. In KEEP_ASPECT_RATIO
 * mode its height is tied to its width. On touch down, onTouchEvent chooses a drag mode by
 * hit-testing the corners, then the edges, then the inside. Move events shift or resize the frame
 * within the view bounds, and lift or cancel ends the drag. The frame's four edge fields are
 * shared by layout, drawing and touch handling.
 */
package com.miberen.mapapp.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.miberen.mallorca.R

class SetImageFrameView(ctx: Context, attrs: AttributeSet?) : View(ctx, attrs) {

    enum class Mode {
        NORMAL,
        KEEP_ASPECT_RATIO
    }

    /**
     * Only a real change resets the frame, so setting the same mode keeps a frame the user has
     * already adjusted.
     */
    var mode: Mode = Mode.NORMAL
        set(value) {
            if(value != field) {
                field = value
                updateFrameLayout()
            }
        }
    /**
     * Setting a ratio switches to KEEP_ASPECT_RATIO and resets the frame. Before the first size
     * change the view size is zero, so the frame stays empty until onSizeChanged runs.
     */
    var aspectRatio: Float = 1F
        set(value) {
            field = value
            mode = Mode.KEEP_ASPECT_RATIO
            updateFrameLayout()
        }

    private val maskPaint: Paint
    private val framePaint: Paint

    private val handleRadius: Float
    private val touchSlop: Float
    private val minFrameSize: Float

    /**
     * Reused hit-test rectangle, rebuilt for each handle on touch down.
     */
    private val touchRect = RectF()

    private var viewWidth = 0f
    private var viewHeight = 0f
    private var frameLeft = 0f
    private var frameRight = 0f
    private var frameTop = 0f
    private var frameBottom = 0f

    /**
     * 0 means no drag, 1 moves the whole frame, and any other value is an OR of the Left, Right,
     * Top and Bottom bits naming the handles being dragged.
     */
    private var dragMode = 0

    /**
     * Pointer position at the last handled event; each move applies only the change since that
     * position.
     */
    private var lastX = 0f
    private var lastY = 0f

    init {
        maskPaint = Paint().apply {
            color = Color.parseColor("#66000000")
            style = Paint.Style.FILL
        }
        framePaint = Paint().apply {
            color = Color.parseColor("#cc3333cc")
            style = Paint.Style.STROKE
            strokeWidth = strokeWidth
            isAntiAlias = true
        }

        handleRadius = ctx.resources.getDimension(R.dimen.handleRadius)
        touchSlop = ctx.resources.getDimension(R.dimen.handleRadius)
        // A frame side may not shrink below two touch radii, so touch zones on opposite sides
        // never fully merge.
        minFrameSize = touchSlop * 2f
    }

    private fun setLastTouch(x: Float, y: Float) {
        lastX = x
        lastY = y
    }

    /**
     * Resets the frame to the middle half of the view, or in KEEP_ASPECT_RATIO mode to the largest
     * frame with that ratio that fits there. For a 1000x800 view, NORMAL gives 250..750 by
     * 200..600.
     */
    private fun updateFrameLayout() {
        val w03 = viewWidth * 0.25f
        val h03 = viewHeight * 0.25f

        frameLeft = w03
        frameRight = viewWidth - w03

        when(mode) {
            Mode.NORMAL -> {
                frameTop = h03
                frameBottom = viewHeight - h03
            }
            Mode.KEEP_ASPECT_RATIO -> {
                val frameWidth = frameRight - frameLeft
                val h = viewHeight * 0.5f
                val halfFrameHeight = frameWidth/aspectRatio * 0.5f
                if (halfFrameHeight > h03) {
                    // A frame taller than the middle half of the height is fitted to that half
                    // instead, and its width follows from the ratio.
                    frameTop = h03
                    frameBottom = viewHeight - h03
                    val halfFrameWidth = (frameBottom - frameTop) * aspectRatio * 0.5f
                    frameLeft = viewWidth * 0.5f - halfFrameWidth
                    frameRight = viewWidth * 0.5f + halfFrameWidth
                } else {
                    // With ratio 2 in a 1000x800 view the width is 500, half the height is 125 and
                    // the frame spans 275..525 vertically. With ratio 1 the half height of 250
                    // exceeds 200, so the branch above yields 300..700 by 200..600.
                    frameTop = h - halfFrameHeight
                    frameBottom = h + halfFrameHeight
                }
            }
        }
    }

    /**
     * Four mask rectangles cover the area outside the frame without overlap: the top and bottom
     * strips span the full width, and the side strips only span the frame's height.
     */
    override fun onDraw(c: Canvas) {
        //top
        c.drawRect(0f, 0f, viewWidth, frameTop, maskPaint)
        //bottom
        c.drawRect(0f, frameBottom, viewWidth, viewHeight, maskPaint)
        //left
        c.drawRect(0f, frameTop, frameLeft, frameBottom, maskPaint)
        //right
        c.drawRect(frameRight, frameTop, viewWidth, frameBottom, maskPaint)

        // framePaint is shared between the outline and the handles, so its style is set to STROKE
        // before the outline each time and switched to FILL for the circles.
        framePaint.style = Paint.Style.STROKE
        c.drawRect(frameLeft, frameTop, frameRight, frameBottom, framePaint)
        framePaint.style = Paint.Style.FILL
        val cw = (frameRight - frameLeft) * 0.5f + frameLeft
        val ch = (frameBottom - frameTop) * 0.5f + frameTop
        // Edge-midpoint handles are drawn only in NORMAL mode, which matches the edge hit tests in
        // onTouchEvent.
        when(mode) {
            Mode.NORMAL -> {
                c.drawCircle(frameLeft, ch, handleRadius, framePaint)
                c.drawCircle(frameRight, ch, handleRadius, framePaint)
                c.drawCircle(cw, frameTop, handleRadius, framePaint)
                c.drawCircle(cw, frameBottom, handleRadius, framePaint)
            }
            Mode.KEEP_ASPECT_RATIO -> {}
        }
        c.drawCircle(frameLeft, frameTop, handleRadius, framePaint)
        c.drawCircle(frameRight, frameTop, handleRadius, framePaint)
        c.drawCircle(frameLeft, frameBottom, handleRadius, framePaint)
        c.drawCircle(frameRight, frameBottom, handleRadius, framePaint)
    }

    /**
     * Every size change resets the frame, so any user adjustment is discarded.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = width.toFloat()
        viewHeight = height.toFloat()

        updateFrameLayout()
    }

    /**
     * Returning true only when a drag starts on touch down means gestures that start elsewhere
     * receive no later events here.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        val x = e.x
        val y = e.y

        var invalidate = false

        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                // Each corner zone is a square of side 2*touchSlop centred on the corner. The
                // codes combine the bits, e.g. 6 is Left|Top and 24 is Right|Bottom.
                touchRect.set(frameLeft, frameTop, frameLeft, frameTop)
                touchRect.inset(-touchSlop, -touchSlop)
                if (touchRect.contains(x, y)) {
                    dragMode = 6
                } else {
                    touchRect.set(frameLeft, frameBottom, frameLeft, frameBottom)
                    touchRect.inset(-touchSlop, -touchSlop)
                    if (touchRect.contains(x, y)) {
                        dragMode = 18
                    } else {
                        touchRect.set(frameRight, frameBottom, frameRight, frameBottom)
                        touchRect.inset(-touchSlop, -touchSlop)
                        if (touchRect.contains(x, y)) {
                            dragMode = 24
                        } else {
                            touchRect.set(frameRight, frameTop, frameRight, frameTop)
                            touchRect.inset(-touchSlop, -touchSlop)
                            if (touchRect.contains(x, y)) {
                                dragMode = 12
                            }
                        }
                    }
                }

                // In KEEP_ASPECT_RATIO mode only the corners resize the frame.
                if(dragMode == 0 && mode == Mode.NORMAL) {
                    touchRect.set(frameLeft, frameTop, frameLeft, frameBottom)
                    // The positive vertical inset trims the ends of the edge band by touchSlop, so
                    // it widens to 2*touchSlop only across the edge.
                    touchRect.inset(-touchSlop, touchSlop)
                    if(touchRect.contains(x, y)) {
                        dragMode = 2
                    } else {
                        touchRect.set(frameRight, frameTop, frameRight, frameBottom)
                        touchRect.inset(-touchSlop, touchSlop)
                        if(touchRect.contains(x, y)) {
                            dragMode = 8
                        }
                    }
                }

                if(dragMode == 0 && mode == Mode.NORMAL) {
                    touchRect.set(frameLeft, frameTop, frameRight, frameTop)
                    // Same for the horizontal edges: the band is trimmed at the corners and
                    // widened only vertically.
                    touchRect.inset(touchSlop, -touchSlop)
                    if(touchRect.contains(x, y)) {
                        dragMode = 4
                    } else {
                        touchRect.set(frameLeft, frameBottom, frameRight, frameBottom)
                        touchRect.inset(touchSlop, -touchSlop)
                        if(touchRect.contains(x, y)) {
                            dragMode = 16
                        }
                    }
                }

                // Touching inside the frame but away from every handle moves the whole frame.
                if(dragMode == 0) {
                    touchRect.set(frameLeft, frameTop, frameRight, frameBottom)
                    if(touchRect.contains(x, y)) {
                        dragMode = 1
                    }
                }

                if (dragMode > 0) {
                    setLastTouch(x, y)
                    return true
                }

            }
            MotionEvent.ACTION_MOVE -> {
                if (dragMode > 0) {
                    val diffX = x - lastX
                    val diffY = y - lastY
                    // The move is applied only if every edge stays inside the view. Otherwise the
                    // step is dropped, and because lastX/lastY still advance, that motion is lost
                    // rather than saved up.
                    when(dragMode) {
                        1 -> {
                            //Move all
                            if(frameBottom + diffY <= viewHeight && frameTop + diffY >= 0f) {
                                if(frameLeft + diffX >= 0f && frameRight + diffX <= viewWidth) {
                                    frameBottom += diffY
                                    frameTop += diffY
                                    frameLeft += diffX
                                    frameRight += diffX
                                    invalidate = true
                                }
                            }
                        }
                        else -> if (mode == Mode.KEEP_ASPECT_RATIO) {
                            // A corner follows the horizontal motion and the height follows the
                            // new width.
                            val newLeft = if ((dragMode and Left) > 0) frameLeft + diffX else frameLeft
                            // Only horizontal motion matters here; the new height follows from the
                            // width. Example: ratio 2, width 200, dragging a left corner by -10
                            // gives width 210 and height 105. The dragged vertical edge moves
                            // while the opposite edge stays fixed.
                            val newRight = if ((dragMode and Right) > 0) frameRight + diffX else frameRight
                            val newHeight = (newRight - newLeft) / aspectRatio
                            val newTop = if ((dragMode and Top) > 0) frameBottom - newHeight else frameTop
                            val newBottom = if ((dragMode and Bottom) > 0) frameTop + newHeight else frameBottom
                            // The step is accepted whole or not at all, keeping the frame at the
                            // exact ratio inside the view and above minFrameSize.
                            if (newLeft >= 0f && newRight <= viewWidth && newTop >= 0f && newBottom <= viewHeight
                                && newRight - newLeft > minFrameSize && newHeight > minFrameSize) {
                                frameLeft = newLeft
                                frameRight = newRight
                                frameTop = newTop
                                frameBottom = newBottom
                                invalidate = true
                            }
                        } else {
                            // In NORMAL mode the horizontal and vertical parts are checked apart,
                            // so a corner can still slide along one axis when the other hits a
                            // limit. Left wins over Right and Top over Bottom, but no code sets
                            // both bits of a pair.
                            var proc = frameLeft + diffX
                            if((dragMode and Left) > 0) {
                                if(proc >= 0f && proc < frameRight - minFrameSize) {
                                    frameLeft += diffX
                                    invalidate = true
                                }
                            } else if((dragMode and Right) > 0) {
                                proc = frameRight + diffX
                                if(proc <= viewWidth && proc > frameLeft + minFrameSize) {
                                    frameRight += diffX
                                    invalidate = true
                                }
                            }
                            if((dragMode and Top) > 0) {
                                proc = frameTop + diffY
                                if(proc >= 0f && proc < frameBottom - minFrameSize) {
                                    frameTop += diffY
                                    invalidate = true
                                }
                            } else if((dragMode and Bottom) > 0) {
                                proc = frameBottom + diffY
                                if(proc <= viewHeight && proc > frameTop + minFrameSize) {
                                    frameBottom += diffY
                                    invalidate = true
                                }
                            }
                        }
                    }

                    // The last position is updated even when nothing moved, so the next step
                    // starts from the current pointer.
                    setLastTouch(x, y)
                    if (invalidate) {
                        invalidate()
                    }
                    return true
                }
            }
            // Lift or cancel ends the drag and leaves the frame where it is.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragMode > 0) {
                    dragMode = 0
                    return true
                }
            }
        }
        return false
    }

    companion object {
        /**
         * Bit values used in dragMode; 1 is not used here, so it can mean moving the whole frame.
         */
        private const val Left = 1 shl 1 //2
        private const val Right = 1 shl 3 //8
        private const val Top = 1 shl 2 //4
        private const val Bottom = 1 shl 4 //16
    }

}
