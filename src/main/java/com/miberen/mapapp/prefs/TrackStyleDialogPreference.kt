/*
 * Style preference for tracks, bound to pref_track_style_color. createStyle builds a TrackStyle
 * from track start to track end with the stored color and stroke width.
 */
package com.miberen.mapapp.prefs

import android.content.Context
import android.util.AttributeSet
import unnamed.ComponentHolder
import unnamed.PreferenceEntry
import unnamed.TrackPointType
import unnamed.TrackStyle

/**
 * Custom [DialogPreference] for styling a [TrackStyle]
 *
 */
@PreferenceEntry
class TrackStyleDialogPreference(ctx: Context, attrs: AttributeSet) :
        BaseStyleDialogPreference("pref_track_style_color", ctx, attrs) {

    override fun createStyle(): ComponentHolder {
        return TrackStyle(context, TrackPointType.TrackStart, TrackPointType.TrackEnd, color, strokeWidth)
    }
}
