/*
 * Robolectric tests of the start screen, which shows the licence, asks for a cache root, checks
 * that root's free space and fills the layer database before it opens the map screen. Preferences
 * set before the activity is built choose the path: without lic.accepted the licence shows, and
 * with it and a cache root the start task runs. ShadowStatFs sets the free space that the task
 * sees. The task ends off the main thread, so await polls the looper until a started activity or a
 * dialog appears. One test writes an older layer database first to drive its upgrade.
 */
package com.miberen.mapapp

import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.widget.Button
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.miberen.mallorca.R
import dialogs.CacheRootDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import unnamed.ActionDialogFragment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MapAppStartActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    /** A cache root with the given free 4 KiB blocks; the licence already accepted. */
    private fun laterStart(root: File, freeBlocks: Int): MapAppStartActivity {
        // The root gets 100000 blocks in total plus the given free and available blocks: 50000
        // blocks of 4 KiB are about 195 MiB, while 10 blocks are only 40 KiB.
        ShadowStatFs.registerStats(root, 100000, freeBlocks, freeBlocks)
        // commit writes synchronously, so the activity sees both values when it starts.
        prefs.edit().putBoolean("lic.accepted", true).putString("sdcard.cache.root", root.path).commit()
        return Robolectric.buildActivity(MapAppStartActivity::class.java).setup().get()
    }

    /** Runs the main looper until the start task has ended in [done]. */
    private fun <T> await(done: () -> T?): T {
        // Up to 200 rounds of looper idling and 25 ms sleeps, about 5 s; the first non-null value
        // of done is returned.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            done()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("start task did not end")
    }

    /**
     * Robolectric removes each intent it returns here, so a second call would see only a later
     * start.
     */
    private fun startedMap(activity: MapAppStartActivity): Intent = await { shadowOf(activity).nextStartedActivity }

    /**
     * Waits for the arguments of the ActionDialogFragment tagged dialog, then reads its title,
     * which is null if the bundle holds none.
     */
    private fun shownDialogTitle(activity: MapAppStartActivity): String? = await {
        (activity.supportFragmentManager.findFragmentByTag("dialog") as? ActionDialogFragment)?.arguments
    }.getString("title")

    @Test
    fun firstStartShowsLicence() {
        val activity = Robolectric.buildActivity(MapAppStartActivity::class.java).setup().get()
        val lic = activity.supportFragmentManager.findFragmentByTag("lic") as LicenseDialogFragment
        // Without lic.accepted in the preferences, the licence dialog comes first and its accept
        // button is visible.
        assertTrue(lic.requireView().findViewById<Button>(R.id.bt_accept)!!.isShown)
    }

    @Test
    fun acceptingLicenceShowsCacheRootChoice() {
        val activity = Robolectric.buildActivity(MapAppStartActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.bt_accept)!!.performClick()
        // Accepting stores lic.accepted, and the cache root dialog is added once the looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(prefs.getBoolean("lic.accepted", false))
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("dlg.cache_root") as CacheRootDialogFragment)
    }

    @Test
    fun choosingRootFillsLayersAndOpensMapScreen() {
        // Free space on the app's files dir is set high, so the space check after the choice
        // passes.
        ShadowStatFs.registerStats(app.filesDir, 100000, 50000, 50000)
        val activity = Robolectric.buildActivity(MapAppStartActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.bt_accept)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dlg = activity.supportFragmentManager.findFragmentByTag("dlg.cache_root") as CacheRootDialogFragment
        val list = (dlg.dialog as AlertDialog).listView
        // The first row of the cache root list is expected to be the app's files dir, which the
        // stored preference confirms.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)

        val intent = startedMap(activity)
        assertEquals("com.miberen.mapapp.MallorcaMapsActivity", intent.component!!.className)
        assertTrue(intent.getBooleanExtra("frst.strt", false))
        assertEquals(app.filesDir.path, prefs.getString("sdcard.cache.root", null))

        val specifics = InitializerFactory.get(app)
        val db = SQLiteDatabase.openDatabase(app.getDatabasePath("layers.db").path, null, SQLiteDatabase.OPEN_READONLY)
        // For base maps (overlay 0) and overlays (overlay 1), the class names in _id order must
        // equal the class lists from InitializerFactory, so layers are inserted in their declared
        // order.
        for ((overlay, classes) in listOf(0 to specifics.getTileCacheClasses(), 1 to specifics.getOverlayClasses()!!)) {
            db.rawQuery("SELECT class FROM layers WHERE overlay = ? ORDER BY _id", arrayOf("$overlay")).use { c ->
                val names = ArrayList<String>()
                while (c.moveToNext()) names.add(c.getString(0))
                assertEquals(classes.map { it.name }, names)
            }
        }
        // The meta table holds exactly one row, with version 11.
        db.rawQuery("SELECT version FROM layers_meta", null).use { c ->
            assertTrue(c.moveToFirst())
            assertEquals(11, c.getInt(0))
            assertEquals(1, c.count)
        }
        db.close()
    }

    @Test
    fun laterStartGoesStraightToMapScreen() {
        val activity = laterStart(app.filesDir, 50000)
        // With the licence already accepted, no licence dialog is added.
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("lic"))
        val intent = startedMap(activity)
        assertEquals("com.miberen.mapapp.MallorcaMapsActivity", intent.component!!.className)
        // Only the first start carries frst.strt.
        assertTrue(!intent.hasExtra("frst.strt"))
    }

    @Test
    fun unwritableCacheRootShowsCacheRootDialog() {
        // A path under /proc cannot hold the cache, so the start task shows the cache root dialog
        // instead of opening the map.
        val activity = laterStart(File("/proc/no_cache_here"), 50000)
        assertEquals(activity.getString(R.string.dlg_cache_root_title), shownDialogTitle(activity))
    }

    @Test
    fun lowFreeSpaceShowsLowSpaceDialog() {
        // 10 free blocks is too little space, so the low space dialog is shown instead of the map.
        val activity = laterStart(app.filesDir, 10)
        assertEquals(activity.getString(R.string.dlg_low_space_title), shownDialogTitle(activity))
    }

    /** An upgrade across version 11 renews the predefined layers, keeps user layers and hidden flags. */
    @Test
    fun layerUpgradeKeepsUserLayersAndHiddenFlags() {
        val hidden = MallorcaAerialTileCacheInfo::class.java.name
        // The old database is written at user version 10 before LayerManager opens it, so opening
        // it runs the upgrade to 11. mkdirs creates the databases folder, which may not exist yet.
        val old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("layers.db").apply { parentFile!!.mkdirs() }, null)
        old.execSQL("CREATE TABLE layers (_id INTEGER PRIMARY KEY AUTOINCREMENT, label TEXT, desc TEXT, class TEXT, user_defined INTEGER, " +
            "cache_intern INTEGER, bulkdownload INTEGER, min_zoom INTEGER, max_zoom INTEGER, crs INTEGER, state INTEGER, uuid TEXT, " +
            "opacity INTEGER, overlay INTEGER, hidden INTEGER DEFAULT 0)")
        old.execSQL("CREATE TABLE layers_meta (_id INTEGER PRIMARY KEY AUTOINCREMENT, version INTEGER, time INTEGER)")
        // Three rows: a predefined layer marked hidden, a non-user row with class old.Layer, and a
        // user-defined map.
        old.execSQL("INSERT INTO layers (class, user_defined, hidden) VALUES (?, 0, 1), ('old.Layer', 0, 0), ('my.Map', 1, 0)", arrayOf(hidden))
        old.version = 10
        old.close()

        val db = manager.LayerManager.getInstance(app).db
        db.rawQuery("SELECT class, hidden FROM layers WHERE class IN (?, 'old.Layer', 'my.Map') ORDER BY class", arrayOf(hidden)).use { c ->
            val rows = ArrayList<String>()
            while (c.moveToNext()) rows.add("${c.getString(0)}=${c.getInt(1)}")
            // Ordered by class: the predefined layer keeps hidden = 1, old.Layer is gone, and the
            // user map stays. The hidden class name starts with com, so it sorts before my.Map.
            assertEquals(listOf("$hidden=1", "my.Map=0"), rows)
        }
    }

    @Test
    fun decliningLicenceClosesStartScreen() {
        val activity = Robolectric.buildActivity(MapAppStartActivity::class.java).setup().get()
        // Declining finishes the start screen at once, with no looper idling needed.
        activity.findViewById<Button>(R.id.bt_decline)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
