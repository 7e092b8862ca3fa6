/*
 * Runs restoreRestart on a backup zip and checks what reaches the app's data folder. The test
 * first installs its own InitializerFactory.specifics. It then builds a zip holding a preferences
 * file, a database and an entry whose path climbs out of the preferences folder, plus a temporary
 * copy that is expected to be removed. After the restore and a main-looper idle, the preferences
 * file is in place and the database and the climbing entry are not. RestoreActivity then shows its
 * second child with the restart dialog.
 */
package unnamed

import android.app.AlertDialog
import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.miberen.mallorca.R
import com.miberen.mapapp.FreemiumMapAppSpecifics5
import com.miberen.mapapp.InitializerFactory
import com.miberen.mapapp.RestoreActivity
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RestoreRestartTaskTest {

    /** The chosen parts are restored, the others left alone, then the restart dialog shows. */
    @Test
    fun restoresChosenPartsThenOffersRestart() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The overrides give fixed answers, such as database version 11 and no tile cache classes,
        // to whatever the restore asks of the app's specifics.
        InitializerFactory.specifics = object : FreemiumMapAppSpecifics5() {
            override fun getLicenseCheck(application: Application) = BillingConnection(application, mapOf("pro" to 256))
            override fun getMapActivityClass(): Class<*> = FragmentActivity::class.java
            override fun getDbVersion() = 11
            override fun getTileCacheClasses(): Array<Class<*>> = emptyArray()
            override fun getOverlayClasses(): Array<Class<*>>? = null
            override fun getMarketUri() = Uri.parse("market://details?id=test.pro")
            override fun mainActivity(): Class<*> = FragmentActivity::class.java
        }
        val zip = File(app.cacheDir, "full.zip")
        // use closes the stream, which writes the zip's central directory. The copy below is made
        // after that, so it holds a complete archive.
        ZipOutputStream(FileOutputStream(zip)).use { out ->
            out.putNextEntry(ZipEntry("shared_prefs/restored.xml")); out.write("<map />".toByteArray())
            out.putNextEntry(ZipEntry("layers.db")); out.write(byteArrayOf(1))
            // Resolved against the data folder, this path becomes dataDir/../evil.txt, the file
            // checked for absence below.
            out.putNextEntry(ZipEntry("shared_prefs/../../evil.txt")); out.write(byteArrayOf(1))
        }
        val tmp = File(app.cacheDir, "tmp.zip").apply { writeBytes(zip.readBytes()) }
        val activity = Robolectric.buildActivity(RestoreActivity::class.java).setup().get()

        // The asserts show that with these flags the preferences are restored and layers.db is
        // not. tmp is the file expected to be gone afterwards.
        runBlocking { restoreRestart(activity, Uri.fromFile(zip), true, true, false, true, tmp) }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("<map />", File(app.dataDir, "shared_prefs/restored.xml").readText())
        assertFalse(app.getDatabasePath("layers.db").exists())
        assertFalse(File(app.dataDir.parentFile, "evil.txt").exists())
        assertFalse(tmp.exists())
        assertEquals(1, activity.viewFlipper.displayedChild)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.dlg_restart_msg), shadowOf(dialog).message.toString())
    }
}
