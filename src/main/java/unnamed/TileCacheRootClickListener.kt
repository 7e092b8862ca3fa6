package unnamed

import androidx.fragment.app.Fragment
import androidx.preference.Preference
import com.miberen.mapapp.V11OptionsActivity

/** The tile-cache root entry of the settings opens the folder choice of its screen. */
class TileCacheRootClickListener(private val fragment: Fragment, private val kind: Int) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        (fragment.activity as? V11OptionsActivity)?.showStorageDialog()
        return true
    }
}
