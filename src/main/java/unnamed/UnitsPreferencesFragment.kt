/*
 * Builds the units-and-formats settings screen and reacts to changes in it. onCreatePreferences
 * loads the XML, applies defaults and creates prefUtils, which onListPreferenceChanged relies on.
 * The coordinate format and reference preferences are bound together when more than one reference
 * exists; otherwise the reference choice is removed. Changes to the unit and compass lists are
 * parsed and written into the shared UnitFormatter2 settings.
 */
package unnamed

import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.miberen.mallorca.R
import unnamed.UnitFormatter2

class UnitsPreferencesFragment : PreferenceFragmentBase(), PreferenceFragmentListener {

    override fun getSharedPreferences2(): SharedPreferences? =
        preferenceScreen.sharedPreferences

    /**
     * Set in onCreatePreferences; reading this lateinit property before then throws.
     */
    lateinit var prefUtils: PrefUtils

    override fun onListPreferenceChanged(pref: ListPreference, key: String?, oldValue: String?, newValue: String) {
        prefUtils.notifyListPreferenceChanged(this, pref, key, oldValue, newValue)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences_units_and_formats)
        applyDefaults(preferenceScreen)
        prefUtils = PrefUtils(requireContext())

        // The length of the entry-values array picks the branch: three entries bind both
        // preferences, while a single entry removes the reference list from its category.
        if (resources.getIntArray(R.array.def_coord_ref_entryvalues).size > 1) {
            val prefFormatGeo = findPreference<Preference>("pref_def_coord_format")
            val prefRefFormat = findPreference<Preference>("pref_def_coord_ref")
            if (prefFormatGeo != null && prefRefFormat != null) {
                prefUtils.bindCoordinatePreferences(prefFormatGeo, prefRefFormat, this)
            }
        } else {
            // only one coordinate reference available, so there is nothing to choose
            val prefCat = preferenceManager.findPreference<PreferenceCategory>("pref_cat_format_coordinates")
            val prefDefRef = preferenceManager.findPreference<ListPreference>("pref_def_coord_ref")
            if (prefDefRef != null && prefCat != null) {
                prefCat.removePreference(prefDefRef)
            }
        }
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        super.onSharedPreferenceChanged(prefs, key)
        // The super call runs for every key, and only after it do a null prefs or key end the
        // handling.
        if (prefs == null || key == null) return
        when (key) {
            "cb_units_list" -> {
                prefs.getString("cb_units_list", null)?.also {
                    try {
                        val unitSystem = it.toInt()
                        // Only 1, 2 and 3 are accepted; "4" parses but throws
                        // IllegalArgumentException, which the NumberFormatException catch does not
                        // handle.
                        if (unitSystem != 1 && unitSystem != 2 && unitSystem != 3) {
                            throw IllegalArgumentException("Given type is not supported!")
                        }
                        // The default units and the current system both receive the same value.
                        UnitFormatter2.defaultUnits.system = unitSystem
                        UnitFormatter2.unitSystem = unitSystem
                    } catch (e: NumberFormatException) {
                        // values that are no number are ignored
                    }
                }
            }

            "cb_units_compass_list" -> {
                // Here the try also wraps getString, and only 10 and 11 pass as angle units.
                try {
                    prefs.getString("cb_units_compass_list", null)?.also {
                        val angleUnit = it.toInt()
                        if (angleUnit != 10 && angleUnit != 11) {
                            throw IllegalArgumentException("Given compass unit is not supported!")
                        }
                        UnitFormatter2.angleUnit = angleUnit
                    }
                } catch (e: NumberFormatException) {
                    // values that are no number are ignored
                }
            }
        }
    }
}
