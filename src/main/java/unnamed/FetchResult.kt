package unnamed

/** A fetched image with its mime type and origin. */
class FetchResult(val source: ImageSource, val mimeType: String?, val origin: DataOrigin)
