package unnamed

import android.content.Context
import com.miberen.mapapp.ui.ElevationProfileView

/** Fills an elevation profile view with a track's elevations. */
class ElevationProfileController(val elevView: ElevationProfileView) {
    /** Set by [ProfileTouchHandler] when the shown profile changes. */
    var shown: ElevationData? = null

    /** The profile of the track's own altitudes (all segments), or null without altitudes. */
    fun buildElevation(ctx: Context, id: Long): ElevationData? {
        val track = TrackRepositoryProvider.getInstance(ctx).getTrack(id, -1) ?: return null
        val data = ElevationData()
        data.compute(track.segments.flatMap { it.points }, null)
        data.source = ElevationData.SOURCE_TRACK
        return if (data.hasData) data else null
    }
}

/** Keeps the controller's shown profile. */
class ProfileTouchHandler(val controller: ElevationProfileController, val ctx: Context) : ElevationProfileView.OnElevationChangedListener {
    override fun onElevationChanged(data: ElevationData) {
        controller.shown = data
    }
}
