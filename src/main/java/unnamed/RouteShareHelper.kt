/*
 * Exports one route as GPX into a shared folder under the app's files directory. It then offers
 * the file to other apps through a chooser, using a content URI from FileProvider.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.miberen.mallorca.R
import java.io.File

/** Shares a route as a GPX file through the app's shared-files provider. */
object RouteShareHelper {
    @JvmStatic
    fun share(route: Route, context: Context) {
        val dir = File(context.filesDir, "shared")
        dir.mkdirs()
        val file = RouteDatabase.getInstance(context).export(context, ExportFormat.GPX, dir, route.name, longArrayOf(route.id))
        // The authority built here must match the provider's declared authority, or getUriForFile
        // throws.
        val uri = FileProvider.getUriForFile(context, context.getString(R.string.targetPackage) + ".SharedFilesProvider", file)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "application/gpx+xml"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // The read grant lets the receiving app open the URI. NEW_TASK is set on both intents
        // because the context may not be an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(Intent.createChooser(intent, route.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
