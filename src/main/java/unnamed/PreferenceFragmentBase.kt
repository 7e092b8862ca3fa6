package unnamed

import android.content.SharedPreferences
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup

/**
 * Base of the settings screens: list preferences show their chosen entry as summary, and the
 * screen hears every change of its shared preferences while it is shown.
 */
abstract class PreferenceFragmentBase : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    val prefs: SharedPreferences
        get() = preferenceManager.sharedPreferences!!

    fun applyDefaults(screen: PreferenceGroup) {
        styleScreen(screen)
    }

    companion object {
        /** Gives every list preference of the screen that has no summary its chosen entry as summary. */
        @JvmStatic
        fun styleScreen(screen: PreferenceGroup) {
            for (i in 0 until screen.preferenceCount) {
                val p = screen.getPreference(i)
                if (p is PreferenceGroup) {
                    styleScreen(p)
                } else if (p is ListPreference && p.summary == null) {
                    p.summaryProvider = ListPreference.SimpleSummaryProvider.getInstance()
                }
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
