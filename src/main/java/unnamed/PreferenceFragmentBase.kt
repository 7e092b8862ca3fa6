package unnamed

import android.content.SharedPreferences
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceScreen

/**
 * Base of the settings screens: list preferences show their chosen entry as summary, and the
 * screen hears every change of its shared preferences while it is shown.
 */
abstract class PreferenceFragmentBase : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    val prefs: SharedPreferences
        get() = preferenceManager.sharedPreferences!!

    /** Gives every list preference of the screen that has no summary its chosen entry as summary. */
    fun applyDefaults(screen: PreferenceGroup) {
        for (i in 0 until screen.preferenceCount) {
            val p = screen.getPreference(i)
            if (p is PreferenceGroup) {
                applyDefaults(p)
            } else if (p is ListPreference && p.summary == null) {
                p.summaryProvider = ListPreference.SimpleSummaryProvider.getInstance()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        prefs.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        prefs.unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
    }
}
