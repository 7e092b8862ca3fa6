package unnamed

import android.content.Context

/** Round-trip length slider: 1 to 100 km in steps of 1 km (value in metres). */
class RoundTripDistanceMapper(private val context: Context) : ValueMapper() {
    var onLongChangedListener: ((Long) -> Unit)? = null
    private var km = 10

    override fun getMax(): Int = 99

    override fun getProgress(): Int = km - 1

    override fun setProgress(progress: Int) {
        km = progress + 1
        onLongChangedListener?.invoke(km * 1000L)
    }

    override fun getLabel(): String = UnitFormatter2.formatDistance(km * 1000.0, false, null).format(context, DistanceUnit.NORMAL)
}
