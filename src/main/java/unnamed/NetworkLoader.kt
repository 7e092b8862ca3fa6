package unnamed

/**
 * Types of MapSetupCoroutine kind 5, the network fetch of an image loader (it stands for Coil's
 * NetworkFetcher, whose cache types are internal): a response, its cache entry and the outcome.
 */
class HttpResult(val body: ByteArray?, val headers: HttpHeaders)

/** Response headers; the content type is read from them. */
class HttpHeaders(private val values: Map<String, String>) {
    fun contentType(): String? = values["Content-Type"]
}

/** A response stored in the disk cache. */
class CacheEntry(val file: java.io.File)

/** A request to fetch. */
class RequestSpec(val url: String)

/** What a fetch gives: the data, its mime type and where it came from. */
class FetchOutcome(val source: Any, val mimeType: String?, val origin: DataOrigin)

/** Bytes held in memory, with the folder for temporary files. */
class MemorySource(val buffer: Buffer, val dir: java.io.File?, val name: String?)

/** Bytes read from a body. */
class Buffer(val bytes: ByteArray) {
    val size: Long get() = bytes.size.toLong()
}

object BodyReads {
    @JvmStatic
    fun readFully(body: ByteArray): Buffer = Buffer(body)
}

/** Fetches [url], keeping responses in a disk cache folder. */
class NetworkLoader(val url: String, private val cacheDir: java.io.File) {

    /** Writes the response to the cache; the entry, or null when it is not cached. */
    fun writeToCache(entry: CacheEntry?, cached: HttpResult?, response: HttpResult): CacheEntry? {
        val body = response.body ?: return null
        val file = entry?.file ?: java.io.File(cacheDir, url.hashCode().toString())
        file.writeBytes(body)
        return CacheEntry(file)
    }

    fun readResponse(entry: CacheEntry): HttpResult = HttpResult(entry.file.readBytes(), HttpHeaders(emptyMap()))

    fun toSource(entry: CacheEntry): Any = entry.file

    fun fileStore(): java.io.File = cacheDir

    companion object {
        /** The content type, else the type the url's extension names. */
        @JvmStatic
        fun mimeTypeOf(url: String, contentType: String?): String? =
            contentType ?: android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(url.substringAfterLast('.', ""))
    }
}
