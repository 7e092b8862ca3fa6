/*
 * Grid overlay style screen that replaces the default dialog of the line color preference with a
 * ColorPaletteDialog. The dialog receives the grid palette and the current color. This fragment is
 * registered as its target. onColorPicked stores the chosen color, refreshes the
 * ColorPalettePreference and dismisses the dialog found under the "color" tag.
 */
package com.miberen.mapapp.prefs

import android.os.Bundle
import androidx.preference.Preference
import com.miberen.mallorca.R
import unnamed.AppInitializer
import unnamed.ColorPaletteDialog
import unnamed.ColorPickListener
import unnamed.PreferenceFragmentBase

class V11GridOverlayStylePreferenceFragment : PreferenceFragmentBase(), ColorPickListener {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences_gridoverlay_style)
        PreferenceFragmentBase.styleScreen(preferenceScreen)
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        // Only the line color preference gets the palette dialog; every other key uses the default
        // dialog.
        if (preference.key == "pref_gridoverlay_line_color") {
            val ctx = requireContext()
            val prefs = preferenceManager.sharedPreferences

            val cpDialogFragment = ColorPaletteDialog()
            val args = AppInitializer.createIntBundle(R.array.colorpalette_grid_overlay, "colorpalette")
            // Preselects the stored color, or the default grid color resource when nothing is
            // stored or no preferences exist.
            args.putInt("selected_color", prefs?.getInt("pref_gridoverlay_line_color", ctx.getColor(R.color.default_color_grid_fg)) ?: ctx.getColor(R.color.default_color_grid_fg))
            cpDialogFragment.arguments = args
            cpDialogFragment.setTargetFragment(this, 123)
            // The tag "color" must match the lookup in onColorPicked, which dismisses the dialog.
            cpDialogFragment.show(parentFragmentManager.beginTransaction(), "color")

        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    override fun onColorPicked(color: Int) {
        // apply() updates the in-memory preferences at once, so updateColor below already sees the
        // new color.
        preferenceManager.sharedPreferences?.edit()?.apply {
            putInt("pref_gridoverlay_line_color", color)
            apply()
        }
        findPreference<ColorPalettePreference>("pref_gridoverlay_line_color")?.updateColor()

        val fm = parentFragmentManager
        // Dismissal happens only if a fragment with the "color" tag is still present.
        fm.findFragmentByTag("color")?.also {
            AppInitializer.dismissFragment(fm, it)
        }
    }
}
