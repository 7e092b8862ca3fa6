/*
 * Loads the location preference screen from XML and applies the base class's defaults to it.
 */
package unnamed

import android.os.Bundle
import com.miberen.mallorca.R

class LocationPreferencesFragment : PreferenceFragmentBase() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.prefs_location_alm)


        val prefsScreen = preferenceScreen

        applyDefaults(prefsScreen)
    }
}
