package com.miberen.mapapp.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** Toggle button of the walk playback: selected plays at [factor] times the speed. */
class MultiplyButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {
    var factor = 1
        private set

    init {
        setOnClickListener { isSelected = !isSelected }
    }

    fun setMultiplyFactor(factor: Int) {
        this.factor = factor
        text = "×$factor"
    }

    /** The speed factor now in force: [factor] while selected, else 1. */
    fun currentFactor(): Int = if (isSelected) factor else 1
}
