package unnamed

/** A duration in milliseconds, rounded for display to whole [unitSeconds] (0: whole seconds). */
class TimeCalculator(private val unitSeconds: Int) {
    var durationMs = 0L

    fun toDisplayTime(ms: Long): Long {
        val unit = (if (unitSeconds > 0) unitSeconds else 1) * 1000L
        return ms / unit * unit
    }
}
