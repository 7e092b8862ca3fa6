package unnamed

import android.content.Context
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

/** Helpers of the settings screens. */
class PrefUtils(private val context: Context) {

    /** Removes the preference of this key from its screen, if the screen has it. */
    fun hidePreference(fragment: PreferenceFragmentCompat, key: String) {
        val pref = fragment.findPreference<Preference>(key) ?: return
        pref.parent?.removePreference(pref)
    }

    /**
     * Coordinate format and reference: a choice in either list goes to the screen's
     * onListPreferenceChanged, which stores it through [notifyListPreferenceChanged].
     */
    fun bindCoordinatePreferences(format: Preference, reference: Preference, listener: PreferenceFragmentListener) {
        for (pref in arrayOf(format, reference)) {
            pref.setOnPreferenceChangeListener { p, newValue ->
                val list = p as ListPreference
                listener.onListPreferenceChanged(list, list.value, newValue as? String, newValue.toString())
                false
            }
        }
    }

    /** Stores the list's new value (the list shows it and the app hears the change). */
    fun notifyListPreferenceChanged(listener: PreferenceFragmentListener, preference: ListPreference, oldValue: String?, newValue: String?, objValue: String) {
        if (newValue != oldValue) {
            preference.value = newValue ?: objValue
        }
    }
}
