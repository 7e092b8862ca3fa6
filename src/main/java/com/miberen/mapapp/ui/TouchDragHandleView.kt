/*
 * Draws a short handle line, with an optional padded background, and turns taps and flings on it
 * into an open or closed state. Touch events go to a GestureDetector. Its inner listener calls
 * toggle() on a confirmed single tap, or one of the swipe methods on a fling along the axis that
 * position selects. Each of those checks the wanted state through trySetOpened(), which honours
 * openable and closable, then runs animateHandle() and notifies callback. The animator drives
 * animFraction from plus or minus one back to zero, and onDraw bends the line into a chevron by
 * animFraction times maxOffset.
 */
package com.miberen.mapapp.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.core.content.ContextCompat

import unnamed.LogTags

import com.miberen.mallorca.R

/**
 * Show a line that can be touched and dragged (in some way).
 */
class TouchDragHandleView : View {

    /**
     * Edge the handle sits on; Left and Right take horizontal flings, Top and Bottom take vertical
     * ones.
     */
    enum class Side {
        Left, Bottom, Right, Top
    }

    /**
     * When set, onDraw fills the whole canvas with this colour first, ignoring padding, unlike the
     * background rect.
     */
    var debugBGColor: Int? = null

    private var width = 0f
    private var height = 0f
    private var centerX = 0f
    private var centerY = 0f

    /**
     * Largest bend of the chevron in pixels, set in onSizeChanged; onDraw scales it by
     * animFraction.
     */
    private var maxOffset = 0f
    private var animating = false

    // true if flings are evaluated along the y axis (handle at top or bottom)
    private var vertical = true
    /**
     * The setter pushes the new axis into gestureListener, so the listener must exist before
     * position is assigned; the constructor creates it first.
     */
    var position = Side.Left
        set(p) {
            vertical = when (p) {
                Side.Left, Side.Right -> false
                else -> true
            }
            gestureListener.setVertical(vertical)
            field = p
        }

    private var fillColor: Int
    /**
     * The active colours replace the normal ones on both paints only while an animation runs.
     */
    private val activeFillColor: Int
    private val strokeColor: Int
    private val activeStrokeColor: Int
    private val strokePaint: Paint
    private val fillPaint: Paint

    private var handleSize: Float

    private val gestureListener: DragGestureListener

    private val gestureDetector: GestureDetector

    /**
     * Seeded from the opened attribute and afterwards changed only through trySetOpened and
     * toggle.
     */
    private var opened = false

    private val bgRect: Rect

