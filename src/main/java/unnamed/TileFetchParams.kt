package unnamed

/** The tile a tile-source test fetches. */
class TileFetchParams(@JvmField val x: Long, @JvmField val y: Long, @JvmField val z: Int)
