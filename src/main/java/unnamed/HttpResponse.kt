package unnamed

import okhttp3.Headers

/** A fetched response: its body bytes, null when it had none, and its headers. */
class HttpResponse(val body: ByteArray?, val headers: Headers)

fun Headers.contentType(): String? = get("Content-Type")
