/*
 * Settings screen for the location overlay colour, with a strip along the bottom that previews the
 * stored colour. onCreate lays the preview over the preference content and then asks the
 * StyleController to draw it. refresh reads the colour from the default shared preferences, falls
 * back to a resource colour, and redraws the preview.
 */
package com.miberen.mapapp.prefs

import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import androidx.preference.PreferenceManager
import base.PreferenceActivityBase
import com.miberen.mallorca.R

/** Location overlay settings, with a preview of the chosen colour at the bottom. */
class V11LocationOverlayStylePreferenceActivity : PreferenceActivityBase(V11LocationOverlayStylePreferenceFragment()) {

    private lateinit var preview: StylePreviewView
    /**
     * This is an inner class so it can reach the preview field; refresh must not run before
     * onCreate has set preview, or the lateinit access throws.
     */
    private val controller = StyleController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preview = StylePreviewView(this, null)
        preview.previewLineWidth = resources.getDimension(R.dimen.preview_line_width)
        // addContentView layers the preview on top of the existing content, pinned to the bottom
        // at the preview height.
        addContentView(preview, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.preview_height), Gravity.BOTTOM))
        controller.refresh()
    }

    fun styleController() = controller

    inner class StyleController {
        /** Shows the stored location overlay colour in the preview. */
        fun refresh() {
            preview.previewLineColor = PreferenceManager.getDefaultSharedPreferences(this@V11LocationOverlayStylePreferenceActivity)
                .getInt("pref_loc_overlay_style_color", getColor(R.color.default_color_loc_overlay))
            preview.invalidate()
        }
    }
}
