package unnamed

import java.io.File

/** A layer whose tiles live in one local file. */
interface FileTileProvider {
    fun localFile(): File?
}
