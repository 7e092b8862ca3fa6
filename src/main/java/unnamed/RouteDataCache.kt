package unnamed

/** The route loaded last to navigate. */
object RouteDataCache {
    @JvmField
    var current: RouteData? = null
}
