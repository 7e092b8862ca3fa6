package helpers

import java.io.File

object FileAccess {

    /** The app can write into this folder. */
    @JvmStatic
    fun isAccessible(dir: File): Boolean = dir.isDirectory && dir.canWrite()
}
