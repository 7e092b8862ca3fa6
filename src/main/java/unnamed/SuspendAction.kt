/*
 * Uploads a file picked by content Uri as a multipart part through the view model's upload
 * controller. Name and length are read on the IO dispatcher first. The body then streams the
 * content when the HTTP client writes it, so the file is not read into memory here. The kind is
 * stored but not read.
 */
package unnamed

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink
import kotlin.coroutines.Continuation

/**
 * Suspend blocks launched by the screens; kind 16: read the map file picked in
 * JPCAddCustomMapAsMBTilesActivity and upload it for conversion.
 */
class SuspendAction(
    private val target: Any?,
    private val resolver: Any?,
    private val arg: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = target as MapAsMBTilesViewModel
        val contentResolver = resolver as ContentResolver
        val uri = arg as Uri
        val (name, size) = withContext(Dispatchers.IO) {
            // The name falls back from the provider's display name to the Uri's last path segment,
            // then to "map".
            val name = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            } ?: uri.lastPathSegment ?: "map"
            // The length is -1 when no descriptor opens, which OkHttp treats as an unknown length.
            name to (contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: -1L)
        }
        val type = contentResolver.getType(uri) ?: "application/octet-stream"
        val body = object : RequestBody() {
            override fun contentType(): MediaType? = MediaType.parse(type)
            override fun contentLength(): Long = size
            override fun writeTo(sink: BufferedSink) {
                // A new stream is opened on each write, so the body can be written again if the
                // request is retried.
                contentResolver.openInputStream(uri)!!.use { it.copyTo(sink.outputStream()) }
            }
        }
        val part = MultipartBody.Part.createFormData("file", name, body)
        viewModel.uploadController.upload(name, part)
    }
}
