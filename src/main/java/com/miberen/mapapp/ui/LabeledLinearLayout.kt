/*
 * Draws a thin rounded outline around a vertical LinearLayout, with a text label set into a break
 * in the top edge, like a titled group box. The label comes from the setter or from the XML
 * attribute, and a default is used in the layout editor. Setting either the label or the paint
 * re-measures the text. onDrawForeground then uses that measurement to size the break in the top
 * edge and to place the text in it.
 */
package com.miberen.mapapp.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.miberen.mallorca.R

class LabeledLinearLayout(ctx: Context, attrs: AttributeSet? = null) : LinearLayout(ctx, attrs) {

    private val strokePaint: Paint
    private var textPaint: TextPaint
    private val path = Path()

    /**
     * Setting the label re-measures it with the current textPaint, so the break in the top edge
     * always fits the new text.
     */
    var label: String = ""
        set(value) {
            field = value
            updateLabelBounds()
        }

    private val labelGap: Float
    private val labelInset: Float

    private var textWidth: Float = 0f
    private var textHalfHeight: Float = 0f

    init {
        strokePaint = Paint().apply {
            strokeWidth = if (isInEditMode) 3f else resources.getDimension(R.dimen.strokeWidth)
            color = Color.parseColor("#aa666666")
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            strokeMiter = strokeWidth
            pathEffect = CornerPathEffect(resources.getDimension(R.dimen.cornerRadius))
        }
        textPaint = TextPaint().apply {
            textSize = if (isInEditMode) 16f else resources.getDimension(R.dimen.textSize)
            color = ContextCompat.getColor(ctx, R.color.labelText)
            isAntiAlias = true
        }
        labelGap = resources.getDimension(R.dimen.labelSpacing)
        labelInset = resources.getDimension(R.dimen.labelSpacing)
        orientation = VERTICAL
        // ViewGroups normally skip their own drawing, so without this the outline and label in
        // onDrawForeground might never appear.
        setWillNotDraw(false)
        if (isInEditMode) {
            label = "Label"
        }
        // A missing or blank attribute keeps the current label, which is empty, or "Label" in the
        // layout editor.
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.LabeledLinearLayout)
            a.getString(R.styleable.LabeledLinearLayout_label)?.let {
                if (!it.isBlank()) {
                    label = it
                }
            }
            a.recycle()
        }
    }

    /**
     * getTextBounds gives the tight box around the glyphs: its width sizes the break and its half
     * height places the text on the line.
     */
    private fun updateLabelBounds() {
        val bounds = Rect()
        textPaint.getTextBounds(label, 0, label.length, bounds)
        textHalfHeight = bounds.height() / 2f
        textWidth = bounds.width().toFloat()
    }

    var paintText: TextPaint
        get() = textPaint
        set(value) {
            textPaint = value
            updateLabelBounds()
        }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        // Each line sits at half of the padding on its side, so the padding also sets the space
        // between the outline and the view edge.
        val t = paddingLeft / 2f
        val r = width - (paddingRight / 2f)
        val b = height - (paddingBottom / 2f)
        val l = paddingTop / 2f
        val startOfText = t + labelGap + labelInset
        val endOfText = startOfText + textWidth + labelGap

        // The path starts at the break's left end and runs down, across, up and back along the top
        // to endOfText. For example, t=8, both spacings 12 and a text width of 60 leave the top
        // open from 20 to 104, with the text starting at 32.
        path.reset()
        path.apply {
            moveTo(t + labelInset, l)
            lineTo(t, l)
            lineTo(t, b)
            lineTo(r, b)
            lineTo(r, l)
            lineTo(endOfText, l)
        }
        canvas.drawPath(path, strokePaint)

        // Glyphs sit mostly above the baseline, so a baseline half the text height below the top
        // line roughly centres the label on that line.
        val centerY = l + textHalfHeight
        canvas.drawText(label, startOfText, centerY, textPaint)
    }
}
