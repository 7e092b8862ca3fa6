/*
 * Preference that edits a float through a seek bar and persists the chosen value as a float.
 * Range, step size and display format come from attributes in a custom namespace, read at
 * construction. Progress becomes a value by snapping to the step grid and clamping to the range,
 * and a change listener may veto the new value when dragging stops, which resets bar and text to
 * the stored value.
 */
package com.miberen.mapapp.ui

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.SeekBar
import com.miberen.mallorca.R
import unnamed.LogTags
import kotlin.math.roundToInt

class FloatSeekBarPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : androidx.preference.Preference(context, attrs, defStyle),
    android.widget.SeekBar.OnSeekBarChangeListener {

    private var currentValue = 0f
    private var valueText: android.widget.TextView? = null
    private var valueFormat: java.text.DecimalFormat? = null

    private var maxValue = 1.0f
    private var minValue = 0.0f
    private var stepSize = 0.1f
    /**
     * stepScale is 1/stepSize, from the default step size or from the steps attribute, e.g. steps 0.1
     * gives 10.
     */
    private var stepScale = 1 / stepSize

    init {
        widgetLayoutResource = R.layout.pref_float_seekbar_widget

        attrs?.let { readAttributes(it) }

        val seekBar = android.widget.SeekBar(context, attrs)

        // With the defaults, max is (1.0 - 0.0) * 10 = 10 progress steps.
        seekBar.max = valueToProgress(maxValue)
        seekBar.setOnSeekBarChangeListener(this)
    }

    /**
     * Snaps to the step grid by scaling, rounding and dividing: progress 3, step 0.1, min 0 gives
     * 0.3 * 10 = 3, then 3 / 10 = 0.3; results outside min..max are clamped to the nearer bound.
     */
    private fun progressToValue(progress: Int): Float {
        val result = (progress * stepSize + minValue) * stepScale
        val value = result.roundToInt() / stepScale
        if (value > maxValue || value < minValue) {
            return if (value > maxValue) {
                maxValue
            } else {
                minValue
            }
        }
        return value
    }

    private fun valueToProgress(value: Float): Int = ((value - minValue) * stepScale).roundToInt()

    private fun getStringAttribute(
        context: Context,
        attrs: android.util.AttributeSet,
        namespace: String,
        name: String,
        defaultValue: String?
    ): String? {
        val res = context.resources
        val attr = attrs.getAttributeValue(namespace, name)
        // A value starting with "@string/" is resolved through getIdentifier as
        // "package:string/name"; any other text is returned as is.
        return if (attr == null) {
            defaultValue
        } else if (attr.length > 1 && attr[0] == '@' && attr.startsWith("@string/")) {
            res.getString(
                res.getIdentifier(
                    context.packageName + ":" + attr.substring(
                        1
                    ), null, null
                )
            )
        } else {
            attr
        }
    }

    private fun getAttributeOrDefault(
        attrs: android.util.AttributeSet,
        namespace: String,
        name: String,
        defaultValue: String
    ): String = attrs.getAttributeValue(namespace, name) ?: defaultValue

    /**
     * Failures are logged and not rethrown, so fields not yet read keep their defaults; e.g. a
     * non-numeric steps value leaves stepSize and stepScale unchanged.
     */
    private fun readAttributes(attrs: android.util.AttributeSet) {
        try {
            maxValue = attrs.getAttributeFloatValue(ATTR_NAMESPACE, ATTR_MAX, 1.0f)
            minValue = attrs.getAttributeFloatValue(ATTR_NAMESPACE, ATTR_MIN, 0.0f)
            attrs.getAttributeValue(ATTR_NAMESPACE, ATTR_UNITS)

            val valueFormatPattern =
                getAttributeOrDefault(attrs, ATTR_NAMESPACE, ATTR_FORMAT_PATTERN, "#.#")

            valueFormat = java.text.DecimalFormat(valueFormatPattern)

            attrs.getAttributeValue(ATTR_NAMESPACE, ATTR_STEPS)?.let {
                stepSize = it.toFloat()
                stepScale = 1 / stepSize
            }

            getStringAttribute(context, attrs, ATTR_NAMESPACE, "note", null)
        } catch (e: Exception) {
            LogTags.logException(e)
        }
    }

    override fun onBindViewHolder(holder: androidx.preference.PreferenceViewHolder) {
        super.onBindViewHolder(holder)
    }

    /**
     * Reads the XML default as a float, falling back to 0.
     */
    override fun onGetDefaultValue(a: TypedArray, index: Int): Any? = a.getFloat(index, 0f)

    /**
     * Called with [android.widget.SeekBar.OnSeekBarChangeListener.onProgressChanged].
     * When called from the [android.widget.SeekBar], the value displayed next to the [android.widget.SeekBar]
     * will be updated.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only user drags update the text; programmatic progress changes are ignored.
        if (!fromUser) return

        progressToValue(progress).also {
            // With the default "#.#" pattern a value of 2.0 shows as "2".
            valueText!!.text = this.valueFormat!!.format(it.toDouble())
        }
    }

    /**
     * Restores the persisted float, using currentValue as fallback; otherwise a null default
     * changes nothing, and a default that is not a Float is logged and stored as 0.
     */
    override fun onSetInitialValue(restoreValue: Boolean, defaultValue: Any?) {
        if (restoreValue) {
            currentValue = getPersistedFloat(currentValue)
        } else {
            if (defaultValue == null) {
                return
            }

            var value = 0f
            try {
                value = defaultValue as Float
            } catch (e: Exception) {
                LogTags.logException(e)
            }

            currentValue = value
            persistFloat(currentValue)
        }
    }

    override fun onStartTrackingTouch(p0: SeekBar) {
    }

    /**
     * If the listener rejects the value, progress and text revert to currentValue, which stays the
     * last accepted value.
     */
    override fun onStopTrackingTouch(sb: SeekBar) {
        val newValue = progressToValue(sb.progress)

        if (callChangeListener(newValue)) {
            currentValue = newValue
            persistFloat(newValue)
        } else {
            sb.progress = valueToProgress(currentValue)
            valueText!!.text = valueFormat!!.format(currentValue.toDouble())
        }
    }

    companion object {
        /**
         * Attribute names are looked up in this namespace, not the android one.
         */
        private const val ATTR_NAMESPACE = "http://miberen.com"
        private const val ATTR_MAX = "max"
        private const val ATTR_MIN = "min"
        private const val ATTR_UNITS = "units"
        private const val ATTR_FORMAT_PATTERN = "formatPattern"
        private const val ATTR_STEPS = "steps"
    }
}
