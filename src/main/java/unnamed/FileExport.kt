/*
 * Shares a file through a send chooser. The file becomes a content Uri from the app's
 * FileProvider, whose authority is the targetPackage string plus ".SharedFilesProvider", and the
 * receiving app is granted read access to it.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.miberen.mallorca.R
import java.io.File

/** Hands an exported file to another app; [label] is the chooser's title string. */
object FileExport {
    fun exportFile(context: Context, file: File, label: Int) {
        val uri = FileProvider.getUriForFile(context, context.getString(R.string.targetPackage) + ".SharedFilesProvider", file)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "application/octet-stream"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // NEW_TASK lets a context that is not an activity start the chooser.
        context.startActivity(Intent.createChooser(intent, context.getString(label)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
