package unnamed

/** The tile sources of a user-entered layer. */
class TileSourceConfig(@JvmField val sources: List<TileSource>)
