/*
 * Dialog fragment that shows summary statistics for a set of tracks. onCreate copies the ids from
 * the "trackIds" argument into trackIds, and onCreateView loads those tracks through
 * TrackRepositoryProvider and fills in the count, earliest and latest time, and total distance.
 * When the repository returns null or no tracks, the text views keep their layout defaults.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.miberen.mallorca.R
import kotlin.math.max
import kotlin.math.min
import unnamed.DateFormats
import unnamed.DistanceUnit
import unnamed.TrackRepositoryProvider
import unnamed.UnitFormatter2

class TracksStatsFragment : DialogFragment() {

    /**
     * Filled in onCreate, which runs before onCreateView reads it; a missing key or null array
     * leaves it empty.
     */
    @JvmField
    val trackIds = arrayListOf<Long>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { bundle ->
            if (bundle.containsKey("trackIds")) {
                bundle.getLongArray("trackIds")?.forEach { trackIds.add(it) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.frag_tracks_stats, container, false)

        val ctx = requireContext()
        // The `!!` fails immediately if the layout lacks one of these ids.
        val tvCount = view.findViewById<TextView>(R.id.tv_count)!!
        val tvDateStart = view.findViewById<TextView>(R.id.tv_date_start)!!
        val tvDateEnd = view.findViewById<TextView>(R.id.tv_date_end)!!
        val tvDistance = view.findViewById<TextView>(R.id.tv_distance_sum)!!

        val tracks = (TrackRepositoryProvider.holder.getInstance(ctx) as TrackRepositoryProvider).getTracks(trackIds)
        if (!tracks.isNullOrEmpty()) {

            // Sentinels that the first track replaces; times 500 and 200 give start 200 and end
            // 500.
            var startTime = Long.MAX_VALUE
            var endTime = Long.MIN_VALUE
            var distanceSum = 0.0

            tracks.forEach { track ->
                startTime = min(startTime, track.time)
                endTime = max(endTime, track.time)
                distanceSum += track.distance
            }

            tvCount.text = tracks.size.toString()
            tvDateStart.text = DateFormats.formatDateTime(startTime)
            tvDateEnd.text = DateFormats.formatDateTime(endTime)
            // Distances are summed raw and formatted once, in the NORMAL unit.
            tvDistance.text = UnitFormatter2.formatDistance(distanceSum, false, null).format(ctx, DistanceUnit.NORMAL)
        }

        return view
    }
}
