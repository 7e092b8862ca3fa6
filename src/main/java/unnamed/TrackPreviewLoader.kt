/*
 * Fills a TrackDetailsFragment with a track preview. It shows the loading label, loads the track
 * and its segment on IO, draws the segment on the map, and then writes the computed track info
 * into the name, date, duration, distance, points and speed fields. With more than two points, it
 * also fills or hides the speed and acceleration charts and loads the elevation profile. load
 * touches views between its IO and Default switches, so it must be called on the main thread; it
 * returns early if either loaded object is null.
 */
package unnamed

import android.content.Context
import android.view.View
import com.miberen.mallorca.R
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads data for the track preview.
 */
class TrackPreviewLoader(private val host: TrackDetailsFragment, private val trackId: Long, private val context: Context, private val repository: TrackRepositoryProvider) {

    suspend fun load() {

        host.mapFrag.tvInitLabel.setText(R.string.loading_please_wait)
        host.mapFrag.tvInitLabel.visibility = View.VISIBLE

        val (dbTrack, track) = withContext(Dispatchers.IO) {
            repository.loadTrackAndSegment(trackId, host)
        }

        // With either part missing, the loading label stays visible and the rest of the screen is
        // untouched.
        if (track == null || dbTrack == null) return

        host.trackInfo = dbTrack
        host.walkLayer = track

        host.mapFrag.showSegment(track, showAll = true, trackId = trackId, segmentIdx = host.trackSegment) {
            host.refreshTrackInfo()
        }

        val trackData = withContext(Dispatchers.Default) {
            track.loadTrackInfo(dbTrack)
        }
        // trackData is computed on Default and stored on the host before any field is filled from
        // it.
        host.trackData = trackData

        val data = trackData

        host.activity?.title = host.getString(R.string.track) + " \"" + dbTrack.name + "\""
        host.tvName.text = dbTrack.name

        val activitiesSize = dbTrack.segmentCount
        val actName = dbTrack.activity
        host.setTextOrHide(host.tvActivity, actName)

        // A trackSegment of -1 is treated as the whole track: only then are the description, the
        // duration hint and the segment count used.
        val desc = if (host.trackSegment == -1) dbTrack.description else null
        host.setTextOrHide(host.tvDesc, desc)

        host.tvDate.text = host.dateUtils.formatDate(dbTrack.date)

        // Duration uses the measured elapsed time if it is positive, otherwise the stored hint
        // (for the whole track only), and otherwise the row is hidden.
        host.setTextOrHide(host.tvDuration, if (data.elapsed > 0) FormattedValue.formatDurationText(data.elapsed) else {
            if (host.trackSegment == -1 && dbTrack.durationHint > 0) {
                FormattedValue.formatDurationText(dbTrack.durationHint)
            } else null
        })

        host.tvDistance.text = FormattedValue.formatDistanceAuto(data.distance, false, host.unitSettings).format(context, DistanceUnit.NORMAL)

        // Example: a whole track with segmentCount 3 and 120 points shows the label
        // "Points/Segments" and the text "120 / 3".
        val showSegments = host.trackSegment == -1 && activitiesSize > 1
        if (showSegments) {
            host.tvPointsLabel.text = host.getString(R.string.points) + "/" + host.getString(R.string.segments)
        }

        host.tvPoints.text = if (!showSegments) {
            "${data.pointCount}"
        } else {
            "${data.pointCount} / ${max(1, activitiesSize)}"
        }

        if (dbTrack.hasStartTime) {
            host.tvStartTime.text = host.dateUtils.formatTime(data.startTime)
        } else {
            host.hideParentGroup(host.tvStartTime)
        }

        // Max speed is hidden only when hasSpeed is set and neither hasAltitude nor hasFlagB is.
        host.setTextOrHide(host.tvSpeedMax, if (!dbTrack.hasSpeed || dbTrack.hasAltitude || dbTrack.hasFlagB) {
            FormattedValue.formatSpeed(data.maxSpeed, false, false, host.unitSettings).format(context, DistanceUnit.NORMAL)
        } else null)

        // Average speed is shown only for tracks that have a start time.
        host.setTextOrHide(host.tvSpeedAvg, if (!dbTrack.hasStartTime) null else {
            FormattedValue.formatSpeed(data.avgSpeed, false, false, host.unitSettings).format(context, DistanceUnit.NORMAL)
        })

        // charts and elevation profile only make sense with more than two points
        if (data.pointCount > 2) {
            if (dbTrack.hasSpeed) {
                val noData = "[${host.getString(R.string.no_data)}]"
                val textSize = host.resources.getDimension(R.dimen.sp16)

                // The no-data label on the speed chart uses the same condition that hides the
                // speed row further down.
                if (!dbTrack.hasAltitude && !dbTrack.hasFlagB) {
                    host.axisViewSpeed.setViewLabel(noData)
                    host.axisViewSpeed.setViewLabelTextSize(textSize)
                }
                if (!dbTrack.hasAccuracy) {
                    host.axisViewAcc.setViewLabel(noData)
                    host.axisViewAcc.setViewLabelTextSize(textSize)
                }
            }

            val borderWidth = host.resources.getDimension(R.dimen.dp1) / 2f
            val selectedBorderWidth = host.resources.getDimension(R.dimen.dp2)

            // Either the whole speed chart row is hidden, or the chart is filled on Default and
            // redrawn back on the main thread.
            if (dbTrack.hasSpeed && !dbTrack.hasFlagB && !dbTrack.hasAltitude) {
                (host.axisViewSpeed.parent as View).visibility = View.GONE
            } else {
                withContext(Dispatchers.Default) {
                    host.fillSpeedChart(data, context, borderWidth, selectedBorderWidth)
                }
                host.axisViewSpeed.invalidate()
            }

            // The acceleration chart follows the same pattern, keyed on hasSpeed and hasAccuracy.
            if (dbTrack.hasSpeed && !dbTrack.hasAccuracy) {
                (host.axisViewAcc.parent as View).visibility = View.GONE
            } else {
                withContext(Dispatchers.Default) {
                    host.fillAccelerationChart(data, context, borderWidth, selectedBorderWidth)
                }
                host.axisViewAcc.invalidate()
            }

            val elevData : ElevationData? = withContext(Dispatchers.Default) { getTrackElevation(host, dbTrack) }
            if (elevData?.hasData == true) {
                // For segments after index 0, the x axis starts at startOffset.
                if (host.trackSegment > 0) {
                    host.axisViewElevation.setXStartOffset(trackData.startOffset.toFloat())
                }
                host.axisViewElevation.setProfileData(elevData) {
                    host.applyProfileData(elevData)
                }
                host.updateElevationStats(elevData)
            } else {
                // Without elevation data, flipper child 2 is shown instead of the profile;
                // elevationData is stored either way, possibly as null.
                host.viewflipperElevProfile.displayedChild = 2
            }
            host.elevationData = elevData
        }

        // The menu is left alone when the activity is null, finishing or destroyed, since != false
        // is also true for null.
        if (host.activity?.isFinishing != false || host.activity?.isDestroyed != false) return

        host.btCollapseExpandWalk.visibility = if (dbTrack.hasStartTime) View.VISIBLE else View.GONE

        host.activity?.invalidateOptionsMenu()
    }
}
