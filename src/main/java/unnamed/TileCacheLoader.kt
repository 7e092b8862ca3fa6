package unnamed

import android.content.Context
import java.io.File

/**
 * A layer read from a file the user adds.
 */
interface TileCacheLoader {

    /** The file extensions the layer reads, e.g. ".mbtiles". */
    fun getExtensions(): Array<String>?

    fun getFile(): File?

    /** Reads the file's description; never throws. */
    fun openTileCache(context: Context, mbtilesFile: File, proj4Helper: Proj4Helper): ArchiveSource
}
