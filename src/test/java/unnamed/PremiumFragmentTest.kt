/*
 * Shows the premium fragment in a bare activity and checks its Compose screen through the
 * semantics tree. shown() flattens the tree, text() searches it, and await() polls the view model
 * until loading ends or a purchase result arrives. A click on the first clickable node starts a
 * purchase. With no store connected, that purchase must end in the not-available message and no
 * granted feature.
 */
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

    /**
     * The walk is depth-first with each node before its children, so the list order follows the
     * screen's tree.
     */
    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    private fun await(done: () -> Boolean) {
        // Polls at most 100 times, 20 ms apart, about two seconds in all, draining the main looper
        // between tries. The final assert fails the test if the condition never came true.
        repeat(100) { if (!done()) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue(done())
    }

    /** The shop's nodes as shown. */
    private fun shown(f: PremiumFragment): List<SemanticsNode> {
        shadowOf(Looper.getMainLooper()).idle()
        // The unmerged tree keeps each text on its own node, so text() can match a single string.
        return nodes(((f.view as android.view.ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
    }

    /**
     * A node matches when any of the text values it holds equals t exactly; nodes without text
     * never match.
     */
    private fun List<SemanticsNode>.text(t: String) = any { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == t } == true }

    /** The shop lists the app's product; without a store its purchase fails and the shop says so. */
    @Test
    fun premiumPurchaseWithoutStoreEndsUnpaid() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val f = PremiumFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        await { f.viewModel.states.value.isNotEmpty() }
        val nodes = shown(f)
        assertTrue(nodes.text(BillingConnectionHolder.PRODUCT_PRO))
        // invoke() runs the click handler directly, without any touch event.
        nodes.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        await { f.viewModel.message.value != null }
        assertTrue(shown(f).text(activity.getString(R.string.iab_not_avail)))
        assertFalse(InitializerFactory.get(activity).getLicenseCheck(activity.application)!!.hasFeature(activity, 256))
    }
}
