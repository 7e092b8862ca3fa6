package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/** Ad unit ids of the app (the ads SDK itself is not served here). */
class AdConfig {
    var bannerId: String? = null
    var interstitialId: String? = null
    var extras: HashMap<String, String> = HashMap()

    /** The consent/licence check allowed ads. */
    @JvmField
    var licensed = false

    /** The banner panel shown under the map, and the one of each screen showing it. */
    @JvmField
    var panelView: View? = null

    @JvmField
    val panelsByActivity = HashMap<Activity, View>()

    /** Takes the screen's panel out of its layout. */
    fun detach(activity: Activity) {
        val panel = panelsByActivity.remove(activity) ?: return
        (panel.parent as? ViewGroup)?.removeView(panel)
        if (panel === panelView) {
            panelView = null
        }
    }
}