    /**
     * Refills the one shared bgRect with the padded content bounds on each read, so drawing
     * allocates no new Rect.
     */
    private val bGRect: Rect
        get() {
            bgRect.set(paddingStart, paddingTop, (width - paddingEnd).toInt(), (height - paddingBottom).toInt())
            return bgRect
        }

    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs) {
        fillColor = ContextCompat.getColor(ctx, R.color.dragHandleFill)
        activeFillColor = ContextCompat.getColor(ctx, R.color.dragHandleActiveFill)
        strokeColor = ContextCompat.getColor(ctx, R.color.dragHandleStroke)
        activeStrokeColor = ContextCompat.getColor(ctx, R.color.dragHandleActiveStroke)

        strokePaint = Paint()
        strokePaint.strokeWidth = resources.getDimension(R.dimen.drag_handle_stroke_width)
        strokePaint.color = strokeColor
        strokePaint.style = Paint.Style.STROKE
        strokePaint.isAntiAlias = true

        fillPaint = Paint()
        fillPaint.strokeWidth = resources.getDimension(R.dimen.drag_handle_stroke_width)
        fillPaint.color = fillColor
        fillPaint.style = Paint.Style.FILL
        fillPaint.isAntiAlias = true

        handleSize = ctx.resources.getDimension(R.dimen.drag_handle_size)

        gestureListener = DragGestureListener(vertical)
        gestureDetector = GestureDetector(context, gestureListener)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TouchDragHandleView)
        // A missing or unrecognised value falls back to Bottom; case and surrounding spaces are
        // ignored.
        val sSide = typedArray.getString(R.styleable.TouchDragHandleView_position) ?: "bottom"
        val position: Side = when (sSide.trim().lowercase()) {
            "top" -> Side.Top
            "right" -> Side.Right
            "left" -> Side.Left
            else -> Side.Bottom
        }
        this.position = position
        openable = typedArray.getBoolean(R.styleable.TouchDragHandleView_openable, true)
        closable = typedArray.getBoolean(R.styleable.TouchDragHandleView_closeable, true)
        opened = typedArray.getBoolean(R.styleable.TouchDragHandleView_opened, true)
        // The property's initial value, true, serves as the default when the attribute is absent.
        drawBackground = typedArray.getBoolean(R.styleable.TouchDragHandleView_drawBackground, drawBackground)
        typedArray.recycle()

        bgRect = Rect()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        debugBGColor?.also {
            canvas.drawColor(it)
        }

        if (drawBackground)
            canvas.drawRect(bGRect, fillPaint)

        var sx: Float
        var sy: Float
        var ex: Float
        var ey: Float
        when (position) {
            // At rest both segments form one vertical line of length 2 * handleSize through the
            // centre; their shared middle point moves right by animFraction * maxOffset, e.g.
            // fraction 0.5 with maxOffset 30 shifts it 15px.
            Side.Left, Side.Right -> {
                sx = centerX
                ex = sx + (animFraction * maxOffset)
                sy = centerY - handleSize
                ey = centerY
                canvas.drawLine(sx, sy, ex, ey, strokePaint)
                sx = centerX + (animFraction * maxOffset)
                sy = centerY
                ex = centerX
                ey = centerY + handleSize
                canvas.drawLine(sx, sy, ex, ey, strokePaint)
            }

            else -> {
                // Top and bottom handles do the same along a horizontal line, with the middle
                // point moving down for positive fractions.
                sx = centerX - handleSize
                sy = centerY
                ex = centerX
                ey = centerY + (animFraction * maxOffset)
                canvas.drawLine(sx, sy, ex, ey, strokePaint)
                sx = centerX
                sy = centerY + (animFraction * maxOffset)
                ex = centerX + handleSize
                ey = centerY
                canvas.drawLine(sx, sy, ex, ey, strokePaint)
            }
        }
    }

    /**
     * Current bend in the range -1 to 1; zero draws a straight line, and every animation ends
     * there.
     */
    private var animFraction = 0f

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        width = w.toFloat()
        centerX = width / 2f
        height = h.toFloat()
        centerY = height / 2f

        when (position)  {
            // E.g. width 100 with 10px padding on each side gives centerX 50 and maxOffset 30. The
            // side in force at size-change time decides which axis is used.
            Side.Left, Side.Right -> maxOffset = centerX - paddingLeft - paddingRight
            else -> maxOffset = centerY - paddingTop - paddingBottom
        }
    }

    var openable = true
    var closable = true

    /**
     * Returns false and leaves opened unchanged when the wanted state is not allowed, e.g. open
     * true while openable is false.
     */
    private fun trySetOpened(open: Boolean): Boolean {
        val result = (open && openable) || (!open && closable)
        if (result)
            opened = open
        return result
    }

    /**
     * Flips opened, then asks trySetOpened for the flipped value; on refusal it flips back, so
     * nothing animates or is reported.
     */
    private fun toggle() {
        opened = !opened
        if (!trySetOpened(opened)) {
            opened = !opened
            return
        }

        LogTags.i("onSingleTap(): $opened")
        animateHandle(opened)
        callback?.onOpenChanged(opened)
    }

    /**
     * A downward fling opens every side except Bottom, where it closes; the other swipe methods
     * follow the same pattern for their direction.
     */
    private fun swipeDown() {
        val swipeDown = position != Side.Bottom
        if (!trySetOpened(swipeDown))
            return

        animateHandle(swipeDown)
        callback?.onOpenChanged(swipeDown)
    }

    private fun swipeLeft() {
        // A left fling closes a Left handle and opens any other side.
        val swipeLeft = position != Side.Left
        if (!trySetOpened(swipeLeft))
            return

        animateHandle(swipeLeft)
        callback?.onOpenChanged(swipeLeft)
    }

    private fun swipeRight() {
        // A right fling opens only a Left handle and closes the rest.
        val swipeRight = position == Side.Left
        if (!trySetOpened(swipeRight))
            return

        animateHandle(swipeRight)
        callback?.onOpenChanged(swipeRight)
    }

    private fun swipeUp() {
        // An upward fling opens only a Bottom handle and closes the rest.
        val swipeUp = position == Side.Bottom
        if (!trySetOpened(swipeUp))
            return

        animateHandle(swipeUp)
        callback?.onOpenChanged(swipeUp)
    }

    var callback: OpenCloseListener? = null

    private var drawBackground = true

    private fun animateHandle(open: Boolean) {
        // The sign sets which way the chevron first points: when opening, Right and Bottom start
        // at -1 and Left and Top at +1; closing flips the sign.
        val startValue = when (position) {
            Side.Right, Side.Bottom -> if (open) -1f else 1f
            else -> if (open) 1f else -1f
        }

        // Each call builds a fresh animator that runs from startValue to zero in 250 ms.
        val animator = ValueAnimator.ofFloat(startValue, 0f)

        animator.duration = 250L
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                animating = true
                fillPaint.color = activeFillColor
                strokePaint.color = activeStrokeColor
                invalidate()
            }

            override fun onAnimationEnd(animation: Animator) {
                animating = false
                fillPaint.color = fillColor
                strokePaint.color = strokeColor

                invalidate()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        // Each frame stores the animated value in animFraction and triggers a redraw.
        animator.addUpdateListener {
            animFraction = (it.animatedValue as Float)
            invalidate()

        }

        animator.start()
    }

    interface OpenCloseListener {
        fun onOpenChanged(open: Boolean)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // All touches go through the detector; onDown returning true is what lets it receive the
        // rest of a gesture.
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * Holds the fling thresholds, converted from density-independent units to pixels once at
     * construction.
     */
    private inner class DragGestureListener(vertical: Boolean) : GestureDetector.SimpleOnGestureListener() {
        private var vertical = vertical
        private val minDistance: Int
        private val minVelocity: Int

        init {
            val density: Float = this@TouchDragHandleView.getResources().displayMetrics.density
            // E.g. density 2 gives a minimum travel of 8px and a minimum speed of 100px per
            // second.
            minDistance = (4f * density).toInt()
            minVelocity = (50f * density).toInt()
        }

        fun setVertical(v: Boolean) {
            this.vertical = v
        }

        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            var velocityX = velocityX
            if (e1 == null) return false
            // xFling is true when the finger travelled more than minDistance towards smaller
            // coordinates (up or left); xFlingRev is true for travel towards larger ones (down or
            // right).
            val xFling = ((if (vertical) e1.y else e1.x) - (if (vertical) e2.y else e2.x)) > minDistance
            val xFlingRev = ((if (vertical) e2.y else e2.x) - (if (vertical) e1.y else e1.x)) > minDistance
            // vertical flings are judged by their y velocity
            if (vertical) velocityX = velocityY
            // Only the speed's magnitude is checked; the direction comes from the distance
            // travelled.
            if (xFling && Math.abs(velocityX) > minVelocity) {
                if (vertical) swipeUp() else swipeLeft()
                return true
            } else if (xFlingRev && Math.abs(velocityX) > minVelocity) {
                if (vertical) swipeDown() else swipeRight()
                return true
            }
            // Short or slow gestures return false and are not consumed.
            return false
        }

        /**
         * Fires only once the detector rules out a double tap, so a tap toggles once.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            toggle()
            return true
        }
    }


}
