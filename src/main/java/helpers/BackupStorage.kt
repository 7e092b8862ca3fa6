package helpers

import android.content.Context
import java.io.File

object BackupStorage {

    /** The folder of the photo thumbnails ("thumbs" in the app's cache), made if missing. */
    @JvmStatic
    fun getThumbDir(context: Context): File {
        val dir = File(context.cacheDir, "thumbs")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }
}
