package unnamed

import android.os.Bundle
import com.miberen.mallorca.R
import unnamed.PreferenceFragmentBase as BasePreferenceFragment

class ShareWaypointsPreferencesFragment : BasePreferenceFragment() {
    override fun onCreatePreferences(bundle: Bundle?, s: String?) {
        addPreferencesFromResource(R.xml.preferences_share_waypoints)
        // Screen setup runs after the XML is loaded, so it sees those preferences.
        BasePreferenceFragment.styleScreen(preferenceScreen)
    }
}
