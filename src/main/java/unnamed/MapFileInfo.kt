package unnamed

import android.content.Context
import java.io.File

/**
 * A layer drawn from a local map file.
 */
interface MapFileInfo {

    fun getMapFile(): File?

    var name: String?

    /** Reads the file's header; never throws. */
    fun readMetadata(context: Context, file: File, helper: Proj4Helper): ArchiveSource
}
