/*
 * Dialog preference that keeps a fill paint set to the color stored under its key (red when none
 * is stored) and a stroke paint for an outline. circleSize and radius give the indicator's size.
 * updateColor rereads the stored color and asks the preference to redraw; callers invoke it after
 * writing a new color.
 */
package com.miberen.mapapp.prefs

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.preference.DialogPreference
import androidx.preference.PreferenceManager
import com.miberen.mallorca.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.PaintFactory

/**
 * A [DialogPreference] that shows the color stored under its key.
 *
 *
 */
class ColorPalettePreference(ctx: Context, attr: AttributeSet? = null) : DialogPreference(ctx, attr) {

    val resources = ctx.resources
    val circleSize = resources.getDimensionPixelSize(R.dimen.dip36)
    /**
     * Half the circle size, e.g. 36 px gives 18f.
     */
    val radius = circleSize.toFloat() / 2f
    val prefs: SharedPreferences

    val fillPaint: Paint
    val strokePaint: Paint

    init {
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx)

        fillPaint = PaintFactory.createPaint(true).apply {
            style = Paint.Style.FILL
            color = Color.RED
        }

        strokePaint = PaintFactory.createPaint(true).apply {
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(R.dimen.dp1)
            color = ctx.getColor(R.color.jk_icon_fg_daynight)
        }

        // Fills the indicator from the stored value right away.
        updateColor()
    }

    /**
     * Update the color indicator for this preference.
     */
    fun updateColor() {
        val prefKey = key
        // Falls back to red when nothing is stored under the key.
        val newColor = prefs.getInt(prefKey, Color.RED)
        fillPaint.color = newColor

        // The redraw request is posted to the main thread, so updateColor can be called from
        // anywhere.
        CoroutineScope(Dispatchers.Main).launch {
            notifyChanged()
        }
    }

}
