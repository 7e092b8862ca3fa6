/*
 * Preference screen that loads the share-waypoints preference XML, then applies
 * PreferenceFragmentBase's shared styling to the populated screen.
 */
package unnamed

import android.os.Bundle
import com.miberen.mallorca.R
import unnamed.PreferenceFragmentBase

class ShareWaypointsPreferencesFragment : PreferenceFragmentBase() {
    override fun onCreatePreferences(bundle: Bundle?, s: String?) {
        addPreferencesFromResource(R.xml.preferences_share_waypoints)
        PreferenceFragmentBase.styleScreen(preferenceScreen)
    }
}
