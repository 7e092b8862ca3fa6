/*
 * Style preference for routes, bound to pref_route_style_color. createStyle passes the stored
 * color and stroke width to RouteStyle, then sets the color again.
 */
package com.miberen.mapapp.prefs

import android.content.Context
import android.util.AttributeSet
import unnamed.ComponentHolder
import unnamed.PreferenceEntry
import unnamed.RouteStyle

/**
 * Dialog Preference implementation for the [RouteStyle].
 *
 *
 */
@PreferenceEntry
class RouteStyleDialogPreference(context: Context, attrs: AttributeSet) :
        BaseStyleDialogPreference("pref_route_style_color", context, attrs) {


    override fun createStyle(): ComponentHolder {
        return RouteStyle(context, color, strokeWidth).apply {
            setColor(color)
        }
    }
}
