package unnamed

import android.content.Context
import java.io.File

/** Writes an export file; null when nothing was written. */
fun interface FileExporter {
    fun export(context: Context): File?
}
