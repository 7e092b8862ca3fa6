package com.miberen.mapapp

import android.content.Intent
import android.os.Looper
import android.app.AlertDialog
import android.widget.GridView
import androidx.fragment.app.DialogFragment
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppGlobals
import unnamed.MainPreferencesFragment
import unnamed.UnitFormatter2
import unnamed.UnitsPreferencesFragment

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /** Menu item 3 of the main screen opens the settings with the main preferences (unpaid entries hidden) and their units sub-screen. */
    @Test
    fun menuOpensTheMainPreferences() {
        val main = Robolectric.buildActivity(MallorcaMapsActivity::class.java, Intent().putExtra("frst.strt", true)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(main).clickMenuItem(3)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(V11OptionsActivity::class.java.name, next.component!!.className)

        val settings = Robolectric.buildActivity(V11OptionsActivity::class.java, next).setup().get()
        val f = settings.supportFragmentManager.findFragmentByTag("pref_frag") as MainPreferencesFragment
        assertEquals(AppGlobals.getCacheRoot(settings).absolutePath, f.findPreference<Preference>("tileCacheRoot")!!.summary)
        assertNotNull(f.findPreference<Preference>("cb_custom_locale"))
        assertNull(f.findPreference<Preference>("ps_cat_navigation"))
        assertNull(f.findPreference<Preference>("pkey_dataprotection"))

        // the units sub-screen: a unit system chosen applies to the formatter at once, a coordinate format is stored
        f.findPreference<Preference>("prefs_units")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val units = settings.supportFragmentManager.findFragmentById(android.R.id.content) as UnitsPreferencesFragment
        try {
            units.findPreference<ListPreference>("cb_units_list")!!.value = "2"
            assertEquals(2, UnitFormatter2.unitSystem)
        } finally {
            UnitFormatter2.unitSystem = 1
            UnitFormatter2.defaultUnits.system = 1
        }
        val format = units.findPreference<ListPreference>("pref_def_coord_format")!!
        // as the list dialog does
        if (format.callChangeListener("pref_def_coords_utm")) format.value = "pref_def_coords_utm"
        assertEquals("pref_def_coords_utm", PreferenceManager.getDefaultSharedPreferences(settings).getString("pref_def_coord_format", null))
        assertEquals("UTM", format.summary)
    }

    /** The grid line colour is chosen from the palette of the grid sub-screen and stored for the map's grid. */
    @Test
    fun gridLineColourFromThePalette() {
        val settings = Robolectric.buildActivity(V11OptionsActivity::class.java).setup().get()
        val f = settings.supportFragmentManager.findFragmentByTag("pref_frag") as MainPreferencesFragment
        f.findPreference<Preference>("prefs_gridoverlay_style")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val grid = settings.supportFragmentManager.findFragmentById(android.R.id.content) as PreferenceFragmentCompat
        grid.findPreference<Preference>("pref_gridoverlay_line_color")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = settings.supportFragmentManager.findFragmentByTag("color") as DialogFragment
        val palette = (dialog.dialog as AlertDialog).findViewById<android.widget.FrameLayout>(android.R.id.custom)!!.getChildAt(0) as GridView
        shadowOf(palette).populateItems()
        palette.performItemClick(palette.getChildAt(3), 3, 3L)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0xffd32f2f.toInt(), PreferenceManager.getDefaultSharedPreferences(settings).getInt("pref_gridoverlay_line_color", 0))
        assertNull(settings.supportFragmentManager.findFragmentByTag("color"))
    }
}
