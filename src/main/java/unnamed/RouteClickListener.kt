package unnamed

import android.view.View

/** Buttons of the route details: 0 fetch the elevation profile, 1 show/hide the walk panel, 2 play/pause the walk. */
class RouteClickListener(private val fragment: RouteDetailsFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> fragment.fetchElevationProfile()
            1 -> fragment.toggleWalkExpanded()
            else -> {
                fragment.walkPlaying = !fragment.walkPlaying
                fragment.walkStopRequested = false
                fragment.updatePlayButton()
            }
        }
    }
}
