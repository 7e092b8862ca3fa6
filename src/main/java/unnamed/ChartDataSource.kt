package unnamed

/** Values a chart draws; BackgroundJob 3 collects them from a flow. */
class ChartDataSource {
    @JvmField val values = ArrayList<Any?>()
}
