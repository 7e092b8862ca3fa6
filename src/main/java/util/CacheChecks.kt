package util

import android.os.StatFs
import java.io.File

/** Checks on the tile-cache root. */
object CacheChecks {

    /** Creates the folder if needed and tells whether a file can be written in it. */
    @JvmStatic
    fun isWritable(dir: File): Boolean {
        if (!dir.isDirectory && !dir.mkdirs()) return false
        val probe = File(dir, ".write_test")
        return try {
            probe.createNewFile() || probe.exists()
        } catch (e: Exception) {
            false
        } finally {
            probe.delete()
        }
    }

    /** Bytes free for this app in the folder. */
    @JvmStatic
    fun availableSpace(dir: File): Long = StatFs(dir.path).availableBytes
}
