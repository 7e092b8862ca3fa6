/*
 * Builds the main settings screen from XML and then prunes it, hiding or removing entries based on
 * device-size resources, license features, the license check connection and the ads consent flag.
 * It also sets the tile cache path summary and click handler, and binds the two coordinate
 * preferences together through PrefUtils. List preference changes are forwarded to PrefUtils. A
 * change of "cb_custom_locale" makes the hosting V11OptionsActivity refresh its locale.
 */
package unnamed

import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import com.miberen.mallorca.R
import com.miberen.mapapp.InitializerFactory
import com.miberen.mapapp.V11OptionsActivity

class MainPreferencesFragment : PreferenceFragmentBase(), PreferenceFragmentListener {

    /**
     * Created in onCreatePreferences; onListPreferenceChanged relies on that having run.
     */
    lateinit var prefUtils: PrefUtils

    override fun getSharedPreferences2(): SharedPreferences? {
        val prefsScreen = preferenceScreen
        return prefsScreen.sharedPreferences
    }

    override fun onListPreferenceChanged(preference: ListPreference, oldValue: String?, newValue: String?, objValue: String) {
        prefUtils.notifyListPreferenceChanged(this, preference, oldValue, newValue, objValue)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences)

        val prefsScreen = preferenceScreen

        applyDefaults(prefsScreen)

        val ctx = requireContext()

        prefUtils = PrefUtils(ctx)

        val resources = resources
        if (!resources.getBoolean(R.bool.is_sw600dp_device)) {
            prefUtils.hidePreference(this, "prefs_tablet")
        }

        val activityFromFrag = requireActivity()
        val app = activityFromFrag.application

        // The license check must exist here, because a null result throws.
        val licenseCheck = InitializerFactory.get(app.applicationContext).getLicenseCheck(app)!!

        // Without feature 32768, the navigation category is hidden.
        val hasNavigationFeature = licenseCheck.isFeatureEnabled(app.applicationContext, 32768)
        if (!hasNavigationFeature) {
            prefUtils.hidePreference(this, "ps_cat_navigation")
        }

        val activity = activity
        val root = findPreference<PreferenceScreen>("pref_screen_root")
        if (activity != null) {
            val application = activity.application
            // Starts true, so a positive check already stored in AppGlobals keeps the restore
            // entry; only a fresh failing check removes it.
            var initialized = true
            // the check is only run once, a positive result is kept globally
            if (!AppGlobals.initialized) {
                val appCtx = application.applicationContext
                // A missing license check counts as not initialized, because comparing null with
                // true fails.
                initialized = InitializerFactory.get(appCtx).getLicenseCheck(application)?.hasFeature(appCtx, 256) == true
                if (initialized) {
                    AppGlobals.initialized = true
                }
            }

            if (!initialized) {
                val prefBackup = findPreference<Preference>("prefs_restore")
                if (prefBackup != null && root != null) {
                    val catGeneralApp = root.findPreference<PreferenceCategory>("pref_cat_app")
                    catGeneralApp?.removePreference(prefBackup)
                }
            }

            // Without a license check, or without its connection, the subscription entry is
            // removed from the app category.
            if (InitializerFactory.get(ctx).getLicenseCheck(activity.application)?.connection == null) {
                val prefSubscription = findPreference<Preference>("prefs_subscription")
                if (prefSubscription != null && root != null) {
                    val catGeneralApp = root.findPreference<PreferenceCategory>("pref_cat_app")
                    catGeneralApp?.removePreference(prefSubscription)
                }
            }
        }

        val useEUConformAds = resources.getBoolean(R.bool.euConformAdsConsent)
        if (!useEUConformAds) {
            prefUtils.hidePreference(this, "pkey_dataprotection")
        }

        val prefTileCacheRoot = findPreference<Preference>("tileCacheRoot")
        if (prefTileCacheRoot != null) {
            val cacheRoot = AppGlobals.getCacheRoot(ctx)
            prefTileCacheRoot.summary = cacheRoot.absolutePath

            // The summary shows the absolute path of the current cache root.
            prefTileCacheRoot.onPreferenceClickListener = TileCacheRootClickListener(this, 28)
        }

        val cfPref = findPreference<Preference>("pref_def_coord_format")
        val cfRef = findPreference<Preference>("pref_def_coord_ref")
        if (cfPref != null && cfRef != null) {
            prefUtils.bindCoordinatePreferences(cfPref, cfRef, this)
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        super.onSharedPreferenceChanged(sharedPreferences, key)

        // The base implementation runs first for every key. Only the locale switch needs extra
        // handling here, and the cast expects the host to be V11OptionsActivity.
        when (key) {
            "cb_custom_locale" -> (activity as V11OptionsActivity).refreshLocale()
        }
    }
}
