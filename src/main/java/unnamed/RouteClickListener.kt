package unnamed

import android.view.View

/** Buttons of the route details: 0 fetch the elevation profile, 1 show/hide the walk panel, 2 play/pause the walk. */
class RouteClickListener(private val fragment: RouteDetailsFragment, private val kind: Int) : View.OnClickListener, Runnable {
    override fun onClick(v: View) {
        when (kind) {
            0 -> fragment.fetchElevationProfile()
            1 -> fragment.toggleWalkExpanded()
            else -> {
                fragment.walkPlaying = !fragment.walkPlaying
                fragment.walkStopRequested = false
                fragment.updatePlayButton()
                fragment.seekbarWalk.removeCallbacks(this)
                if (fragment.walkPlaying) fragment.seekbarWalk.postDelayed(this, 200)
            }
        }
    }

    /** A step of the playing walk: every 200 ms the marker walks a minute at the first estimate's speed, as a drag would move it. */
    override fun run() {
        val bar = fragment.seekbarWalk
        if (!fragment.walkPlaying || fragment.walkStopRequested || bar.progress >= bar.max) {
            fragment.walkPlaying = false
            return fragment.updatePlayButton()
        }
        bar.progress = minOf(bar.max, bar.progress + (fragment.speed0 * 60).toInt())
        SeekBarProgressListener(fragment, 1).onProgressChanged(bar, bar.progress, true)
        fragment.walkStopRequested = false
        bar.postDelayed(this, 200)
    }
}
