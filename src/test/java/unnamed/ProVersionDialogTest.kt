package unnamed

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.miberen.mapapp.FreemiumMapAppSpecifics5
import com.miberen.mapapp.InitializerFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ProVersionDialogTest {

    private val market = Uri.parse("market://details?id=test.pro")

    @Test
    fun goProWithoutStoreOpensTheStorePage() {
        InitializerFactory.specifics = object : FreemiumMapAppSpecifics5() {
            override fun getLicenseCheck(application: Application) = BillingConnection(application, mapOf("pro" to 256))
            override fun getMapActivityClass(): Class<*> = FragmentActivity::class.java
            override fun getDbVersion() = 11
            override fun getTileCacheClasses(): Array<Class<*>> = emptyArray()
            override fun getOverlayClasses(): Array<Class<*>>? = null
            override fun getMarketUri() = market
            override fun mainActivity(): Class<*> = FragmentActivity::class.java
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = ProVersionDialog()
        dialog.arguments = Bundle().apply { putBoolean("piap", true) }
        dialog.show(activity.supportFragmentManager, "dialog")
        ShadowLooper.idleMainLooper()

        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(market, started.data)
    }
}
