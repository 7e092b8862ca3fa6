package unnamed

/**
 * Outcome of opening a tile store: ok, or the message of what failed.
 */
class TileCacheStatus(val ok: Boolean = true, val message: String? = null)
