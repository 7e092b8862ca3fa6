/*
 * Seek bar that exposes its integer progress as a float between minValue and maxValue in steps of
 * stepSize. Integer callbacks are converted and forwarded to an optional float listener, and the
 * range settings survive state saving through a custom saved state.
 */
package com.miberen.mapapp.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import kotlin.math.roundToInt

/**
 * SeekBar implementation for floating point values.
 */
class FloatValueSeekBar(context: Context, attributeSet: AttributeSet?) :
    AppCompatSeekBar(context, attributeSet),
    SeekBar.OnSeekBarChangeListener {

    interface OnFloatSeekBarChangeListener {

        fun onFloatProgressChanged(seekBar: SeekBar, value: Float, fromUser: Boolean)

        fun onStartTrackingTouch(seekBar: SeekBar?)

        fun onStopTrackingTouch(seekBar: SeekBar?)
    }

    private var changeListener: OnFloatSeekBarChangeListener? = null

    private var maxValue = 1.0f

    private var minValue = 0.0f

    private var stepSize = 0.1f

    init {
        updateMaxProgress()
    }

    private fun updateMaxProgress() {
        // toInt truncates here, while floatToProgress rounds to the nearest step.
        max = ((maxValue - minValue) / stepSize).toInt()
    }

    /**
     * E.g. progress 4 with min 0 and step 0.1 gives 0.4.
     */
    private fun progressToFloat(progress: Int): Float = minValue + progress * stepSize

    private fun floatToProgress(value: Float) = ((value - minValue) / stepSize).roundToInt()

    private fun setFloatValueProgress(value: Float) {
        val fProgress = floatToProgress(value)
        progress = fProgress
    }

    fun getFloatProgress(): Float = progressToFloat(progress)

    /**
     * Rounds to the nearest step, e.g. 0.26 gives progress 3 with the defaults.
     */
    fun setFloatProgress(value: Float) {
        val fProgress = floatToProgress(value)
        progress = fProgress
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        changeListener?.also {
            it.onFloatProgressChanged(seekBar, progressToFloat(progress), fromUser)
        }
    }

    /**
     * Range and step are restored and max recomputed before the superclass restores progress, so
     * the restored progress is not limited by a stale max.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        val ss = state as FloatValueSavedState
        minValue = ss.minValue
        maxValue = ss.maxValue
        stepSize = ss.stepSize
        updateMaxProgress()

        super.onRestoreInstanceState(ss.superState)
    }

    /**
     * Returns null when the superclass has no state, so the range is not saved then.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        superState?.let {
            val ss = FloatValueSavedState(it)
            ss.minValue = minValue
            ss.maxValue = maxValue
            ss.stepSize = stepSize
            return ss
        }

        return null
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        changeListener?.also {
            it.onStartTrackingTouch(seekBar)
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        changeListener?.also {
            it.onStopTrackingTouch(seekBar)
        }
    }

    /**
     * Registers this bar as its own listener; until this is called no events reach the float
     * listener.
     */
    fun setOnFlatSeekbarChangeListener(changeListener: OnFloatSeekBarChangeListener) {
        this.changeListener = changeListener
        setOnSeekBarChangeListener(this)
    }

    /**
     * Fields are written after the superclass state in the order min, max, step, and the parcel
     * constructor must read them in that same order.
     */
    class FloatValueSavedState : View.BaseSavedState {

        var minValue = 0f
        var maxValue = 0f
        var stepSize = 0f

        private constructor(parcel: Parcel) : super(parcel) {
            minValue = parcel.readFloat()
            maxValue = parcel.readFloat()
            stepSize = parcel.readFloat()
        }

        constructor(superState: Parcelable) : super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeFloat(minValue)
            out.writeFloat(maxValue)
            out.writeFloat(stepSize)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FloatValueSavedState> {

                override fun createFromParcel(parcel: Parcel): FloatValueSavedState =
                    FloatValueSavedState(parcel)

                override fun newArray(size: Int): Array<FloatValueSavedState?> =
                    arrayOfNulls(size)
            }
        }

    }
}
