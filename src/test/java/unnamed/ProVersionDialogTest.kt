package unnamed

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import com.miberen.mallorca.R
import com.miberen.mapapp.FreemiumMapAppSpecifics5
import com.miberen.mapapp.InitializerFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ProVersionDialogTest {

    private val market = Uri.parse("market://details?id=test.pro")

    @Before
    fun specifics() {
        InitializerFactory.specifics = object : FreemiumMapAppSpecifics5() {
            override fun getLicenseCheck(application: Application) = BillingConnection(application, mapOf("pro" to 256))
            override fun getMapActivityClass(): Class<*> = FragmentActivity::class.java
            override fun getDbVersion() = 11
            override fun getTileCacheClasses(): Array<Class<*>> = emptyArray()
            override fun getOverlayClasses(): Array<Class<*>>? = null
            override fun getMarketUri() = market
            override fun mainActivity(): Class<*> = FragmentActivity::class.java
        }
    }

    @Test
    fun goProOpensTheShop() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = ProVersionDialog()
        dialog.arguments = Bundle().apply { putBoolean("piap", true) }
        dialog.show(activity.supportFragmentManager, "dialog")
        ShadowLooper.idleMainLooper()

        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        // Go pro opens the shop; without a store its store button opens the store page
        val shop = activity.supportFragmentManager.findFragmentByTag("shop") as ShopDialogFragment
        shop.dialog!!.findViewById<android.widget.Button>(R.id.bt_open_store)!!.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(market, started.data)
    }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    private fun waitFor(root: ViewRootForTest, text: String): SemanticsNode? {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            nodes(root.semanticsOwner.unmergedRootSemanticsNode).firstOrNull { n ->
                n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
            }?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /** The shop lists the app's product; without a store its purchase fails and the shop says so. */
    @Test
    fun premiumPurchaseWithoutStoreEndsUnpaid() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, PremiumFragment()).commitNow()
        val root = activity.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0).let {
            (it as android.view.ViewGroup).getChildAt(0) as ViewRootForTest
        }
        waitFor(root, "pro")!!
        nodes(root.semanticsOwner.unmergedRootSemanticsNode).first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(waitFor(root, activity.getString(R.string.iab_not_avail)) != null)
        assertFalse(InitializerFactory.get(activity).getLicenseCheck(activity.application)!!.hasFeature(activity, 256))
    }
}
