package unnamed

/** An estimated travel time as shown in a value field. */
class EstimatedTime {
    var displayValue = -1L
    var durationMs = 0L
    var style = ValueStyle.NORMAL
    var type = ValueType.SpeedAvg
}

enum class ValueStyle { NORMAL }

enum class ValueType { SpeedAvg }
