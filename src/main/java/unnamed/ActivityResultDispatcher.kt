package unnamed

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** Turns the file a picker returned into a local file and hands it on. */
object ActivityResultDispatcher {

    /**
     * Only RESULT_OK results with a Uri go on. A file: Uri is used as it is; a content: Uri is
     * copied into the app's "import" folder first, off the main thread.
     */
    fun dispatch(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?, onFile: (File) -> Unit) {
        if (resultCode != Activity.RESULT_OK) return
        val uri = data?.data ?: return
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            onFile(File(uri.path!!))
            return
        }
        val ctx = activity.applicationContext
        MainScope().launch {
            val file = withContext(Dispatchers.IO) { copyToImportDir(ctx, uri) }
            if (file != null) onFile(file)
        }
    }

    /** Copies the Uri's content under its display name; null when it cannot be read. */
    fun copyToImportDir(context: Context, uri: Uri): File? {
        val name = FileCopier.resolveFile(context, uri)?.fileName ?: "import"
        val target = File(AppGlobals.getAppDataDir(context, "import"), name)
        return try {
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { src -> target.outputStream().use { src.copyTo(it) } }
            target
        } catch (e: Exception) {
            LogTags.log(e)
            null
        }
    }
}
