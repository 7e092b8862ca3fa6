package unnamed

import android.webkit.MimeTypeMap

/** Fetches an image from [url]. */
class HttpFetcher(val url: String) {
    fun readBody(body: ByteArray): ImageSource = ImageSource(body)

    companion object {
        /** The type the server names, unless it is a generic text/plain; else the one of the url's extension. */
        fun resolveMimeType(url: String, contentType: String?): String? {
            if (contentType != null && !contentType.startsWith("text/plain")) {
                return contentType.substringBefore(';')
            }
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url))
        }
    }
}
