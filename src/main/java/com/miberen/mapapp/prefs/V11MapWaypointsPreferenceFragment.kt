/*
 * Waypoint preference screen that shows the current waypoint size as the summary of the size seek
 * bar. updateSizeSummary reads the size through StyleDefaults from the default shared preferences
 * and formats it. It runs once, when the preferences are created.
 */
package com.miberen.mapapp.prefs

import android.os.Bundle
import androidx.preference.PreferenceManager
import androidx.preference.SeekBarPreference
import com.miberen.mallorca.R
import java.text.DecimalFormat
import unnamed.PreferenceFragmentBase
import unnamed.StyleDefaults

class V11MapWaypointsPreferenceFragment : PreferenceFragmentBase() {

    /**
     * Formats a size as a multiplier, e.g. 1.5 gives "1.5x" and 2 gives "2.0x".
     */
    val sizeFormat = DecimalFormat("#0.0x")

    fun updateSizeSummary() {
        // Without an attached context the summary stays unchanged.
        context?.also { ctx ->
            val prefs = PreferenceManager.getDefaultSharedPreferences(ctx)
            val size = StyleDefaults.getWaypointSize(prefs)
            // Skipped when the layout has no preference with this key.
            findPreference<SeekBarPreference>("wp.size_100")?.also {
                it.summary = sizeFormat.format(size)
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences_map_waypoints)
        PreferenceFragmentBase.styleScreen(preferenceScreen)
        updateSizeSummary()
    }
}
