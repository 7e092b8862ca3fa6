package com.miberen.mapapp.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import unnamed.LogTags

/**
 * A view that is swipe-to-dismiss using a [ViewDragHelper].
 */
class SwipeDismmissLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * When the dragging of this view ends the settling will animate the view
     * to 'left == 0' or 'left == dragRange' depending on the horizontal velocity
     * of the users finger movement. This property sets the horizontal velocity
     * threshold of when the settling of this view will animate to one of the end
     * states.
     *
     * For example the value defaults to 800 what means that if the users finger
     * is swiping the top layer to the left with at least 800 in the release
     * horizontal velocity the sliding view will settle to the left = 0 end state.
     */
    private val velocityThreshold = 800.0

    private val locationOnScreen = IntArray(2)

    private var dragHelper: ViewDragHelper? = null
    private var currentLeft: Int = 0
    private var dragRange = 0

    /**
     * The direction is fixed to Right, so the child can only be swiped toward the right edge.
     */
    private val direction = Direction.Right

    var dismissListener: DismissListener? = null

    /**
     * This keeps the settle animation running one frame at a time until ViewDragHelper reports it
     * has finished.
     */
    override fun computeScroll() {
        if (dragHelper?.continueSettling(true) == true) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    override fun onFinishInflate() {
        // Until inflation finishes, dragHelper is null and the touch handlers do nothing.
        dragHelper = ViewDragHelper.create(this, 1F, DragCallback())
        super.onFinishInflate()
        val x = left
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // This lets the helper take over horizontal drags that start on child views.
        return dragHelper?.shouldInterceptTouchEvent(event) ?: false
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        getLocationOnScreen(locationOnScreen)
        when (direction) {
            // The range is the full width, so a child counts as dismissed once its left edge
            // reaches the right side of the view.
            Direction.Left, Direction.Right -> dragRange = w
        }

        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper?.processTouchEvent(event)
        // This always returns true so the gesture keeps being delivered to the drag helper.
        return true
    }

    enum class Direction {
        Right,
        Left
    }

    interface DismissListener {
        fun onDismiss()
    }

    inner class DragCallback : ViewDragHelper.Callback() {

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            LogTags.i("tryCaptureView: " + child + " -> " + child.tag)
            return true
        }

        override fun clampViewPositionHorizontal(child: View, newLeft: Int, dx: Int): Int {
            val computed = when (direction) {
                // The child can move right without bound but never left of its starting position.
                Direction.Left, Direction.Right -> Math.max(0, newLeft)
            }
            return computed
        }

        override fun getViewHorizontalDragRange(child: View): Int {
            // A nonzero range is required for ViewDragHelper to capture horizontal drags.
            return dragRange
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            var settleDestX = dragRange

            // A fast fling decides the result first. Otherwise it settles to the nearer end. For
            // example, with dragRange 1000 a slow release at 600 settles at 1000, at 400 it
            // settles at 0, and exactly 500 keeps the default dragRange.
            when {
                xvel > velocityThreshold -> settleDestX = dragRange
                xvel < -velocityThreshold -> settleDestX = 0
                currentLeft > dragRange / 2F -> settleDestX = dragRange
                currentLeft < dragRange / 2F -> settleDestX = 0
            }

            LogTags.i("  settleDestX: $settleDestX")

            if (dragHelper?.settleCapturedViewAt(settleDestX, 0) == true) {
                ViewCompat.postInvalidateOnAnimation(this@SwipeDismmissLinearLayout)
            }
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            LogTags.i("onViewPositionChanged#left: $left")
            when (direction) {
                Direction.Right -> {
                    currentLeft = left
                    // The dismiss callback fires when the child lands exactly on dragRange, which
                    // is the end of a settle to the right.
                    if (currentLeft == dragRange) {
                        dismissListener?.onDismiss()
                    }
                }
                Direction.Left -> {}
            }
        }
    }
}
