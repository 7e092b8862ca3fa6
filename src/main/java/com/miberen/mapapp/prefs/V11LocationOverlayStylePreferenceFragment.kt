/*
 * Location overlay style screen that opens a ColorPaletteDialog for the pointer color. The dialog
 * receives the location palette and, unless the stored color is white, the current color as its
 * selection. onColorPicked stores the choice, refreshes the color preference and refreshes the
 * style controller of the hosting activity. That cast means the fragment must be hosted by
 * V11LocationOverlayStylePreferenceActivity.
 */
package com.miberen.mapapp.prefs

import android.graphics.Color
import android.os.Bundle
import androidx.preference.Preference
import com.miberen.mallorca.R
import unnamed.AppInitializer
import unnamed.ColorPaletteDialog
import unnamed.ColorPickListener
import unnamed.DialogShowHelper
import unnamed.PreferenceFragmentBase

class V11LocationOverlayStylePreferenceFragment : PreferenceFragmentBase(), ColorPickListener {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences_locoverlay_style)

        PreferenceFragmentBase.styleScreen(preferenceScreen)
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        if (preference.key == "pref_loc_overlay_style_color") {
            val prefs = preferenceManager.sharedPreferences

            val cpDialogFragment = ColorPaletteDialog()
            val args = AppInitializer.createIntBundle(R.array.colorpalette_loc_overlay, "colorpalette")

            // White is both the fallback and a marker: a stored white is treated like no color, so
            // nothing is preselected.
            val color = prefs?.getInt(preference.key, Color.WHITE) ?: Color.WHITE
            if (color != Color.WHITE) {
                args.putInt("selected_color", color)
            }

            cpDialogFragment.arguments = args

            cpDialogFragment.setTargetFragment(this, 0)
            // Unlike the grid screen, showing the dialog is left to DialogShowHelper.
            DialogShowHelper.showDialog(this, cpDialogFragment)
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    override fun onColorPicked(color: Int) {
        preferenceManager.sharedPreferences?.edit()?.apply {
            putInt("pref_loc_overlay_style_color", color).apply()
        }
        // Runs after the write, so the indicator reads the new color.
        findPreference<ColorPalettePreference>("pref_loc_overlay_style_color")?.updateColor()
        (activity as V11LocationOverlayStylePreferenceActivity).styleController().refresh()

    }
}
