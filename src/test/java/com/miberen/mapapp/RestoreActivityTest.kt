/*
 * Robolectric tests of RestoreActivity. Each test builds a backup zip with a chosen waypoint count
 * and database version and opens the activity on its URI. It then checks the counts shown, what a
 * confirmed restore writes, and how a failed copy and a newer database version are reported.
 * Before each test an InitializerFactory.specifics object is installed, so it is in place when the
 * activity starts. start waits for the backup to be read, and restore clicks through the
 * confirmation and returns the result dialog. Both poll with waitFor, which mixes real sleeps with
 * main-looper idling so the activity's background work can finish.
 */
package com.miberen.mapapp

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.miberen.mallorca.R
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import androidx.fragment.app.FragmentActivity
import unnamed.BillingConnection
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.app.AlertDialog
import unnamed.Waypoint
import unnamed.WaypointStore

@RunWith(RobolectricTestRunner::class)
class RestoreActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun specifics() {
        // Set before every test so each one starts with these values in the shared
        // InitializerFactory.specifics.
        InitializerFactory.specifics = object : FreemiumMapAppSpecifics5() {
            override fun getLicenseCheck(application: Application) = BillingConnection(application, mapOf("pro" to 256))
            override fun getMapActivityClass(): Class<*> = FragmentActivity::class.java
            override fun getDbVersion() = 11
            override fun getTileCacheClasses(): Array<Class<*>> = emptyArray()
            override fun getOverlayClasses(): Array<Class<*>>? = null
            override fun getMarketUri() = Uri.parse("market://details?id=test.pro")
            override fun mainActivity(): Class<*> = FragmentActivity::class.java
        }
    }

    /** A backup holding the waypoints database (with [waypoints] rows) of version [dbVersion], a photo, tracks and routes. */
    private fun backup(waypoints: Int, dbVersion: Int): Uri {
        // Rows go into the app's real waypoint database. That file is then zipped and deleted, so
        // a restore is the only way the test can see them again.
        val store = WaypointStore.getInstance(app)
        repeat(waypoints) { store.insertWaypoint(Waypoint(39.6, 2.9 + it / 100.0, 0L, "wp$it"), false) }
        WaypointStore.holder.clear()
        val db = app.getDatabasePath("waypoints.db")
        // Track and route counts come only from this metadata, because the zipped tracks.db and
        // routes.db hold plain text. So these values are what the activity shows as "1 track" and
        // "3 routes".
        val meta = JSONObject().put("app_name", "Mallorca").put("package", "com.miberen.mallorca")
            .put("version_string", "2.1").put("version_code", 45).put("timestamp", 0L)
            .put("db_waypoints_version", dbVersion).put("count_waypoints", waypoints)
            .put("count_tracks", 1).put("count_routes", 3)
        val zip = File(app.cacheDir, "test.atlbackup")
        ZipOutputStream(FileOutputStream(zip)).use { out ->
            out.putNextEntry(ZipEntry("waypoints.db")); db.inputStream().use { it.copyTo(out) }
            // A folder entry followed by one photo file. The activity shows "1 photo", so only the
            // file counts.
            out.putNextEntry(ZipEntry("wp_photos/"))
            out.putNextEntry(ZipEntry("wp_photos/1.jpg")); out.write(byteArrayOf(1, 2, 3))
            out.putNextEntry(ZipEntry("tracks.db")); out.write("tracks".toByteArray())
            out.putNextEntry(ZipEntry("routes.db")); out.write("routes".toByteArray())
            out.putNextEntry(ZipEntry("meta.inf")); out.write(meta.toString().toByteArray())
        }
        // Deleted so that the count after a restore, 2 in the first test, reflects only restored
        // rows.
        android.database.sqlite.SQLiteDatabase.deleteDatabase(db)
        return Uri.fromFile(zip)
    }

    private fun start(uri: Uri): RestoreActivity {
        val activity = Robolectric.buildActivity(RestoreActivity::class.java,
            Intent(app, RestoreActivity::class.java).putExtra("backup_file_uri", uri)).setup().get()
        // Ready once the app name is shown or any dialog has appeared. The second case covers a
        // backup the activity answers with a dialog instead.
        waitFor { activity.findViewById<TextView>(R.id.tv_backup_app).text.isNotEmpty() || ShadowDialog.getLatestDialog() != null }
        return activity
    }

    /** Restore with the ticked boxes, confirmed; the dialog with the result. */
    private fun restore(activity: RestoreActivity): AlertDialog {
        activity.findViewById<Button>(R.id.bt_restore).performClick()
        // Idling runs the click's posted work so the confirmation dialog exists before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Compared by identity: this is done once some dialog other than the confirmation is the
        // latest one, which is the result dialog.
        waitFor { ShadowDialog.getLatestDialog() !== confirm }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun waitFor(done: () -> Boolean) {
        // Always runs 200 rounds but only sleeps and idles while done() is false, so there is at
        // most about 4 s of real sleep. If done() never turns true it returns without failing, and
        // the caller's asserts fail instead.
        repeat(200) {
            if (!done()) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
    }

    @Test
    fun backupCountsShownAndWaypointsRestored() {
        // Database version 15 is accepted; the last test shows 16 refused as newer than 15.
        val activity = start(backup(2, 15))
        assertEquals("2.1 (45)", activity.versionTV.text.toString())
        assertEquals("2 waypoints", activity.waypointsCBTV.text.toString())
        assertEquals("1 photo", activity.waypointPhotosCBTV.text.toString())
        assertEquals("1 track", activity.tracksCBTV.text.toString())
        assertEquals("3 routes", activity.routesCBTV.text.toString())

        // waypoints and tracks chosen, routes not
        activity.findViewById<CheckBox>(R.id.cb_restore_waypoints).isChecked = true
        // Routes stays unticked, so routes.db must not appear after the restore.
        activity.tracksCB.isChecked = true
        val result = restore(activity)
        assertEquals(2L, WaypointStore.getInstance(app).count())
        // The text from the zip shows that tracks.db was copied unchanged into the databases
        // folder.
        assertEquals("tracks", app.getDatabasePath("tracks.db").readText())
        assertFalse(app.getDatabasePath("routes.db").exists())

        // OK on the "restore finished" dialog restarts the app
        result.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The restart goes through ProcessPhoenix, whose activity is the next one started.
        assertEquals("com.jakewharton.processphoenix.PhoenixActivity", shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun restoreWhoseCopyFailsEndsWithAnError() {
        val activity = start(backup(1, 15))
        // a folder holding a file stands where the routes database is to be written
        File(app.getDatabasePath("routes.db"), "old").apply { parentFile!!.mkdirs(); writeText("x") }
        activity.routesCB.isChecked = true
        // Writing routes.db fails because a non-empty folder already has that name, and the result
        // dialog shows the error string.
        val result = restore(activity)
        assertEquals(app.getString(R.string.error), result.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun newerDatabaseVersionRefused() {
        val activity = start(backup(1, 16))
        // Backup database 16 is newer than 15. Waypoints can't be ticked and the restore button is
        // off, yet the backup's app name is still shown.
        assertFalse(activity.waypointsCB.isEnabled)
        assertEquals("DB versions not matching (16 > 15)", activity.waypointsCBTV.text.toString())
        assertFalse(activity.findViewById<Button>(R.id.bt_restore).isEnabled)
        assertTrue(activity.appnameTV.text.isNotEmpty())
    }
}
