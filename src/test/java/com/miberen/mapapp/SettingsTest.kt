/*
 * Robolectric tests for the settings screens: reaching them from the main screen's menu and
 * drawer, and checking that values set on each preference sub-screen are stored in the default
 * SharedPreferences. The tests also check that those values are picked up by the code that uses
 * them, such as the unit and coordinate formatters, overlays built by OverlayRegistry and the
 * export dialog. Most tests start V11OptionsActivity, find the main list by the fragment tag
 * "pref_frag", click an entry and idle the main looper so the sub-screen takes over
 * android.R.id.content. Some settings live in static formatter fields or the JVM default locale,
 * so the tests that change them restore them in finally blocks.
 */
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
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.jakewharton.processphoenix.PhoenixActivity
import helpers.BackupStorage
import org.junit.Assert.assertTrue
import unnamed.AppGlobals
import unnamed.CoordinateFormatter
import unnamed.ExportDialog
import unnamed.ExportFormat
import unnamed.GridOverlay
import unnamed.LocationOverlay
import unnamed.OverlayRegistry
import unnamed.MainPreferencesFragment
import unnamed.NavItem
import unnamed.UnitFormatter2
import unnamed.UnitsPreferencesFragment

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /** Menu item 3 and the drawer of the main screen open the settings with the main preferences (unpaid entries hidden) and their units sub-screen. */
    @Test
    fun menuOpensTheMainPreferences() {
        val main = Robolectric.buildActivity(MallorcaMapsActivity::class.java, Intent().putExtra("frst.strt", true)).setup().get()
        // Runs work posted during setup before the menu is used.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(main).clickMenuItem(3)
        val next = shadowOf(main).nextStartedActivity
        // The intent started by menu item 3 is kept in next and reused below to build the settings
        // screen as the main screen launched it.
        assertEquals(V11OptionsActivity::class.java.name, next.component!!.className)
        // and the drawer's Preferences entry (id 9)
        main.drawerLayout.openDrawer(androidx.core.view.GravityCompat.START, false)
        val entries = main.supportFragmentManager.findFragmentById(com.miberen.mallorca.R.id.nav_drawer)!!.requireView().findViewById<android.widget.ListView>(com.miberen.mallorca.R.id.nav_list)!!
        // Searches the drawer adapter for the NavItem with id 9 instead of assuming a position;
        // first throws if no such entry exists.
        val prefsEntry = (0 until entries.adapter.count).first { (entries.adapter.getItem(it) as NavItem).id == 9 }
        entries.performItemClick(entries, prefsEntry, prefsEntry.toLong())
        main.drawerLayout.closeDrawer(androidx.core.view.GravityCompat.START, false)
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity consumes the recorded start, so this read sees only the start
        // triggered by the drawer entry.
        assertEquals(V11OptionsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        val settings = Robolectric.buildActivity(V11OptionsActivity::class.java, next).setup().get()
        val f = settings.supportFragmentManager.findFragmentByTag("pref_frag") as MainPreferencesFragment
        assertEquals(AppGlobals.getCacheRoot(settings).absolutePath, f.findPreference<Preference>("tileCacheRoot")!!.summary)
        assertNotNull(f.findPreference<Preference>("cb_custom_locale"))
        assertNull(f.findPreference<Preference>("ps_cat_navigation"))
        assertNull(f.findPreference<Preference>("pkey_dataprotection"))
        assertNull(f.findPreference<Preference>("prefs_restore"))
        assertNull(f.findPreference<Preference>("prefs_tablet"))

        // the units sub-screen: a unit system chosen applies to the formatter at once, a coordinate format is stored
        f.findPreference<Preference>("prefs_units")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val units = settings.supportFragmentManager.findFragmentById(android.R.id.content) as UnitsPreferencesFragment
        // The distance text for 5000 m in the current unit system is captured first, so the change
        // to system "2" can be seen as a different text.
        val km = UnitFormatter2.formatDistance(5000.0, false, null).value
        try {
            units.findPreference<ListPreference>("cb_units_list")!!.value = "2"
            assertEquals(2, UnitFormatter2.unitSystem)
            assertNotEquals(km, UnitFormatter2.formatDistance(5000.0, false, null).value)
            units.findPreference<ListPreference>("cb_units_compass_list")!!.value = "11"
            // 90° is a quarter turn, so angle unit "11" splits the circle into 4 × 1600 = 6400
            // units.
            assertEquals("1600", UnitFormatter2.formatBearing(90f, null).value)
        } finally {
            // The unit system, default units and angle unit are static, so they are put back to 1,
            // 1 and 10 to keep the changes out of later tests in the same process.
            UnitFormatter2.unitSystem = 1
            UnitFormatter2.defaultUnits.system = 1
            UnitFormatter2.angleUnit = 10
        }
        val format = units.findPreference<ListPreference>("pref_def_coord_format")!!
        // as the list dialog does
        if (format.callChangeListener("pref_def_coords_utm")) format.value = "pref_def_coords_utm"
        assertEquals("pref_def_coords_utm", PreferenceManager.getDefaultSharedPreferences(settings).getString("pref_def_coord_format", null))
        assertEquals("UTM", format.summary)
        // 2.65°E lies in UTM zone 31 (0°–6°E) and 39.57°N in band S (32°–40°N). About 0.35° west
        // of the 3°E central meridian, the easting is near 500 − 30 = 470 km, so the text starts
        // "31S 469" with " " as separator.
        assertEquals("31S 469", CoordinateFormatter.create(settings).formatCoordinates(39.57, 2.65, " ").take(7))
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
        // Makes the GridView create its child views so getChildAt(3) returns the palette cell to
        // click.
        shadowOf(palette).populateItems()
        palette.performItemClick(palette.getChildAt(3), 3, 3L)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0xffd32f2f.toInt(), PreferenceManager.getDefaultSharedPreferences(settings).getInt("pref_gridoverlay_line_color", 0))
        // After the pick the colour dialog is dismissed, so its tag no longer resolves.
        assertNull(settings.supportFragmentManager.findFragmentByTag("color"))
        // An overlay created afterwards for id 12 reads the stored colour into its line paint.
        assertEquals(0xffd32f2f.toInt(), (OverlayRegistry.create(12, settings) as GridOverlay).linePaint.color)
    }

    /** The waypoints sub-screen shows the stored waypoint size as a factor; the map draws waypoints at that size. */
    @Test
    fun waypointSizeShownAsFactor() {
        // The size is stored before the activity is built, so the sub-screen reads 150 when it is
        // created: 150 / 100 is shown as "1.5x".
        PreferenceManager.getDefaultSharedPreferences(androidx.test.core.app.ApplicationProvider.getApplicationContext()).edit().putInt("wp.size_100", 150).commit()
        val settings = Robolectric.buildActivity(V11OptionsActivity::class.java).setup().get()
        (settings.supportFragmentManager.findFragmentByTag("pref_frag") as MainPreferencesFragment).findPreference<Preference>("prefs_map_waypoints")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val wp = settings.supportFragmentManager.findFragmentById(android.R.id.content) as PreferenceFragmentCompat
        assertEquals("1.5x", wp.findPreference<Preference>("wp.size_100")!!.summary)
        assertEquals(1.5f, (OverlayRegistry.create(2, settings) as unnamed.MarkerOverlay).scale)
    }

    private fun settings() = Robolectric.buildActivity(V11OptionsActivity::class.java).setup().get()

    /**
     * The default preferences of the application context are the same store the settings screens
     * write to.
     */
    private fun prefs() = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext<Context>())

    /** Opens the sub-screen of the main settings entry [key]. */
    private fun open(settings: V11OptionsActivity, key: String): PreferenceFragmentCompat {
        (settings.supportFragmentManager.findFragmentByTag("pref_frag") as MainPreferencesFragment).findPreference<Preference>(key)!!.performClick()
        // Lets the fragment change posted by the click run before the content container is read.
        shadowOf(Looper.getMainLooper()).idle()
        return settings.supportFragmentManager.findFragmentById(android.R.id.content) as PreferenceFragmentCompat
    }

    /** The location colour is picked on its own screen, shown in its preview and drawn by the map's location dot. */
    @Test
    fun locationColourFromThePalette() {
        val main = settings()
        (main.supportFragmentManager.findFragmentByTag("pref_frag") as MainPreferencesFragment).findPreference<Preference>("prefs_locoverlay_style")!!.performClick()
        val next = shadowOf(main).nextStartedActivity
        // This entry starts its own activity, which is built from the recorded intent rather than
        // shown as a sub-screen.
        val host = Robolectric.buildActivity(com.miberen.mapapp.prefs.V11LocationOverlayStylePreferenceActivity::class.java, next).setup().get()
        (host.supportFragmentManager.findFragmentByTag("pref_frag") as PreferenceFragmentCompat).findPreference<Preference>("pref_loc_overlay_style_color")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = host.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        val palette = (dialog.dialog as AlertDialog).findViewById<android.widget.FrameLayout>(android.R.id.custom)!!.getChildAt(0) as GridView
        shadowOf(palette).populateItems()
        palette.performItemClick(palette.getChildAt(2), 2, 2L)
        assertEquals(0xffd32f2f.toInt(), prefs().getInt("pref_loc_overlay_style_color", 0))
        // A location overlay created for id 6 afterwards uses the picked colour as its fix colour.
        assertEquals(0xffd32f2f.toInt(), (OverlayRegistry.create(6, host) as LocationOverlay).fixColor)
    }

    /** The location and share-waypoints sub-screens store their settings; sharing waypoints uses the chosen format. */
    @Test
    fun locationAndShareWaypointsSettings() {
        val settings = settings()
        open(settings, "prefs_location").findPreference<ListPreference>("pkey_wf_locate_me")!!.value = "pref_wf_zoom_to_fit"
        assertEquals("pref_wf_zoom_to_fit", prefs().getString("pkey_wf_locate_me", null))
        // Going back returns to the main list before the next sub-screen is opened.
        settings.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        open(settings, "prefs_share_waypoints").findPreference<ListPreference>("pref_share_wp_format")!!.value = "KML"
        // The export dialog is shown with argument dbItemType 0, and idling runs its creation, so
        // its options pick up the KML format stored just before.
        val export = ExportDialog().apply { arguments = android.os.Bundle().apply { putInt("dbItemType", 0) } }
        export.show(settings.supportFragmentManager, "export")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ExportFormat.KML, export.options.format)
    }

    /** Moving the tile-cache root: a folder picked from the list is confirmed, stored, and the restart relaunches the app. */
    @Test
    fun tileCacheRootMovesAndRestarts() {
        val settings = settings()
        (settings.supportFragmentManager.findFragmentByTag("pref_frag") as MainPreferencesFragment).findPreference<Preference>("tileCacheRoot")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = (settings.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment).dialog as AlertDialog
        // The first folder in the picker list is chosen; its text is kept to compare with the
        // stored root.
        val folder = picker.listView.adapter.getItem(0) as String
        shadowOf(picker).clickOnItem(0)
        shadowOf(Looper.getMainLooper()).idle()
        ((settings.supportFragmentManager.findFragmentByTag("dlg") as DialogFragment).dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The picked folder must begin with the stored root path.
        assertTrue(folder.startsWith(prefs().getString("sdcard.cache.root", null)!!))
        ((settings.supportFragmentManager.findFragmentByTag("dlg") as DialogFragment).dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PhoenixActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    /** The menu resets the preferences to the screen's defaults and deletes the waypoint thumbnails. */
    @Test
    fun resetPreferencesAndDeleteThumbnails() {
        val settings = settings()
        prefs().edit().putString("cb_custom_locale", "de").putInt("wp.size_100", 150).commit()
        java.io.File(BackupStorage.getThumbDir(settings), "1.png").writeText("x")
        shadowOf(settings).clickMenuItem(1)
        // Menu items 1 and then 8 together perform the reset.
        shadowOf(settings).clickMenuItem(8)
        assertEquals("default", prefs().getString("cb_custom_locale", null))
        // The locale key returns to its screen default "default", while the waypoint size key has
        // no value after the reset and is absent. The thumbnail folder must still exist but be
        // empty.
        assertTrue(!prefs().contains("wp.size_100"))
        assertEquals(0, BackupStorage.getThumbDir(settings).list()!!.size)
    }

    /** A language chosen in the settings applies to the app's texts at once. */
    @Test
    fun customLocale() {
        val settings = settings()
        val f = settings.supportFragmentManager.findFragmentByTag("pref_frag") as MainPreferencesFragment
        try {
            f.findPreference<ListPreference>("cb_custom_locale")!!.value = "de"
            shadowOf(Looper.getMainLooper()).idle()
            // The activity's resources must already use German after one looper idle.
            assertEquals("de", settings.resources.configuration.locales[0].language)
        } finally {
            // Resets the JVM-wide default locale to US so later tests in the same process do not
            // run with a German default.
            java.util.Locale.setDefault(java.util.Locale.US)
        }
    }
}
