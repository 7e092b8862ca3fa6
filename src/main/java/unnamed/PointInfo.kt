package unnamed

/** Text about a tapped map point; shown only when [valid]. */
class PointInfo(@JvmField val valid: Boolean, @JvmField val title: String?, @JvmField val text: String?)
