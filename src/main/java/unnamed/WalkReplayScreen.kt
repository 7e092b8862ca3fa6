package unnamed

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.miberen.mapapp.ScreenTileMapView2

/** The screen a walk along a track is replayed on: its controls, map and position marker. */
interface WalkReplayScreen {
    val btPlayPause: View
    val seekBar: SeekBar
    val overlayMan: MapContext
    val mapTrackAnim: TrackAnimation
    var positionMarker: Marker?
    val tvDist: TextView
    val mapView: ScreenTileMapView2
    val autoPlay: Boolean

    /** Moves the position along the track. */
    interface TrackAnimation {
        val distanceText: String
        fun bearing(): Float
        fun start()
    }
}
