package unnamed

import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import com.miberen.mallorca.R
import com.miberen.mapapp.InitializerFactory
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PremiumFragmentTest {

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
        waitFor(root, BillingConnectionHolder.PRODUCT_PRO)!!
        nodes(root.semanticsOwner.unmergedRootSemanticsNode).first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(waitFor(root, activity.getString(R.string.iab_not_avail)) != null)
        assertFalse(InitializerFactory.get(activity).getLicenseCheck(activity.application)!!.hasFeature(activity, 256))
    }
}
