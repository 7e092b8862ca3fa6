/*
 * Style preference for the location pointer, bound to pref_loc_overlay_style_color. createStyle
 * builds a LocationPointerStyle that takes the stored stroke width as its radius and the stored
 * color.
 */
package com.miberen.mapapp.prefs

import android.content.Context
import android.util.AttributeSet
import java.util.Objects
import unnamed.ComponentHolder
import unnamed.LocationPointerStyle
import unnamed.PreferenceEntry

/**
 * Dialog Preference implementation for the [LocationPointerStyle].
 *
 */
@PreferenceEntry
class LocationPointerStyleDialogPreference(context: Context, attrs: AttributeSet) :
    BaseStyleDialogPreference("pref_loc_overlay_style_color", context, attrs) {

    override fun createStyle(): ComponentHolder {
        return LocationPointerStyle(Objects.requireNonNull(context)).apply {
            synchronized(this) {
                setRadius(strokeWidth)
            }
            setColor(color)
        }
    }
}
