package unnamed

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * An action on the activity, posted to run a moment later: 2 closes the layer chooser (tag
 * `layerToggle`).
 */
class DelayedActivityAction(private val activity: FragmentActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 2 && !activity.isFinishing) {
            (activity.supportFragmentManager.findFragmentByTag("layerToggle") as? DialogFragment)?.dismissAllowingStateLoss()
        }
    }
}
