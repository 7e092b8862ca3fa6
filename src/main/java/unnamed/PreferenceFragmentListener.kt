package unnamed

import android.content.SharedPreferences
import androidx.preference.ListPreference

/** A settings screen that [PrefUtils] tells of list changes. */
interface PreferenceFragmentListener {

    fun getSharedPreferences2(): SharedPreferences?

    fun onListPreferenceChanged(preference: ListPreference, oldValue: String?, newValue: String?, objValue: String)
}
