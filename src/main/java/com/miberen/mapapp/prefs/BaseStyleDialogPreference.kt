/*
 * Base for dialog preferences that preview a style. On construction it reads the color stored
 * under the given key, falling back to StyleDefaults, and a stroke width. Then it asks the
 * subclass to build the style through createStyle. Subclasses read color and strokeWidth from here
 * when building their style.
 */
package com.miberen.mapapp.prefs

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.preference.DialogPreference
import androidx.preference.PreferenceManager
import com.miberen.mallorca.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ComponentHolder
import unnamed.StyleDefaults

/**
 * Base implementation for preferences that required some kind of basic styling.
 *
 */
abstract class BaseStyleDialogPreference(prefKeyColorComponent: String, context: Context, attrs: AttributeSet?)
    : DialogPreference(context, attrs) {

    val resources = context.resources
    val dipSize = resources.getDimensionPixelSize(R.dimen.dip42)

    var strokeWidth = resources.getDimension(R.dimen.dip2)
    var color = Color.BLACK

    init {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val defaults = (StyleDefaults.createInstance(context) as StyleDefaults).defaultStyles

        // The defaults must hold an Int for this key, otherwise the cast throws during
        // construction.
        color = prefs.getInt(prefKeyColorComponent, defaults[prefKeyColorComponent] as Int)
        // The stroke width falls back to the dip2 dimension when the defaults hold no Float.
        strokeWidth = prefs.getFloat("", defaults[""] as? Float ?: strokeWidth)

        // Dispatched to the main thread instead of called directly, so createStyle runs after
        // construction has finished, including the subclass's own initialisation.
        CoroutineScope(Dispatchers.Main).launch {
            createStyle()
        }
    }

    /**
     * create the style shown by this preference
     */
    abstract fun createStyle(): ComponentHolder

}
