package unnamed

import java.io.File

/**
 * Where a layer keeps its tiles: a directory of its own, or ([DEFAULT]) the layer's place under
 * the cache root.
 */
class TileArchive(val dir: File?) {
    companion object {
        @JvmField
        val DEFAULT = TileArchive(null)
    }
}
