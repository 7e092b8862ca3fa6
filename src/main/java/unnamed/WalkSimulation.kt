package unnamed

import android.location.Location

/** A walk along a route's points; [length] is the distance walked to the end, in metres. */
class WalkSimulation(val points: List<GeoPoint>) {
    var filter: SampleFilter? = null
    val length: Double

    init {
        var sum = 0.0
        val out = FloatArray(1)
        for (i in 1 until points.size) {
            val a = points[i - 1]
            val b = points[i]
            Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, out)
            sum += out[0]
        }
        length = sum
    }

    companion object {
        /** The simulation of the fragment's route; null when it has fewer than two points. */
        fun of(fragment: RouteDetailsFragment): WalkSimulation? {
            val points = fragment.track.points
            return if (points.size < 2) null else WalkSimulation(points)
        }
    }
}
